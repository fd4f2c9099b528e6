/*
 * On each tab change, re-highlights the current tab index. For any tab whose name differs from the
 * localized faction_information string, it also calls the activity's hideKeyevent.
 */
package unnamed;

import android.widget.TabHost;

import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;

public class GuildTabChangeListener implements TabHost.OnTabChangeListener {
    public final MWGuildActivity activity;

    public GuildTabChangeListener(MWGuildActivity mwGuildActivity) {
        activity = mwGuildActivity;
    }

    @Override
    public void onTabChanged(String tabName) {

        activity.highlightTab(activity.getCurrentTabIndex());

        if(!tabName.equals(activity.getString(ResourceIds.getString("faction_information")))) {
            activity.hideKeyevent();
        }

    }

}
