/*
 * Popup for one booster passed in the launching intent. onCreate shows one of four layouts
 * (cooldown, available, expired or active), chosen from the item's cooldown, available and active
 * flags, and runs a per-second countdown and progress bar in the two timed modes. purchaseBooster
 * and completeBooster, also reachable through the static requestPurchase and requestComplete, flag
 * the item, broadcast it on the shared booster observable and close the popup. The browser's
 * boosterObserver is one of the observers it reaches while that screen is registered.
 */
package jp.talveren.rpgplus.common.activity.Booster;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.GameServices;
import unnamed.BoosterItemHolder;
import unnamed.ResourceIds;
import unnamed.NeedStaminaSaleDialog;
import unnamed.BoosterActivationClickListener;
import unnamed.BoosterTimeListener2;
import unnamed.BoosterTimeUpListener3;
import unnamed.BoosterTimeListener3;
import unnamed.BoosterTimeUpListener4;
import unnamed.GameDataManager;

public class BoosterStatusPopupActivity extends CCActivity implements View.OnClickListener {

    /**
     * Extras key for the Serializable BoosterResponseItem; onCreate reads it back with
     * getSerializable, so the launching intent must carry it.
     */
    public static final String INTENT_CURRENT_BOOSTER_ITEM = "currentBoosterItem";

    /**
     * Static entry points that let code holding the activity reference trigger purchaseBooster or
     * completeBooster.
     */
    public static void requestPurchase( BoosterStatusPopupActivity activity, BoosterResponseItem selectedBooster ) {
        activity.purchaseBooster( selectedBooster );
    }

    public static void requestComplete( BoosterStatusPopupActivity activity, BoosterResponseItem selectedBooster ) {
        activity.completeBooster( selectedBooster );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( ResourceIds.getLayout( "booster_status_popup" ) );

        final Bundle extras = getIntent().getExtras();
        final BoosterResponseItem selectedBooster = (BoosterResponseItem) extras.getSerializable( INTENT_CURRENT_BOOSTER_ITEM );
        TextView titleTv = (TextView) findViewById( ResourceIds.getId( "booster_status_title" ) );
        titleTv.setText( selectedBooster.note );
        TextView descriptionTv = (TextView) findViewById( ResourceIds.getId( "booster_status_description" ) );

        View cooldownControlsLayout = findViewById( ResourceIds.getId( "booster_button_content_cooldown" ) );
        View purchaseControlsLayout = findViewById( ResourceIds.getId( "booster_button_content_activate" ) );

        // the cost for finishing a cooldown
        final TextView finishGoldCostText = (TextView) findViewById( ResourceIds.getId( "finish_gold_cost_text" ) );
        final View cooldownContentLayout = findViewById( ResourceIds.getId( "booster_progress_id_layout" ) );
        final TextView cooldownStatusText = (TextView) findViewById( ResourceIds.getId( "booster_main_timer" ) );
        final View cooldownCompletesIcon = findViewById( ResourceIds.getId( "completes_in_time_icon" ) );
        final FormattingTimerTextView cooldownTimerText = (FormattingTimerTextView) findViewById( ResourceIds.getId( "completes_text" ) );
        final ProgressBar cooldownBoosterProgressBar = (ProgressBar) findViewById( ResourceIds.getId( "booster_status_progress_bar" ) );
        Button boosterActivationButton = (Button) findViewById( ResourceIds.getId( "booster_activation_button" ) );

        // The listener is given this activity, both control layouts and the item, so it can act on
        // the booster from the popup.
        boosterActivationButton.setOnClickListener( new BoosterActivationClickListener(this, cooldownControlsLayout, selectedBooster, purchaseControlsLayout) );

        // Branches are checked in order: cooldown comes first; otherwise available, then neither
        // available nor active, then active.
        if(selectedBooster.cooldown){
            // cooldown mode
            cooldownContentLayout.setVisibility( View.VISIBLE );
            cooldownControlsLayout.setVisibility( View.VISIBLE );

            TextView cooldownTitleText = (TextView) findViewById( ResourceIds.getId( "completes_text_title" ) );
            cooldownTitleText.setText( "Cooldown in: " );

            // The gold cost shown for finishing the cooldown is the item's level value.
            finishGoldCostText.setText( Integer.toString( selectedBooster.level ) );

            descriptionTv.setText( selectedBooster.typeName );

            // Parse ending date
            SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // End dates are parsed as wall-clock time in the America/Los_Angeles zone, not the
            // device zone.
            dateParser.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));

            Date parsedEnd = null;
            try{
                parsedEnd = dateParser.parse( selectedBooster.cooldownEndDate );
            }catch ( ParseException e ){
                e.printStackTrace();
            }

            Date currentDate = new Date( GameServices.messageCenter.nowMillis() );

            long diff = parsedEnd.getTime() - currentDate.getTime();
            // now + (end - now) is the parsed end in millis: an end of 10,000 and a now of 4,000
            // give diff 6,000 and endingTime 10,000.
            long endingTime = currentDate.getTime() + diff;

            // Update then start the progress bar
            cooldownBoosterProgressBar.setProgress( (int)( long ) selectedBooster.getCooldownRemainingPercent() );
            cooldownTimerText.setEndTime( endingTime );
            // The time-changed listener gets the item and the bar so it can update progress as the
            // timer runs; the time-up listener gets only this activity.
            cooldownTimerText.setOnTimeChangedListener( new BoosterTimeListener2( this, selectedBooster, cooldownBoosterProgressBar ) );
            cooldownTimerText.setOnTimeUpListener( new BoosterTimeUpListener3( this ) );
            // Ticks every 1000 ms; the immediate tick fills the text without waiting for the first
            // interval.
            cooldownTimerText.startTimer( 1000 );
            cooldownTimerText.tick();
            // Positional format that prints the second, third and fourth timer arguments as
            // two-digit fields, so values 1, 5 and 9 read 01h:05m:09s.
            cooldownTimerText.setTimeFormat( "%2$02dh:%3$02dm:%4$02ds" );
        }
        else {
            // Available mode shows the purchase controls, plus the label and icon in the status
            // row.
            if ( selectedBooster.available ) {
                // available mode
                descriptionTv.setText( selectedBooster.source );
                purchaseControlsLayout.setVisibility( View.VISIBLE );

                // Expires in [timer] text
                cooldownStatusText.setVisibility( View.VISIBLE );
                cooldownStatusText.setText( selectedBooster.label );
                cooldownCompletesIcon.setVisibility( View.VISIBLE );
            }
            else if(!selectedBooster.available && !selectedBooster.active){
                // expired mode
                View controlsLayout = findViewById( ResourceIds.getId( "booster_button_layout" ) );

                View noBoosterLayout = findViewById( ResourceIds.getId( "no_booster_layout" ) );
                View noBoosterText = findViewById( ResourceIds.getId( "no_boosters_text" ) );

                descriptionTv.setText( selectedBooster.typeName );

               controlsLayout.setVisibility( View.GONE );
                noBoosterLayout.setVisibility( View.VISIBLE );
                noBoosterText.setVisibility( View.VISIBLE );

                // Expires in [timer] text
                cooldownStatusText.setVisibility( View.VISIBLE );
                cooldownStatusText.setText( selectedBooster.label );
                cooldownCompletesIcon.setVisibility( View.VISIBLE );
            }
            else if(selectedBooster.active){
                // event progress mode
                descriptionTv.setText( selectedBooster.typeName );
                View purchaseBtnLayout = findViewById( ResourceIds.getId( "booster_button_layout" ) );
                TextView timerTitleText = (TextView) findViewById( ResourceIds.getId( "completes_text_title" ) );

                cooldownContentLayout.setVisibility( View.VISIBLE );
                purchaseBtnLayout.setVisibility( View.GONE );

                timerTitleText.setText( "Ends in: " );

                long endTime = selectedBooster.getActiveEndMillis();

                // Update then start the progress bar
                cooldownBoosterProgressBar.setProgress( (int)( long ) selectedBooster.getCooldownRemainingPercent() );
                cooldownTimerText.setEndTime( endTime );
                cooldownTimerText.setOnTimeChangedListener( new BoosterTimeListener3( this, selectedBooster, cooldownBoosterProgressBar ) );
                cooldownTimerText.setOnTimeUpListener( new BoosterTimeUpListener4( this ) );
                cooldownTimerText.startTimer( 1000 );
                cooldownTimerText.tick();
                cooldownTimerText.setTimeFormat( "%2$02dh:%3$02dm:%4$02ds" );
            }
        }
    }

    public final void purchaseBooster( BoosterResponseItem selectedBooster ){
        // Stamina must be strictly greater than the level value: with stamina 5 and level 5 the
        // sale dialog opens instead and the popup stays open.
        int staminaCost = selectedBooster.level;

        if ( GameDataManager.INSTANCE.playerState.getStamina() > staminaCost ) {
            selectedBooster.isRecurring = true;
            // setChanged precedes notifyObservers, the order java.util.Observable requires for
            // observers to be called; the item is flagged recurring before the broadcast so
            // observers see the flag.
            BoosterItemHolder.mBoosterItemObserver.setChanged();
            BoosterItemHolder.mBoosterItemObserver.notifyObservers(selectedBooster);

            finish(); // close popup after item start
        }
        else
            NeedStaminaSaleDialog.launchSaleDialog( this, true );
    }

    public final void completeBooster( BoosterResponseItem selectedBooster ){
        // No cost check here; the item is flagged isFirstSeen, broadcast the same way as a
        // purchase, and the popup closes.
        selectedBooster.isFirstSeen = true;

        BoosterItemHolder.mBoosterItemObserver.setChanged();
        BoosterItemHolder.mBoosterItemObserver.notifyObservers(selectedBooster);

        finish(); // close popup after gold complete
    }

    /**
     * Closes without notifying observers, leaving the item unchanged.
     */
    public void closeButtonOnClick( View v ) {
        finish();
    }

    @Override
    public void onClick( View view ) {

    }
}
