/*
 * Tab change listener that asks the bonus tab activity to highlight the current tab. It reads the
 * index from the tab host and ignores the tab id passed in.
 */
package unnamed;

import android.widget.TabHost;

import jp.talveren.rpgplus.game.activities.profile.BonusTabActivity;

public class BonusTabChangeListener implements TabHost.OnTabChangeListener {


    public final BonusTabActivity activity;

    public BonusTabChangeListener(BonusTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.highlightTab(activity.getTabHost().getCurrentTab());
    }
}
