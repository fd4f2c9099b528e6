/*
 * Fragment that shows the upgrade details of a store building in a list. onCreateView inflates the
 * layout and keeps the list view, and it starts a LoadUpgradesTask for the activity's store
 * building only when the host is a StoreBuildingActivity. The instance helpers group random store
 * slot ids by the building level that unlocks them, and turn one upgrade's level into a text that
 * lists those ids. Static wrappers expose these helpers and the list view to other classes of the
 * package.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcStoreBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcRandomStoreSlot;

public class BuildingDetailsFragment2 extends Fragment {
    public ListView listView;

    public BuildingDetailsFragment2() {
    }

    public static HashMap<Integer, List<Integer>> getSlotsByLevel(BuildingDetailsFragment2 fragment, DatabaseAdapter adapter) {
        return fragment.querySlotsByLevel(adapter);
    }

    public static String getSlotText(BuildingDetailsFragment2 fragment, AcBuildingUpgrade upgrade, HashMap<Integer, List<Integer>> slots) {
        return fragment.buildSlotText(upgrade, slots);
    }

    public static ListView getListView(BuildingDetailsFragment2 fragment) {
        return fragment.listView;
    }

    /**
     * Groups the ids of the random store slots by the building level that unlocks them.
     */
    public final HashMap<Integer, List<Integer>> querySlotsByLevel(DatabaseAdapter adapter) {
        // Example: slots (id 3, level 2), (id 5, level 2) and (id 7, level 4) give {2: [3, 5], 4:
        // [7]}, and ids keep the order in which the database returns them.
        HashMap<Integer, List<Integer>> slotByLevel = new HashMap<>();
        List<Integer> slotsAtLevel;
        for (AcRandomStoreSlot slot : RPGPlusApplication.database.getAcRandomStoreSlots(adapter)) {
            if (slotByLevel.containsKey(slot.required_ac_building_level)) {
                slotsAtLevel = slotByLevel.get(slot.required_ac_building_level);
            } else {
                // A list is only created when a slot is about to be added to it, so no level in
                // the result maps to an empty list.
                slotsAtLevel = new ArrayList<>();
            }
            slotsAtLevel.add(slot.id);
            // Putting an existing list back does no harm, since it is the same object already
            // stored under that key.
            slotByLevel.put(slot.required_ac_building_level, slotsAtLevel);
        }
        return slotByLevel;
    }

    public final String buildSlotText(AcBuildingUpgrade upgrade, HashMap<Integer, List<Integer>> slots) {
        // Levels that unlock no slot show "-" instead.
        if (slots.containsKey(upgrade.building_level)) {
            String res = this.getActivity().getString(ResourceIds.getString("ac_store_unlock_slot_prefix"));
            List<Integer> levelSlots = slots.get(upgrade.building_level);
            for(int i : levelSlots) {
                // Each slot id is appended via CommonUtils.concatIntSuffix with a space as the
                // suffix; the substring below then removes one final character.
                res = CommonUtils.concatIntSuffix(res, i, " ");
            }
            // Drop the trailing separator.
            res = res.substring(0, res.length() - 1);
            return res;
        }
        return "-";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_building_details"), container, false);
        this.listView = (ListView) view.findViewById(ResourceIds.getId("detail_list"));
        // INVISIBLE rather than GONE hides the header value but keeps its space in the layout.
        view.findViewById(ResourceIds.getId("header_value")).setVisibility(View.INVISIBLE);
        // With any other host activity no task is started, and the list gets no adapter from this
        // fragment.
        if (getActivity() instanceof StoreBuildingActivity) {
            FragmentActivity activity = this.getActivity();
            AcStoreBuilding building = ((StoreBuildingActivity) getActivity()).storeBuilding;

            // requireNonNull throws a NullPointerException at once if the application has no
            // database agent, so the failure happens before the task is built.
            LoadUpgradesTask entryLoadTask = new LoadUpgradesTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), building, activity);
            entryLoadTask.execute(activity);
        }
        return view;
    }
}
