/*
 * Inflates the faction ranking layout, adds a donation tab, and colors the tab labels so the
 * selected one is sand and the rest white, recoloring them on each tab change. When the hosting
 * GuildFragmentActivity reports being in a guild, the fragment jumps to the donation tab and
 * clears that flag so the jump happens once.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.uilib.text.CustomTextView;

public class FactionRankingTabFragment extends TabHostFragment implements TabHost.OnTabChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.getLayout("faction_ranking"), container, false);
        setupTabHost(v);
        PlaybackStateCompatApi21.addTab(this, "faction_donation_tab", "donation_tab", DonationLogFragment.class);
        tabHost.setOnTabChangedListener(this);
        getCurrentTabTag();
        TabWidget tabWidget = getTabWidget2();
        int currentTab = getCurrentTab();
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            // Each tab indicator must contain a CustomTextView with the id name, or this cast
            // fails.
            final CustomTextView customTextView = (CustomTextView) tabWidget.getChildAt(i).findViewById(ResourceIds.getId("name"));
            if (i == currentTab)
                customTextView.setTextColor(getResources().getColor(R.color.sand));
            else
                customTextView.setTextColor(getResources().getColor(R.color.white));
        }
        // The cast requires the host activity to be a GuildFragmentActivity.
        GuildFragmentActivity activity = (GuildFragmentActivity) getActivity();
        if (activity.isInGuild()) {
            String tag = getString(ResourceIds.getString("faction_donation_tab"));
            // The listener is already registered, so if this switches to a different tab,
            // onTabChanged runs and recolors the labels for it.
            tabHost.setCurrentTabByTag(tag);
            // Clearing the flag means later rebuilds of this view stay on the default tab unless
            // the activity sets it again.
            activity.setInGuild(false);
        }
        return v;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Same coloring pass as in onCreateView; the selected index is read from the tab host
        // rather than from tabId.
        TabWidget tabWidget = getTabWidget2();
        int currentTab = getCurrentTab();
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            final CustomTextView customTextView = (CustomTextView) tabWidget.getChildAt(i).findViewById(ResourceIds.getId("name"));
            if (i == currentTab)
                customTextView.setTextColor(getResources().getColor(R.color.sand));
            else
                customTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
