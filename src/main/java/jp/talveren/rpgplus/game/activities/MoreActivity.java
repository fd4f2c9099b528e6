/*
 * Secondary "more" menu reached from the main menu: its buttons go through menuItemOnClick, which
 * applies the same one-second debounce and then opens the guild (optionally on a chosen tab), map,
 * news, settings, help or about screens, or shows the link-accounts dialog. Touch feedback comes
 * from one shared MoreTouchListener, and the pending-requester badge is refreshed in onCreate and
 * again on every onResume. Activity results are passed on to GooglePlayHelper so Google Play flows
 * started from here can complete.
 */
package jp.talveren.rpgplus.game.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.mafia.MafiaActivity;
import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;
import jp.talveren.rpgplus.game.activities.more.AboutActivity;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;
import jp.talveren.rpgplus.game.activities.more.SettingsActivity;
import jp.talveren.rpgplus.game.activities.welcome.FeatureTrayActivitiy;

import unnamed.MoreTouchListener;
import unnamed.MoreNotificationTask;
import unnamed.GooglePlayHelper;
import unnamed.CloseButtonListener;
import unnamed.GameDataManager;

public class MoreActivity extends CCActivity {

    public View mafiaButton;
    /**
     * Time in milliseconds before which further clicks are ignored; handled exactly as in the main
     * menu.
     */
    public long lastClickTime = 0;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded to GooglePlayHelper after the
        // default handling.
        GooglePlayHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the view listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_layout);
        // Kept in a field; it is the same view as the add_mafia_button looked up below.
        mafiaButton = findViewById(R.id.add_mafia_button);

        //TouchListener
        AlphaAnimation alphaUp = new AlphaAnimation(0.6F, 0.6F);
        alphaUp.setDuration(0);
        alphaUp.setFillAfter(true);
        MoreTouchListener alphaListener = new MoreTouchListener(this, alphaUp);

        findViewById(R.id.add_mafia_button).setOnTouchListener(alphaListener);
        findViewById(R.id.visit_mafia_button).setOnTouchListener(alphaListener);
        findViewById(R.id.map_button).setOnTouchListener(alphaListener);
        findViewById(R.id.news_button).setOnTouchListener(alphaListener);
        findViewById(R.id.settings_button).setOnTouchListener(alphaListener);
        findViewById(R.id.accounts_button).setOnTouchListener(alphaListener);
        findViewById(R.id.help_button).setOnTouchListener(alphaListener);
        findViewById(R.id.about_button).setOnTouchListener(alphaListener);
        mafiaButton.setOnTouchListener(alphaListener);

        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        updateMafiaNotification();
    }

    /**
     * Updates the mafia notification.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.updateMafiaNotification();
    }

    @Override
    public void onStop() {
        super.onStop();

        this.isFinishing();
    }

    /**
     * Launches the activity corresponding to the button pressed.
     */

    public void menuItemOnClick(View view) {

        // Prevent rapid double-click
        long currentTime = System.currentTimeMillis();
        if (currentTime > lastClickTime) {
            lastClickTime = (currentTime + 1000);
        } else {
            // A gap over one second means the clock went backwards; the cutoff is cleared and the
            // click proceeds.
            if (lastClickTime - currentTime > 1000) {
                lastClickTime = 0;
            } else {
                // Ignored taps push the cutoff forward, so steady fast tapping stays blocked until
                // a pause of over a second.
                lastClickTime = (currentTime + 1000);
                return;
            }
        }

        Intent currentIntent = new Intent();
        switch (view.getId()) {
            // Both guild buttons open MafiaActivity; the visit button also passes starting tab 3
            // so the screen opens on that tab.
            case R.id.add_mafia_button:
                currentIntent.setClass(this, MafiaActivity.class);
                startActivityForResult(currentIntent, 1337);
                break;
            case R.id.visit_mafia_button:
                currentIntent.setClass(this, MafiaActivity.class);
                currentIntent.putExtra("jp.talveren.rpgplus.extras.startingTab", 3);
                this.startActivityForResult(currentIntent, 1337);
                break;
            case R.id.map_button:
                currentIntent.setClass(this, MapMenuActivity.class);
                startActivityForResult(currentIntent, 1337);
                break;
            case R.id.news_button:
                currentIntent.setClass(this, FeatureTrayActivitiy.class);
                startActivityForResult(currentIntent, 1337);
                break;
            case R.id.settings_button:
                currentIntent.setClass(this, SettingsActivity.class);
                startActivityForResult(currentIntent, 1337);
                break;
            case R.id.accounts_button:
                // Shows the link-accounts dialog from the application's Google Play transfer
                // config instead of starting a screen.
                PlaybackStateCompatApi21.showLinkAccountsDialog(this, RPGPlusApplication.getInstance().googlePlayTransferConfig);
                break;
            case R.id.help_button:
                currentIntent.setClass(this, HelpActivity.class);
                // Help and about are started without a result, unlike the other screens, which use
                // request code 1337.
                startActivity(currentIntent);
                break;
            case R.id.about_button:
                currentIntent.setClass(this, AboutActivity.class);
                startActivity(currentIntent);
                break;
        }
    }

    public final void updateMafiaNotification() {
        TextView notificationTextView = (TextView) this.findViewById(R.id.add_mafia_notification_textview);
        // Counts the requesters held by GameDataManager; at zero the badge is hidden, otherwise it
        // shows the count and MoreNotificationTask runs 100 ms later on this thread's Handler.
        final int pendingRequests = GameDataManager.INSTANCE.requesters.size();
        if (pendingRequests > 0){
            notificationTextView.setText(pendingRequests + "");
            notificationTextView.setVisibility(View.VISIBLE);

            // Run the notification effect after a short delay
            final Handler handler = new Handler();
            final int delay = 100; //milliseconds
            handler.postDelayed(new MoreNotificationTask(this), delay);
        } else {
            notificationTextView.setVisibility(View.INVISIBLE);
        }
    }

}
