/*
 * Hosts the hard core boss screen as four tabs (info, rewards, history, help) under a countdown to
 * the event's end. onCreate sets the layout and close button, then, only when GameDataManager
 * holds a hard core boss event, sets up the timer, registers closeReceiver and builds the tabs;
 * otherwise timerView stays null, which is why onPause, onStop and onResume check it first. The
 * timer is stopped on pause and stop and restarted on resume, and a close broadcast finishes the
 * activity through closeReceiver.
 */
package jp.talveren.rpgplus.common.hardcoreboss;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;

import unnamed.CloseButtonListener;
import unnamed.GameDataManager;
import unnamed.HardCoreBossHistoryFragment;
import unnamed.HardCoreBossInfoFragment;
import unnamed.HardCoreBossRewardsFragment;
import unnamed.HardcoreBossHelpFragment;
import unnamed.ResourceIds;

public class HardCoreBossActivity extends TabFragmentActivity
{
    public FormattingTimerTextView timerView;

    /**
     * Holds this activity only through a weak reference; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    public final HardCoreBossCloseReceiver closeReceiver = new HardCoreBossCloseReceiver(this);

    /**
     * The tag serves both as the string resource name for the tab label and as the tab's own tag,
     * and the indicator uses the plain "selectable_tab_button" style.
     */
    public void addTab(String tag, String buttonImageLabel, Class<? extends Fragment> fragmentClass)
    {
        addTab(PlaybackStateCompatApi21.createTabIndicator(this, getString(ResourceIds.getString(tag)),
                ResourceIds.getDrawable(buttonImageLabel), "selectable_tab_button"), tag, fragmentClass);
    }

    public void createTabs()
    {
        // highlight the info tab while a hard core boss is active
        if (GameDataManager.INSTANCE.epicBoss.isValid() && GameDataManager.INSTANCE.epicBoss.isHardCoreBoss)
        {
            // Builds the same info tab as the helper would, but with the "tab_button_notification"
            // style, so it stands out while the epic boss is valid and is a hard core boss.
            addTab(PlaybackStateCompatApi21.createTabIndicator(this, getString(ResourceIds.getString("hcb_main_tab_info")),
                    ResourceIds.getDrawable("tab_selectable_left"), "tab_button_notification"), "hcb_main_tab_info",
                    HardCoreBossInfoFragment.class);
        }
        else
        {
            addTab("hcb_main_tab_info", "tab_selectable_left", HardCoreBossInfoFragment.class);
        }
        addTab("hcb_main_tab_rewards", "tab_selectable_center", HardCoreBossRewardsFragment.class);
        addTab("hcb_main_tab_history", "tab_selectable_center", HardCoreBossHistoryFragment.class);
        addTab("hcb_main_tab_help", "tab_selectable_right", HardcoreBossHelpFragment.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("hard_core_boss"));

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(
                new CloseButtonListener(new WeakReference<Activity>(this)));

        // Without an event there is no end time, so the timer, close receiver and tabs are all
        // skipped and only the layout and close button are shown.
        if (GameDataManager.INSTANCE.hardCoreBossEvent == null)
        {
            return;
        }

        this.timerView = (FormattingTimerTextView) findViewById(ResourceIds.getId("hcb_timer"));
        // The event end time is multiplied by 1000 to turn seconds into the milliseconds the timer
        // takes, so 90 becomes 90000.
        this.timerView.setEndTime(GameDataManager.INSTANCE.hardCoreBossEvent.eventEndTime * 1000L);
        this.timerView.setFixedFieldsNum(3);
        this.timerView.startTimer(1000);
        this.closeReceiver.register(this);
        createTabs();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (this.timerView != null)
        {
            this.timerView.stopTimer();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.closeReceiver.unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (this.timerView != null)
        {
            this.timerView.startTimer(1000);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (this.timerView != null)
        {
            this.timerView.stopTimer();
        }
    }
}
