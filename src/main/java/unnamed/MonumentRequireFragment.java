package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingUpgradeActivity;

/**
 * Shows a building upgrade's requirements in a list. onCreateView inflates the layout and stores
 * the ListView. onActivityCreated runs later and fills that list from the hosting activity's
 * upgradeRequirements.
 */
public class MonumentRequireFragment extends Fragment {

    /**
     * This stays null until onCreateView runs, and onActivityCreated needs it set.
     */
    public ListView requireList = null;

    /**
     * Inflates the layout xml file and initialized ui references.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_monument_building_upgrade_require"), container, false);
        requireList = (ListView) view.findViewById(ResourceIds.getId("monument_require_list"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MonumentBuildingUpgradeActivity, otherwise this cast throws
        // ClassCastException.
        MonumentBuildingUpgradeActivity activity = (MonumentBuildingUpgradeActivity) getActivity();
        BoostListAdapter boostadapter = new BoostListAdapter(this);
        boostadapter.items = activity.upgradeRequirements;

        requireList.setAdapter(boostadapter);
    }
}
