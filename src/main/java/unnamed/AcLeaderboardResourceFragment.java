/*
 * Builds a tabbed leaderboard screen with five resource tabs, each hosting an
 * AcLeaderboardFragment whose arguments name the resource leaderboard to show. onCreateView closes
 * any open wait dialog, starts a ResourceLoadTask with the application's database agent, inflates
 * the layout and sets up the tab host. addTab takes each tab's label from leaderboardIds by tab
 * index, so that map must be filled before addLeaderboardTabs runs.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardContentFragment;

public class AcLeaderboardResourceFragment extends TabHostFragment {
    /**
     * Tab labels keyed by tab index 1 to 5; an index missing from the map gives addTab a null
     * label.
     */
    public HashMap<Integer, String> leaderboardIds;

    /**
     * Static accessors let other classes read and replace the label map; the setter returns the
     * map it stored.
     */
    public static HashMap getLeaderboardIds(AcLeaderboardResourceFragment fragment) {
        return fragment.leaderboardIds;
    }

    public static HashMap setLeaderboardIds(AcLeaderboardResourceFragment fragment, HashMap ids) {
        fragment.leaderboardIds = ids;
        return ids;
    }

    public void setCurrentTabListener(AcLeaderboardContentFragment.CurrentTabListener listener) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WaitDialog.close();
        // Objects.requireNonNull throws NullPointerException here if no database agent is
        // available, before any layout is inflated.
        new ResourceLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this);
        View v = inflater.inflate(ResourceIds.getLayout("ac_leaderboard_resource"), container, false);
        setupTabHost(v);
        return v;
    }

    public void addLeaderboardTabs() {
        Bundle args1 = new Bundle();
        Bundle args2 = new Bundle();
        Bundle args3 = new Bundle();
        Bundle args4 = new Bundle();
        Bundle args5 = new Bundle();

        // Each tab's arguments carry its leaderboard id under the key "leaderboard_id", so tab n
        // shows resource n's produced leaderboard; all five tabs use the same icon.
        args1.putSerializable("leaderboard_id", "ac_resource_1_produced");
        args2.putSerializable("leaderboard_id", "ac_resource_2_produced");
        args3.putSerializable("leaderboard_id", "ac_resource_3_produced");
        args4.putSerializable("leaderboard_id", "ac_resource_4_produced");
        args5.putSerializable("leaderboard_id", "ac_resource_5_produced");
        addTab(1, "ac_leaderboard_tab_resource1", ResourceIds.getDrawable("donation_tab"), AcLeaderboardFragment.class, args1);
        addTab(2, "ac_leaderboard_tab_resource2", ResourceIds.getDrawable("donation_tab"), AcLeaderboardFragment.class, args2);
        addTab(3, "ac_leaderboard_tab_resource3", ResourceIds.getDrawable("donation_tab"), AcLeaderboardFragment.class, args3);
        addTab(4, "ac_leaderboard_tab_resource4", ResourceIds.getDrawable("donation_tab"), AcLeaderboardFragment.class, args4);
        addTab(5, "ac_leaderboard_tab_resource5", ResourceIds.getDrawable("donation_tab"), AcLeaderboardFragment.class, args5);
    }

    public void addTab(int idx, String name, int iconResId, Class<? extends Fragment> cls, Bundle config) {
        // The indicator text comes from leaderboardIds by idx, e.g. tab 3 shows
        // leaderboardIds.get(3), while name is passed on separately to addTabWithArgs.
        String labelId = this.leaderboardIds.get(idx);
        this.addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(this.getActivity(), labelId, iconResId), name, cls, config);
    }
}
