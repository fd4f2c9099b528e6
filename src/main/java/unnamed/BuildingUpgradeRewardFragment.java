/*
 * The view is inflated and its ListView kept in onCreateView. onActivityCreated later takes the
 * raw entry list from the arguments and attaches an UpgradeRewardsAdapter to it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Shows the list of reward items for a building upgrade.
 */
public class BuildingUpgradeRewardFragment extends TabHostFragment {

    public ListView listView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList entries = (ArrayList) getArguments().getSerializable("building_upgrade_reward_items");
        // listView is set in onCreateView, which the fragment lifecycle runs before
        // onActivityCreated, so it is ready here.
        listView.setAdapter(new UpgradeRewardsAdapter(getActivity(), entries));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.getLayout("ac_building_upgrade_inner_list"), container, false);
        listView = (ListView) v.findViewById(ResourceIds.getId("listview"));
        return v;
    }
}
