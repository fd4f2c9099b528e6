/*
 * Tab host fragment that inflates its layout, prepares the tab host, and then adds three tabs:
 * point, competition and milestone. Each tab receives the fragment's own arguments bundle. addTab
 * turns the label key into display text through the string resources and builds a sub-tab
 * indicator view before registering the tab.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HardCoreBossRewardsFragment extends TabHostFragment {

    public void addTab(String titleLabel, int icon, Class<? extends Fragment> fragment, Bundle args) {
        String tabName = getString(ResourceIds.getString(titleLabel));

        View v = PlaybackStateCompatApi21.createTabIndicator(getActivity(), tabName, icon, "selectable_tab_button_sub");

        addTabWithArgs(v, titleLabel, fragment, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.getLayout("hard_core_boss_rewards"), container, false);

        setupTabHost(root);
        // The same Bundle instance goes to all three tabs. It is null when the fragment was
        // created without arguments.
        Bundle args = getArguments();
        // The left, middle and right drawables follow the order in which the tabs are added, so
        // reordering these calls also means swapping the drawables.
        addTab("hcb_rewards_tab_point", ResourceIds.getDrawable("tab_selectable_sub_left"),
                HardCoreBossRewardsFragment2.class, args);
        addTab("hcb_rewards_tab_competition", ResourceIds.getDrawable("tab_selectable_sub_middle"),
                DailyRewardsActivity.class, args);
        addTab("hcb_rewards_tab_milestone", ResourceIds.getDrawable("tab_selectable_sub_right"),
                EpicBossKillCountFragment.class, args);

        return root;
    }

}
