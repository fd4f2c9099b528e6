/*
 * Drives a leaderboard screen with three tabs, metascore, monument and resource, by keeping one of
 * two child fragments in the shared content container and asking it to load data. onCreateView
 * maps each tab TextView to its tab number and hooks all of them to one shared click listener. It
 * then reuses or creates the content fragment and selects metascore. selectTab restyles the
 * buttons, compares the new tab with the previous currentTab to decide whether to swap the content
 * and resource fragments, and then calls showTabContent. The static currentResourceFragment is
 * shared by all instances and is cleared on destroy and whenever the resource tab is left.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardActivity;
import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardContentFragment;

public class AcLeaderboardTabsFragment extends Fragment implements AcLeaderboardContentFragment.CurrentTabListener {

    /**
     * Tab numbers stored as the values in tabButtons and in currentTab; currentTab is 0 until the
     * first selectTab, which matches none of them.
     */
    public static final int TAB_METASCORE = 1;
    public static final int TAB_MONUMENT = 2;
    public static final int TAB_RESOURCE = 3;
    public static final int UNKNOWN_GUILD_RANK = -1;
    public static final String AC_LEADERBOARD_METASCORE_ID = "ac_metascore";
    public static final String AC_LEADERBOARD_MONUMENT_ID = "ac_monument_level";
    public static final String AC_LEADERBOARD_RESOURCE1_ID = "ac_resource_1_produced";
    public static final String AC_LEADERBOARD_RESOURCE2_ID = "ac_resource_2_produced";
    public static final String AC_LEADERBOARD_RESOURCE3_ID = "ac_resource_3_produced";
    public static final String AC_LEADERBOARD_RESOURCE4_ID = "ac_resource_4_produced";
    public static final String AC_LEADERBOARD_RESOURCE5_ID = "ac_resource_5_produced";
    /**
     * Shared across instances: showTabContent asks it for a leaderboard only when it is non-null,
     * and this class only ever sets it to null.
     */
    public static AcLeaderboardFragment currentResourceFragment;
    /**
     * Keys are the tab button views; selectTab looks the clicked view up here, so it must be one
     * of the three registered buttons.
     */
    public final HashMap<TextView, Integer> tabButtons = new HashMap<>();
    public final View.OnClickListener tabClickListener = new ToggleClickListener(this);
    /**
     * Set to false on each onCreateView and read through isContentShown.
     */
    public boolean contentShown;
    public int currentTab;
    public AcLeaderboardContentFragment contentFragment;
    public AcLeaderboardResourceFragment resourceFragment;

    public static boolean isContentShown(AcLeaderboardTabsFragment fragment) {
        return fragment.contentShown;
    }

    @Override
    public int getCurrentTab() {
        return this.currentTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(ResourceIds.getLayout("ac_leaderboard_tabs"), null);

        TextView metascoreTab = (TextView) content.findViewById(ResourceIds
                .getId("ac_metascore_tab_button"));
        TextView monumentTab = (TextView) content.findViewById(ResourceIds
                .getId("ac_monument_tab_button"));
        TextView resourcesTab = (TextView) content.findViewById(ResourceIds
                .getId("ac_resource_tab_button"));


        // The host activity must be an AcLeaderboardActivity; its leaderboardId is formatted into
        // the monument tab label, which is then upper-cased.
        AcLeaderboardActivity myActivity = (AcLeaderboardActivity) this.getActivity();
        String monumentText = this.getString(ResourceIds.getString("ac_leaderboard_monument_tab"),
                myActivity.leaderboardId);
        monumentTab.setText(monumentText.toUpperCase());



        this.tabButtons.put(metascoreTab, TAB_METASCORE);
        this.tabButtons.put(monumentTab, TAB_MONUMENT);
        this.tabButtons.put(resourcesTab, TAB_RESOURCE);

        for (View button : this.tabButtons.keySet()) {
            button.setOnClickListener(this.tabClickListener);
        }

        this.contentShown = false;

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Reusing a fragment already registered under the tag avoids adding a second copy when the
        // manager still holds one; only a newly instantiated fragment is added below.
        Fragment restoredContent = getFragmentManager().findFragmentByTag("leaderboard_content");
        this.contentFragment = restoredContent != null
                ? (AcLeaderboardContentFragment) restoredContent
                : (AcLeaderboardContentFragment) Fragment
                .instantiate(this.getActivity(), AcLeaderboardContentFragment.class.getName(),
                        savedInstanceState);
        // The resource fragment is always new and is not added here; selectTab adds it only on a
        // switch to the resource tab.
        this.resourceFragment = (AcLeaderboardResourceFragment) Fragment
                .instantiate(this.getActivity(), AcLeaderboardResourceFragment.class.getName(),
                        savedInstanceState);

        // Both children get this fragment as their listener so they can read getCurrentTab.
        this.contentFragment.tabListener = this;
        this.resourceFragment.setCurrentTabListener(this);
        if (restoredContent == null) {
            transaction.add(ResourceIds.getId("ac_leaderboard_content_container"), this.contentFragment,
                    "leaderboard_content");
        }

        transaction.commit();

        // With currentTab still 0, selecting metascore sets neither swap flag, so no transaction
        // runs and showTabContent requests "ac_metascore".
        selectTab(metascoreTab);


        return content;
    }

    @Override
    public void onDestroy() {
        currentResourceFragment = null;

        super.onDestroy();
    }

    /**
     * Highlights the given tab button, swaps the content fragment when needed and loads the tab.
     *
     * @param textView The tab button that was selected
     */
    public void selectTab(View textView) {
        TextView textViewTemp = (TextView) textView;
        // Every button is reset to white text on the off background before the chosen one is
        // marked, so only the chosen tab keeps the on background.
        for (TextView textViews : tabButtons.keySet()) {
            textViews.setTextColor(getResources().getColor(ResourceIds.getColor("white")));
            textViews.setBackgroundResource(ResourceIds.getDrawable("sub_tab_off"));
        }
        textView.setBackgroundResource(ResourceIds.getDrawable("sub_tab_on"));

        int tab = tabButtons.get(textView);

        // Both flags compare against the previous tab before it is overwritten: going from 1 to 3
        // sets showingResources, going from 3 to 2 sets hidingResources, and tapping 3 again sets
        // neither, so the resource fragment is not added twice.
        boolean showingResources = (tab == TAB_RESOURCE && this.currentTab != TAB_RESOURCE);
        boolean hidingResources = (tab != TAB_RESOURCE && this.currentTab == TAB_RESOURCE);

        this.currentTab = tab;

        // Only the metascore and monument tabs push their number into the content fragment and
        // refresh its headers.
        if (this.currentTab != TAB_RESOURCE) {
            this.contentFragment.leaderboardType = this.currentTab;
            this.contentFragment.updateHeaders();
        }

        // Runs after the reset loop so the selected colour overrides the white set there.
        CommonUtils.setTextColorByName("alliance_city_tab_selected",
                this.getResources(), textViewTemp);

        if (showingResources) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this.contentFragment);
            transaction.add(ResourceIds.getId("ac_leaderboard_content_container"),
                    this.resourceFragment, "leaderboard_resources");
            transaction.commit();
        }

        // Switching back puts the content fragment in place, shows the wait dialog and drops the
        // static resource fragment reference.
        if (hidingResources) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this.resourceFragment);
            transaction.add(ResourceIds.getId("ac_leaderboard_content_container"),
                    this.contentFragment, "leaderboard_content");
            transaction.commit();
            WaitDialog.show(this.getActivity());
            AcLeaderboardTabsFragment.currentResourceFragment = null;
        }

        showTabContent(tab);
    }

    public void showTabContent(int tab) {
        // The resource tab never falls through to the switch; any other tab does. There only
        // metascore and monument map to an id; everything else gets an empty one.
        if (tab == TAB_RESOURCE) {
            if (AcLeaderboardTabsFragment.currentResourceFragment != null) {
                AcLeaderboardTabsFragment.currentResourceFragment.requestLeaderboard();
            }
            return;
        }

        String leaderboardType;
        switch (tab) {
            case TAB_METASCORE:
                leaderboardType = AC_LEADERBOARD_METASCORE_ID;
                break;

            case TAB_MONUMENT:
                leaderboardType = AC_LEADERBOARD_MONUMENT_ID;
                break;

            default:
                leaderboardType = "";
                break;
        }
        this.contentFragment.requestLeaderboard(leaderboardType);

    }

}
