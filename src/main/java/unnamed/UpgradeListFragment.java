package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;

/**
 * Fragment controlling the list of available upgrades for a building.
 */
@SuppressWarnings("WeakerAccess")
public class UpgradeListFragment extends Fragment {
    public static final int NUM_REQUIRED_BUILDINGS = 3;

    /**
     * Reference to the building list.
     */
    public ListView listView;

    /**
     * Static accessor for the list; it returns null until onCreateView has run.
     */
    public static ListView getListView(UpgradeListFragment fragment) {
        return fragment.listView;
    }

    /**
     * Called after onCreateView().
     *
     * @param savedInstanceState unused.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get the building upgrade which we need to use
        final AcBuildingUpgrade nextUpgrade = (AcBuildingUpgrade) this.getArguments().getSerializable("next_upgrade");

        // load the list contents in the background
        new BuildingUpgradeLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), nextUpgrade).execute(this);
    }

    /**
     * Inflate the listview UI component.
     *
     * @param inflater           layout inflater.
     * @param container          parent container.
     * @param savedInstanceState unused.
     * @return the inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View layout = inflater.inflate(ResourceIds.getLayout("ac_building_upgrade_inner_list"),
                container,
                false);
        this.listView = (ListView) layout.findViewById(ResourceIds.getId("listview"));
        return layout;
    }
}
