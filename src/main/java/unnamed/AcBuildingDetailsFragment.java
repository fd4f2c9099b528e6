/*
 * Builds the per-level detail list for a resource building. onCreateView inflates the layout and
 * keeps the ListView, and onActivityCreated reads the building and its production rows from the
 * fragment arguments and starts a BuildingUpgradeTask with the database agent. buildDetailRows
 * joins those rows with levelDurations and makes one TimestampedRecord per level, holding the
 * three production quantities and the upgrade duration. The static accessors let code outside the
 * fragment reach levelDurations, detailList and buildDetailRows. levelDurations must be filled
 * before buildDetailRows runs, or every level is dropped.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcResourceBuilding;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcResource;

public class AcBuildingDetailsFragment extends Fragment {

    public ListView detailList;
    /**
     * Upgrade duration in seconds, keyed only by building level. buildDetailRows drops any level
     * that has no entry here.
     */
    public HashMap<Integer, Long> levelDurations = new HashMap<>();

    /**
     * Static bridge that returns the same map instance, typed as a raw HashMap.
     */
    public static HashMap getLevelDurations(AcBuildingDetailsFragment fragment) {
        return fragment.levelDurations;
    }

    public static ListView getDetailList(AcBuildingDetailsFragment fragment) {
        return fragment.detailList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        
        FragmentActivity activity = getActivity();
        
        // Both casts need the arguments Bundle to hold "building" and "original_production_list".
        // With no arguments set, getArguments returns null and these lines throw.
        AcResourceBuilding building = (AcResourceBuilding) arguments.getSerializable("building");
        List<AcProduceAcResource> originalProductionList = (List<AcProduceAcResource>) arguments.getSerializable("original_production_list");
        // requireNonNull throws a NullPointerException here when the application has no database
        // agent, so the task never starts.
        BuildingUpgradeTask task = new BuildingUpgradeTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), building, originalProductionList, activity);
        task.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the view is not attached to the container; the fragment manager attaches
        // the view this method returns.
        View v = inflater.inflate(ResourceIds.getLayout("ac_building_details"), container, false);
        detailList = (ListView) v.findViewById(ResourceIds.getId("detail_list"));

        TextView values = (TextView) v.findViewById(ResourceIds.getId("header_value"));
        values.setText(ResourceIds.getString("resource_building_detail_header_value"));
        return v;
    }

    /**
     * Static bridge to buildDetailRows. The List parameter is raw, so its elements must be
     * AcProduceAcResource at run time.
     */
    public static List createDetailRows(AcBuildingDetailsFragment fragment, AcResourceBuilding building, List list) {
        return fragment.buildDetailRows(building, list);
    }

    /**
     * The loop indexes every production row by "buildingId:level:type" and every known duration by
     * "buildingId:level". The while loop then walks levels from 1 for this building only, so rows
     * that belong to other building ids are stored but never read.
     */
    public final List<TimestampedRecord> buildDetailRows(AcResourceBuilding building, List<AcProduceAcResource> originalProduction) {
        List<TimestampedRecord> returned = new ArrayList<>();
        int buildingId = building.acBuildingId;
        Map<String, Integer> productionMap = new HashMap<>();

        Map<String, Long> upgradeDurationsMap = new HashMap<>();
        for (AcProduceAcResource entry : originalProduction) {
            // For example, building 7, level 3, type normal gives the key "7:3:normal". A later
            // row with the same key replaces the earlier quantity.
            String key = entry.ac_building_id + ":" + entry.ac_building_level + ":" + entry.production_type;
            productionMap.put(key, entry.produced_ac_resource_quantity);

            // The duration is looked up by level alone, so every building id in the list gets the
            // same duration for a given level.
            Long upgradeDurationSeconds = levelDurations.get(entry.ac_building_level);
            if (upgradeDurationSeconds != null) {
                String durationKey = entry.ac_building_id + ":" + entry.ac_building_level;
                upgradeDurationsMap.put(durationKey, upgradeDurationSeconds);
            } else {
                // Levels without upgrade data are skipped
                AcBuildingDetailsFragment.class.getSimpleName();
                String.format("Level %d is not found in acBuildingUpgrade", entry.ac_building_level);
            }
        }


        int level = 1;

        // Levels must run from 1 without gaps. The walk stops at the first level that has no
        // "normal" row, so if level 3 is missing, level 4 and above never appear.
        while (productionMap.containsKey(buildingId + ":" + level + ":normal")) {
            String levelKey = buildingId + ":" + level;
            // Each level that has a "normal" row must also have "overdrive" and "efficient" rows.
            // Otherwise get returns null and unboxing it to int throws a NullPointerException.
            int overdrive = productionMap.get(levelKey + ":overdrive");
            int normal = productionMap.get(levelKey + ":normal");
            int efficient = productionMap.get(levelKey + ":efficient");

            // For example, overdrive 120, normal 100 and efficient 80 give "120 / 100 / 80".
            String quantities = overdrive + " / " + normal + " / " + efficient;
            Long duration = upgradeDurationsMap.get(levelKey);
            // A level with no duration is left out, but the walk goes on to the next level.
            if (duration == null) {
                level++;
                continue;
            }

            TimestampedRecord entry = new TimestampedRecord(level, quantities, duration);
            returned.add(entry);
            level++;
        }

        return returned;
    }
}
