/*
 * Hosts the event screen: four tabbed fragments, a countdown timer, a close button and an optional
 * help button. onCreate builds the views and tabs, and registers closeReceiver so another screen
 * can close this activity by local broadcast. onDestroy unregisters that receiver. The timer stops
 * in onPause and starts again in onResume. Outside code calls showTimer with an HrEventResponse to
 * set the timer's colours, start time and durations.
 */
package jp.talveren.rpgplus.common.hateandrevenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.model.HrEventResponse;
import jp.talveren.rpgplus.common.ui.AcTimerView;

import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.HateAndRevengeFragment;
import unnamed.HateAndRevengeFragment2;
import unnamed.HateAndRevengeHistoryFragment;
import unnamed.HateAndRevengeLeaderboardFragment;
import unnamed.HateAndRevengeTimeUpListener;
import unnamed.ResourceIds;
import unnamed.ServerClock;
import unnamed.TabColorChangeListener;

public class HateAndRevengeActivity extends TabFragmentActivity implements View.OnClickListener {
    public static final String LEADERBOARD_TAB = "hate_and_revenge_leaderboard";
    public static final String STATUS_TAB = "hate_and_revenge_status";
    public static final String HISTORY_TAB = "hate_and_revenge_history";
    public static final String ATTACK_TAB = "hate_and_revenge_attack";

    /**
     * Holds this activity only weakly. It is registered in onCreate and unregistered in onDestroy,
     * so it is live only between those two calls.
     */
    public final HateAndRevengeCloseReceiver closeReceiver = new HateAndRevengeCloseReceiver(this);
    public AcTimerView timerView;
    public View closeButton;
    public View helpButton;

    // The tag doubles as the string resource name of the tab title
    public final void addTab(String tag, String styleString, Class<? extends Fragment> cls) {
        String tabName = getString(ResourceIds.getString(tag));
        // Builds the tab's indicator view from the title, the drawable named by styleString and
        // the "selectable_tab_button" style. The tag is passed on unchanged, so getCurrentTabTag
        // later returns one of the *_TAB constants.
        View tabView = PlaybackStateCompatApi21.createTabIndicator(this, tabName, ResourceIds.getDrawable(styleString), "selectable_tab_button");
        addTab(tabView, tag, cls);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the two stored buttons; clicks from any
        // other view do nothing.
        if (v == closeButton) {
            finish();
        } else if (v == helpButton) {
            Intent helpIntent = new Intent();
            helpIntent.setClass(this, HateAndRevengeHelpActivity.class);
            // The event URL goes under INTENT_URL, the key HateAndRevengeHelpActivity reads before
            // loading the URL into its WebView.
            helpIntent.putExtra(HateAndRevengeHelpActivity.INTENT_URL, GameDataManager.INSTANCE.sharedGameProperty.hateAndRevengeEventUrl);
            startActivity(helpIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("hate_and_revenge"));

        timerView = (AcTimerView) findViewById(ResourceIds.getId("timer"));

        closeButton = findViewById(ResourceIds.getId("close_button"));
        helpButton = findViewById(ResourceIds.getId("help_button"));

        closeButton.setOnClickListener(this);
        // With an empty URL the help button is removed from the layout and never gets this
        // listener, so onClick can't reach the help branch.
        if (GameDataManager.INSTANCE.sharedGameProperty.hateAndRevengeEventUrl.isEmpty()) {
            helpButton.setVisibility(View.GONE);
        } else {
            helpButton.setOnClickListener(this);
        }

        // Registered here and unregistered in onDestroy. Keep the two calls paired so the receiver
        // does not outlive the activity in LocalBroadcastManager.
        closeReceiver.register(this);

        // The call order sets the tab order, and the left, center, center, right backgrounds match
        // those positions. Reordering the tabs means changing the style strings too.
        addTab(STATUS_TAB, "tab_selectable_left", HateAndRevengeFragment.class);
        addTab(ATTACK_TAB, "tab_selectable_center", HateAndRevengeFragment2.class);
        addTab(LEADERBOARD_TAB, "tab_selectable_center", HateAndRevengeLeaderboardFragment.class);
        addTab(HISTORY_TAB, "tab_selectable_right", HateAndRevengeHistoryFragment.class);

        TabColorChangeListener listener = new TabColorChangeListener(this);
        listener.selectedTabColor = ResourceIds.getColor("alliance_city_tab_selected");
        listener.unselectedTabColor = ResourceIds.getColor("alliance_city_tab_deselected");
        setOnTabChangeListener(listener);
        // Calls the listener once by hand for the current tab, so the selected and unselected
        // colours show before the user changes tabs.
        listener.onTabChanged(getCurrentTabTag());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeReceiver.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // timerView comes from findViewById and is checked for null. Stopping on pause and
        // starting on resume keeps it from ticking while the screen is hidden.
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timerView != null) {
            timerView.startTimer();
        }
    }

    /**
     * Unlike onPause and onResume, this method does not check timerView for null, so it must only
     * be called after onCreate has run.
     */
    public void showTimer(HrEventResponse response) {
        timerView.setVisibility(View.VISIBLE);
        timerView.setProgressBarVisibility(View.GONE);
        timerView.setTimerBackgroundResource(ResourceIds.getDrawable("input_wdpoints_versus"));
        timerView.setTextColor(getResources().getColor(ResourceIds.getColor("hr_timer")));
        ServerClock clock = GameServices.messageCenter;
        // The start date is the server clock's current time, formatted by that same clock.
        timerView.setStartDate(clock.format(clock.now()));

        timerView.setSecondsToComplete(response.timeLeft);
        // The full duration is converted from hours to seconds, while the remaining time is
        // already in seconds. For example, 48 hours gives 48 × 3600 = 172800, so a timeLeft of
        // 86400 means half the event is left. The 60L literals make this long arithmetic.
        timerView.setInitSecondsToComplete(response.durationHours * 60L * 60L);
        timerView.setOnTimeUpListener(new HateAndRevengeTimeUpListener(this));
        timerView.startTimer();
    }
}
