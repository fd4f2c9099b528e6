/*
 * Shows the VIP price and duration and lets the player buy VIP status with gold through the
 * get_vip_status command on vip.vip, with this activity acting as its own CommandProtocol. The
 * constructor takes the shared game properties, the stored expiry text and the player state from
 * GameDataManager. onCreate parses the expiry and, while it is still in the future, switches the
 * screen to countdown mode by posting tickRunnable on mHandler. A successful purchase stores the
 * new expiry both locally and in GameDataManager and restarts the tick.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.AllianceArmyModel;
import unnamed.CommonUtils;
import unnamed.ErrorDialogs;
import unnamed.FadeTouchListener2;
import unnamed.FontLibrary;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.NeedMoreGoldDialog;
import unnamed.VipCountdownRunnable;
import unnamed.WaitDialog;

public class MafiaVIPGetStatusActivity extends CCActivity implements FontUser, CommandProtocol {

    public SharedGameProperty gameProperty;
    /**
     * Current time from the message center clock; it is refreshed in onCreate and can be replaced
     * through setNow.
     */
    public Date now;
    public int vipDays;

    public NeedMoreGoldDialog buyGoldDialog;
    public TextView durationView;
    public TextView timeLeftView;

    public final Handler mHandler;
    public final Runnable tickRunnable;

    public ImageButton buyGoldButton;

    public TextView goldCostView;

    public View goldButtonContainer;

    // Expiry time of the VIP status as text, and parsed.
    public final String expiryText;
    public Date expiryDate;

    public AllianceArmyModel vipInfo;

    public MafiaVIPGetStatusActivity() {
        super();

        // These references are taken once here; if GameDataManager later points at different
        // objects, this activity keeps the old ones.
        gameProperty = GameDataManager.INSTANCE.sharedGameProperty;
        now = new Date(GameServices.messageCenter.nowMillis());
        expiryText = GameDataManager.INSTANCE.vipExpireDate;
        // Until onCreate parses the stored text, the expiry equals the current time, which counts
        // as not VIP because before() needs a strictly later expiry.
        expiryDate = new Date(GameServices.messageCenter.nowMillis());
        vipInfo = GameDataManager.INSTANCE.playerState;

        mHandler = new Handler();
        // Handler() binds to the constructing thread's looper, which is the main thread for an
        // activity, so posted runnables run where views may be touched.
        tickRunnable = new VipCountdownRunnable(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mafia_vip_get_status);

        // Views can only be found after setContentView has inflated the layout.
        buyGoldButton = (ImageButton) findViewById(R.id.buy_gold_button);
        durationView = (TextView) findViewById(R.id.vip_duration);
        timeLeftView = (TextView) findViewById(R.id.vip_time_left);
        goldCostView = (TextView) findViewById(R.id.upgrade_gold_cost_textview);

        goldButtonContainer = findViewById(R.id.gold_button_container);

        expiryDate = GameServices.messageCenter.parse(expiryText);

        final String goldCost = String.valueOf(CommonUtils.newStringBuilder(" ").append(gameProperty.mVipCost).toString());
        goldCostView.setText(goldCost);

        // Integer division: a duration of 86400 seconds gives 24, and 5400 gives 1 because the
        // remaining half hour is dropped.
        final String formattedCost = String.valueOf(String.format(
                getResources().getString(R.string.become_a_vip),
                // The VIP duration is given in seconds and shown in hours.
                gameProperty.mVipDuration / 60 / 60));

        durationView.setText(formattedCost);

        now = new Date(GameServices.messageCenter.nowMillis());

        // The status counts as active only while now is strictly before the expiry; at the exact
        // expiry instant the buy view stays. The first tick runs one second after creation.
        if (now.before(expiryDate)) {
            // Already VIP: hide the buy button and count down the remaining time.
            buyGoldButton.setVisibility(View.GONE);
            durationView.setText(getResources().getString(R.string.vip_status_time_remaining));
            mHandler.postDelayed(tickRunnable, 1000);

            timeLeftView.setVisibility(View.VISIBLE);
        }

        applyFontToLayout();

        // Dims the buy button while it is touched.
        AlphaAnimation anim = new AlphaAnimation(0.6f, 0.6f);
        // Both the start and end alpha are 0.6, the duration is zero and fillAfter is set, so the
        // animation holds a constant 60% opacity rather than fading.
        anim.setDuration(0);
        anim.setFillAfter(true);

        final View.OnTouchListener mFadeTouchListener = new FadeTouchListener2(this, anim);
        findViewById(R.id.buy_gold_button).setOnTouchListener(mFadeTouchListener);
    }

    @Override
    public void onDestroy() {
        // Removes any pending tick so the runnable, which was built with this activity, does not
        // run after destruction.
        mHandler.removeCallbacks(tickRunnable);
        super.onDestroy();
    }

    /*
     * Called when the player taps the 'Buy Gold' button.
     */
    public void onBuyGoldClick(View target) {
        // Gold equal to the cost is enough, since only a smaller amount opens the buy-gold dialog;
        // for example, 50 gold against a cost of 50 sends the purchase.
        long playerGold = vipInfo.getGold();

        // Not enough gold for the VIP status: offer to buy more.
        if (playerGold < gameProperty.mVipCost) {
            // Dialogs use getParent(), the hosting activity, as their context.
            buyGoldDialog = new NeedMoreGoldDialog(getParent(), gameProperty.mVipCost, playerGold);
            buyGoldDialog.show();
        } else {
            WaitDialog.show(getParent());
            ArrayList<Object> params = new ArrayList<Object>();
            // The cost is sent as the single parameter, and this activity receives the response
            // through its CommandProtocol methods.
            params.add(gameProperty.mVipCost);

            new Command(
                    new WeakReference(this),
                    "get_vip_status",
                    "vip.vip",
                    params,
                    Command.SYNCHRONOUS,
                    null,
                    this);
        }
    }

    @Override
    public void applyFontToLayout() {
        TextView title = (TextView) findViewById(R.id.title_textview);
        title.setTypeface(FontLibrary.rubberFont);
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String payload) {
        // The wait dialog is closed first, even when the activity is finishing and no error is
        // shown.
        WaitDialog.close();
        Activity activity = this;

        if (!activity.isFinishing()) {
            // A non-empty server message is shown as it is, and an empty one gets the generic VIP
            // error with an OK button. A null message also takes the first branch, because
            // "".equals(null) is false.
            if (!"".equals(errorMessage)) {
                ErrorDialogs.showDialog(errorMessage, this, null);
            } else {
                ErrorDialogs.ErrorDialogBuilder builder = new ErrorDialogs.ErrorDialogBuilder(this);

                builder.setTitle(
                        activity.getResources().getString(R.string.vip_error_title)
                );
                builder.setMessage(
                        activity.getResources().getString(R.string
                                .vip_error_message)
                );

                builder.setButton(activity.getResources().getString(R.string.ok), null);
                builder.show();
            }
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();

        durationView.setText(getResources().getString(R.string.vip_status_time_remaining));
        // The return value is treated as a string map, and the expiry is looked up with the key
        // held in the time_expires string resource.
        HashMap<String, String> stringHashMap = (HashMap<String, String>) response.mReturnValue;
        String expiry = stringHashMap.get(getResources().getString(R.string.time_expires));

        expiryDate = GameServices.messageCenter.parse(expiry);

        // Stored globally, so a later instance, whose constructor reads vipExpireDate, starts in
        // countdown mode.
        GameDataManager.INSTANCE.vipExpireDate = expiry;
        // Removing first keeps at most one tick queued, even if a countdown was already running.
        mHandler.removeCallbacks(tickRunnable);
        mHandler.postDelayed(tickRunnable, 1000);
    }

    /**
     * Static accessors for fields and views; each setter returns the value it assigned.
     */
    public static Date getNow(MafiaVIPGetStatusActivity activity) {
        return activity.now;
    }

    public static Date setNow(MafiaVIPGetStatusActivity activity, Date aNow) {
        activity.now = aNow;
        return aNow;
    }

    public static int getVipDays(MafiaVIPGetStatusActivity activity) {
        return activity.vipDays;
    }

    public static int setVipDays(MafiaVIPGetStatusActivity activity, int aDays) {
        activity.vipDays = aDays;
        return aDays;
    }

    public static Date getExpiryDate(MafiaVIPGetStatusActivity activity) {
        return activity.expiryDate;
    }

    public static ImageButton getBuyGoldButton(MafiaVIPGetStatusActivity activity) {
        return activity.buyGoldButton;
    }

    public static View getGoldButtonContainer(MafiaVIPGetStatusActivity activity) {
        return activity.goldButtonContainer;
    }

    public static TextView getTimeLeftView(MafiaVIPGetStatusActivity activity) {
        return activity.timeLeftView;
    }

    public static Runnable getTickRunnable(MafiaVIPGetStatusActivity activity) {
        return activity.tickRunnable;
    }

    public static TextView getGoldCostView(MafiaVIPGetStatusActivity activity) {
        return activity.goldCostView;
    }

    public static TextView getDurationView(MafiaVIPGetStatusActivity activity) {
        return activity.durationView;
    }
}
