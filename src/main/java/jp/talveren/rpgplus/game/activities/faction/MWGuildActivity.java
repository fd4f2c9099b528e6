/*
 * Builds the guild screen's tabs from the player's guild rank and colors the tab labels so the
 * current one stands out. createTabs reads the shared GuildState member. Rank id 0 gets create,
 * list and invite tabs. Any other rank gets information, members, chat, city, donate and ranking
 * tabs, plus a requests tab for ranks other than RANK_MEMBER. Each text tab is inflated by addTab,
 * and highlightTab recolors every label whenever it is given the selected index. onCreate reads
 * the faction-list flag from the intent and wires the close and help buttons.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.faction.GuildChatFragment;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.AllianceCityFragment;
import unnamed.CloseButtonListener;
import unnamed.FactionInformationFragment;
import unnamed.FactionListFragment;
import unnamed.FactionRankingTabFragment;
import unnamed.FactionTabsFragment;
import unnamed.GooglePlayHelper;
import unnamed.GuildCreateFragment;
import unnamed.GuildInviteFragment;
import unnamed.GuildMembersFragment;
import unnamed.GuildRequestsFragment;
import unnamed.GuildTabChangeListener;
import unnamed.HelpOnClickListener;
import unnamed.ResourceIds;

public class MWGuildActivity extends GuildFragmentActivity {
    /** Indicates whether we should be directed to the faction list or not. */
    public boolean shouldDirectToFactionList = false;


    /**
     * Inflates a small tab button and looks up its label as a string resource named by the tab
     * tag, so each tag passed here must also exist as a string resource. It then hands the view to
     * the inherited addTab under the same tag.
     */
    public void addTab(String tab, int background, Class<? extends Fragment>fragObj){
        LayoutInflater inflater = this.getLayoutInflater();
        View indicatorView = inflater.inflate(ResourceIds.getLayout("tab_small_button"), null);
        TextView textView = (TextView)indicatorView.findViewById(ResourceIds.getId("name"));
        textView.setText(this.getString(ResourceIds.getString(tab)));
        textView.setBackgroundResource(background);
        addTab(indicatorView, tab, fragObj);
    }

    /**
     * Colors the label at currentTabIndex sand and every other label white. An index outside the
     * tab range, such as -1, leaves every label white.
     */
    public void highlightTab(int currentTabIndex){
        TabWidget tabWidget = this.getTabWidget();
        for (int i = 0; i < tabWidget.getTabCount(); i++){
            TextView title = (TextView)tabWidget.getChildAt(i).findViewById(R.id.name);
            if (i == currentTabIndex)
                title.setTextColor(this.getResources().getColor(R.color.sand));
            else {
                title.setTextColor(this.getResources().getColor(R.color.white));
            }
        }
    }
    
    /**
     * Returns the given tab position when such a tab exists, else -1 (which highlightTab treats as
     * no tab).
     */
    public int getTabIndex(int position) {
        return position >= 0 && position < getTabWidget().getTabCount() ? position : -1;
    }

    /**
     * Hides the soft keyboard.
     */
    public void hideKeyevent() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Called to create the tabs for this Activity.
     */
    @Override
    public void createTabs() {
        GuildMember member = GuildFragmentActivity.GuildState.getInstance().member;

        // Rank id 0 selects the joining and creating tabs. In both branches the first tab uses the
        // left edge drawable and the last tab uses the right one.
        if (member.mRankId == 0) {
        	addTab("faction_create", R.drawable.tabstore_left, GuildCreateFragment.class);
        	addTab("faction_list", R.drawable.tabstore_center, FactionListFragment.class);
        	addTab("faction_invites", R.drawable.tabstore_right, GuildInviteFragment.class);
        	
        	// The flag is only checked in this branch, so it has no effect for a nonzero rank.
        	// Otherwise startingTab keeps its inherited value.
        	if (shouldDirectToFactionList) {
        		startingTab = "faction_list";
        	}
        } else {
            addTab("faction_information", R.drawable.tabstore_left, FactionInformationFragment.class);
            addTab("faction_members", R.drawable.tabstore_center, GuildMembersFragment.class);
            
            // When the requests tab is added, the order is information, members, requests, chat.
            // Requests therefore sits at index 2, which is the index updateRequestTabText
            // highlights.
            if (member.mRankId != GuildMember.GuildRank.RANK_MEMBER.getRankId()) {
            	addTab("faction_requests", R.drawable.tabstore_center, GuildRequestsFragment.class);
            }
            
            addTab("faction_chat", R.drawable.tabstore_center, GuildChatFragment.class);
            
            // The city tab uses a custom indicator kept in badgeView. badgeView is assigned and
            // its tab added before updateCityBadge is called.
            badgeView = PlaybackStateCompatApi21.createTabIndicator(this, getString(ResourceIds.getString("faction_city")), R.drawable.tabstore_center, "tab_button_alliance_city");
            addTab(badgeView, "faction_city", AllianceCityFragment.class);
            updateCityBadge();
            
            addTab("faction_donate", R.drawable.tabstore_center, FactionTabsFragment.class);
            addTab("faction_ranking", R.drawable.tabstore_right, FactionRankingTabFragment.class);
            GooglePlayHelper.unlockAchievement(getString(R.string.google_play_achievement_id3));
        }
        // The listener, starting tab and highlight are set only after all tabs exist. This lets
        // setCurrentTab find the startingTab tag and lets highlightTab loop over the full tab
        // count.
        setOnTabChangeListener(new GuildTabChangeListener(this));
        setCurrentTab(startingTab);
        highlightTab(getCurrentTabIndex());
    }

    /**
     * Called when the Activity is starting.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; a missing extra gives false.
        shouldDirectToFactionList = getIntent().getBooleanExtra("shouldDirectToFactionList", false);
        View closeButton = findViewById(R.id.close_button);
        // The close listener receives only a weak reference to this activity.
        closeButton.setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        View helpButton = findViewById(R.id.help_button);
        helpButton.setOnClickListener(helpClickListener);
    }
    
    /**
     * A field initializer, so the listener already exists when onCreate assigns it to the help
     * button.
     */
    public final ThrottleOnClickListener helpClickListener = new HelpOnClickListener(this);

	@Override
	public void updateRequestTabText() {
		GuildMember member = GuildFragmentActivity.GuildState.getInstance().member;
        // For officer, leader or co-leader it highlights index 2, which is the requests tab
        // position when that tab was added. With fewer than three tabs, getTabIndex gives -1 and
        // every label turns white.
        if (member.mRankId == GuildMember.GuildRank.RANK_OFFICER.getRankId() || member.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId() || member.mRankId == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) {
        	int tabIndex = getTabIndex(2);
        	highlightTab(tabIndex);
        }
	}
}
