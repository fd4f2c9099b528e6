/*
 * Inflates the selectable boost layout, keeps its HorizontalListView, and once the host activity
 * exists starts a BoostLoadTask for the boost type named in its arguments. onCreateView runs
 * before onActivityCreated in the fragment lifecycle, so boostList is set before the task is
 * built. The task gets the activity's building and category map together with this fragment, and
 * getBoostList exposes the list to callers.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcTemporaryBoostBuilding;
import jp.talveren.uilib.common.HorizontalListView;

/**
 * Shows the selectable boosts of one boost type in a horizontal list.
 */
public class TemporaryBoostFragment extends Fragment {

    public static final String BOOST_TYPE_AC = "AC";
    public static final String BOOST_TYPE_COMBAT = "Combat";
    public static final String BOOST_TYPE_EVENT = "Event";
    public HorizontalListView boostList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(
                ResourceIds.getLayout("ac_temporary_boost_building_selectable"), container, false);

        boostList = (HorizontalListView) root.findViewById(ResourceIds.getId("boost_selectable_list"));

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fragment manager checks after the method returns that the super call was made.
        super.onActivityCreated(savedInstanceState);

        // The host must be a TemporaryBoostBuildingActivity.
        TemporaryBoostBuildingActivity activity = (TemporaryBoostBuildingActivity) this
                .getActivity();

        // The fragment must be created with an arguments bundle.
        String mBoostType = getArguments().getString("boost_type");
        AcTemporaryBoostBuilding mBuilding = activity.building;
        HashMap mBuildingBoostsByCategory = activity.boostTypesByCategory;

        // Load the boosts of this type in the background
        BoostLoadTask boostLoadTask = new BoostLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                mBuildingBoostsByCategory, mBoostType, mBuilding, activity, this);
        // requireNonNull above throws NullPointerException when no database agent is available,
        // and then no task is started.
        boostLoadTask.execute(this.getActivity());
    }

    public static HorizontalListView getBoostList(TemporaryBoostFragment fragment) {
        return fragment.boostList;
    }
}
