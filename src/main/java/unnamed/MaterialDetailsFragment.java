/*
 * Lists, level by level, what the hosting MaterialBuildingActivity's building unlocks, so the
 * fragment must sit in that activity. onCreateView groups the activity's pendingProduceMaterials
 * by required building level and turns each group into newline-separated unlock lines, using names
 * from itemCache. It pairs each group with the level's entry in producedQuantities, then shows the
 * records sorted by level through a MaterialDetailsAdapter.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcMaterial;

public class MaterialDetailsFragment extends Fragment {

    public ListView listView;
    public MaterialDetailsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<TimestampedRecord> levelsAndMaterials = new ArrayList<>();

        View view = inflater.inflate(ResourceIds.getLayout("ac_building_details"), container, false);

        MaterialBuildingActivity activity = (MaterialBuildingActivity)this.getActivity();

        // A HashMap keeps no level order, which is why the records are sorted afterwards.
        Map<Integer, List<Pair<Integer, Long>>> levelMaterialMap = new HashMap<>();
        for (AcProduceAcMaterial produceMaterial: activity.pendingProduceMaterials) {
            // The rows (level 2, material 7, 10) and (level 2, material 9, 5) give the entry 2 →
            // [(7, 10), (9, 5)].
            List<Pair<Integer, Long>> materialQuantities = levelMaterialMap.get(produceMaterial.required_building_level);
            if (materialQuantities == null) {
                materialQuantities = new ArrayList<>();
                levelMaterialMap.put(produceMaterial.required_building_level, materialQuantities);
            }
            materialQuantities.add(new Pair<>(Integer.valueOf(produceMaterial.produced_ac_material_id), Long.valueOf(produceMaterial.produced_ac_material_quantity)));
        }

        for (Map.Entry<Integer, List<Pair<Integer, Long>>> entry: levelMaterialMap.entrySet()) {
            String levelString = "";
            for (Pair<Integer, Long> materialQuantity: entry.getValue()) {
                // A material missing from itemCache is skipped. If every material of a level is
                // missing, the level still appears with empty text, provided producedQuantities
                // has that level.
                if (activity.itemCache.get(materialQuantity.first) == null) {
                    String tag = MaterialDetailsFragment.class.getSimpleName();
                    String message = "Material ID " + materialQuantity.first + " is not found in acMaterial";
                    continue;
                }
                // The separator goes only before the second and later lines, so the text has no
                // leading or trailing newline.
                if (!levelString.isEmpty()) {
                    levelString = CommonUtils.concatStrings(levelString, "\n");
                }
                // The unlock string resource is formatted with the material's name and its
                // quantity.
                String unlockString = getString(ResourceIds.getString("ac_material_details_unlock"), activity.itemCache.get(materialQuantity.first).mName, materialQuantity.second);
                levelString = CommonUtils.newStringBuilder(levelString).append(unlockString).toString();
            }

            Long maxStorageSize = activity.producedQuantities.get(entry.getKey());
            // A level without an entry in producedQuantities is left out of the list entirely.
            if (maxStorageSize == null) {
                String tag = MaterialDetailsFragment.class.getSimpleName();
                String message = "Level " + entry.getKey() + " is not found in acBuildingUpgrade";
                continue;
            }

            levelsAndMaterials.add(new TimestampedRecord(entry.getKey(), levelString, maxStorageSize));
        }

        Collections.sort(levelsAndMaterials, new LevelComparator());
        adapter = new MaterialDetailsAdapter(this.getActivity(), levelsAndMaterials);

        listView = view.findViewById(ResourceIds.getId("detail_list"));
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Orders records by ascending index with explicit -1/0/1 results; indices 3 and 1 compare as
     * 1, which puts index 1 first.
     */
    private static class LevelComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            TimestampedRecord leftRecord = (TimestampedRecord)lhs;
            TimestampedRecord rightRecord = (TimestampedRecord)rhs;
            if (leftRecord.index > rightRecord.index) {
                return 1;
            } else if (leftRecord.index == rightRecord.index) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
