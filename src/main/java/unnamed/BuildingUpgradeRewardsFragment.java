package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Fragment that lists the reward items of a building upgrade
 */
public class BuildingUpgradeRewardsFragment extends Fragment {
    /**
     * CONSTANTS:
     */
    public static final String BUILDING_UPGRADE_REWARD_ITEMS = "building_upgrade_reward_items";

    /**
     * MEMBER VARIABLES:
     */
    public ListView listView;

    /**
     * Runs after onCreateView, so listView is already set. The fragment must be created with a
     * rewards list under BUILDING_UPGRADE_REWARD_ITEMS.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //get reward items from arguments
        ArrayList rewards = (ArrayList) getArguments().getSerializable(
                BUILDING_UPGRADE_REWARD_ITEMS);

        //create the adapter
        UpgradeRewardsAdapter adapter = new UpgradeRewardsAdapter(getActivity().getApplicationContext(), rewards);

        //set the adapter
        this.listView.setAdapter(adapter);
    }

    /**
     * The layout is inflated with attachToRoot false because the fragment manager attaches the
     * returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout
        View layout = inflater.inflate(ResourceIds.getLayout("ac_building_upgrade_inner_list"), container, false);

        //Get the listview
        this.listView = (ListView)layout.findViewById(ResourceIds.getId("listview"));

        return layout;
    }
}
