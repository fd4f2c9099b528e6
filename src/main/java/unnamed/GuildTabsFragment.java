/*
 * Hosts the guild screen's tabs: information, members and, for anyone whose rank is not plain
 * member, a join-requests tab. onCreateView inflates the layout, sets up the tab host and adds the
 * tabs. It then colours the selected tab's label yellow and the others white, and onTabChanged
 * repeats this colouring on every switch. updateRequestsBadge rewrites the requests tab label with
 * the pending request count from the shared guild details.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.uilib.text.CustomTextView;

public class GuildTabsFragment
extends TabHostFragment
implements TabHost.OnTabChangeListener {
    /**
     * Reads the tab at index 2, which is the requests tab only when onCreateView added it, so the
     * method suits members above plain rank. For example, three pending requests give "<requests
     * text> (3)", while null details, a null list or zero requests give the bare label.
     */
    public void updateRequestsBadge() {
        View view = this.getTabViewAt(2);
        GuildDetails guildDetails = GameDataManager.INSTANCE.getGuildDetails();
        if (guildDetails == null || guildDetails.mJoinRequests == null || guildDetails.mJoinRequests.size() <= 0) {
            ((TextView)view.findViewById(ResourceIds.getId("name"))).setText((CharSequence)this.getString(ResourceIds.getString("faction_requests")));
        } else {
            ((TextView)view.findViewById(ResourceIds.getId("name"))).setText((CharSequence)(this.getString(ResourceIds.getString("faction_requests")) + " (" + guildDetails.mJoinRequests.size() + ")"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("faction_information_group"), container, false);
        // The tab host is set up from the inflated view before any tab is added to it.
        this.setupTabHost(view);
        PlaybackStateCompatApi21.addTab(this, "faction_information_2", "donation_tab", FactionInformationFragment.class);
        PlaybackStateCompatApi21.addTab(this, "faction_members", "donation_tab", GuildMembersFragment.class);
        // Plain members get only two tabs, so the badge update is skipped for them because no tab
        // exists at index 2.
        if (GuildFragmentActivity.GuildState.getInstance().member.mRankId != GuildMember.GuildRank.RANK_MEMBER.getRankId()) {
            PlaybackStateCompatApi21.addTab(this, "faction_requests", "donation_tab", GuildRequestsFragment.class);
            this.updateRequestsBadge();
        }
        // Registering this fragment lets onTabChanged recolour the labels after each switch.
        this.tabHost.setOnTabChangedListener((TabHost.OnTabChangeListener)this);
        this.getCurrentTabTag();
        int n = this.getCurrentTab();
        TabWidget tabWidget = this.getTabWidget2();
        int n2 = 0;
        // Walks every tab: the label at the current index gets cc_yellow and every other label
        // gets white. onTabChanged runs the same loop.
        while (n2 < tabWidget.getTabCount()) {
            CustomTextView customTextView = (CustomTextView)tabWidget.getChildAt(n2).findViewById(ResourceIds.getId("name"));
            if (n2 == n) {
                CommonUtils.setTextColorByName("cc_yellow", this.getResources(), (TextView)customTextView);
            } else {
                CommonUtils.setTextColorByName("white", this.getResources(), (TextView)customTextView);
            }
            ++n2;
        }
        return view;
    }

    @Override
    public void onTabChanged(String string) {
        int n = this.getCurrentTab();
        TabWidget tabWidget = this.getTabWidget2();
        int n2 = 0;
        // Every tab is recoloured, not just the old and new ones, so no earlier highlight is left
        // behind.
        while (n2 < tabWidget.getTabCount()) {
            CustomTextView customTextView = (CustomTextView)tabWidget.getChildAt(n2).findViewById(ResourceIds.getId("name"));
            if (n2 == n) {
                CommonUtils.setTextColorByName("cc_yellow", this.getResources(), (TextView)customTextView);
            } else {
                CommonUtils.setTextColorByName("white", this.getResources(), (TextView)customTextView);
            }
            ++n2;
        }
    }
}
