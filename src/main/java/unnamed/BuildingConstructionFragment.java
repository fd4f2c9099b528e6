/*
 * Shows the hosting activity's available building upgrades in a horizontal list, and when a row is
 * tapped it hands that upgrade back to the activity and switches to the build tab. Every method
 * casts getActivity() to BuildingConstructionActivity, so the fragment only works inside that
 * activity, reading availableUpgrades and buildRequirements from it and writing its upgrade field.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.common.alliancecity.construction.BuildingConstructionActivity;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.uilib.common.HorizontalListView;

public class BuildingConstructionFragment extends Fragment implements View.OnClickListener {

    public HorizontalListView listView;
    public BuildingUpgradeAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BuildingConstructionActivity activity = (BuildingConstructionActivity) getActivity();
        // The activity's header is refreshed on every view creation, before the layout is
        // inflated.
        activity.refreshHeader();
        View v = inflater.inflate(ResourceIds.getLayout("ac_building_construction_store"), container, false);

        listView = (HorizontalListView) v.findViewById(ResourceIds.getId("acbuilding_list"));
        adapter = new BuildingUpgradeAdapter(this, activity.availableUpgrades);
        // Row clicks come back to onClick, which expects each clicked view to carry its
        // AcBuildingUpgrade as the tag.
        adapter.clickListener = this;
        listView.setAdapter(adapter);
        return v;
    }

    /**
     * Returns true as soon as any requirement has current below required (current 2, required 3
     * gives true). An empty requirement map gives false.
     */
    public boolean hasMissingRequirement(AcBuildingUpgrade upgrade) {
        BuildingConstructionActivity act = (BuildingConstructionActivity) getActivity();

        for (UpgradeRequirement req : act.buildRequirements(upgrade).values()) {
            if (req.current < req.required)
                return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        BuildingConstructionActivity activity = (BuildingConstructionActivity) getActivity();
        // The chosen upgrade is stored on the activity before the tab switch.
        activity.upgrade = (AcBuildingUpgrade) v.getTag();
        activity.setCurrentTab("ac_building_construction_build_tab_label");
    }
}
