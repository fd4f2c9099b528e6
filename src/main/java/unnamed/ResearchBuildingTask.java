/*
 * Database task that builds one row per level of a research building for a details list. In the
 * background it maps each level to the building's upgrade metascore. It also maps each level to a
 * newline-joined list of research upgrades that require it, written as "name Lv n". onPostExecute
 * then sets an adapter over these rows on the fragment's list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcResearchBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;

public class ResearchBuildingTask extends DatabaseAgent.DatabaseTask {

    public final BuildingDetailsFragment fragment;
    public final AcResearchBuilding building;
    public final Context context;
    /**
     * Filled in doInBackground and read in onPostExecute, so the background step must finish
     * first.
     */
    public final List<TimestampedRecord> items = new ArrayList<>();

    public ResearchBuildingTask(BuildingDetailsFragment fragment, DatabaseAgent databases, AcResearchBuilding building, Context context) {
        databases.super();
        this.fragment = fragment;
        this.building = building;
        this.context = context;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        Map<Integer, Long> costs = new HashMap<>();
        for (AcBuildingUpgrade upgrade : RPGPlusApplication.database.getAcBuildingUpgrades(db)) {
            // Only this building's upgrades are kept; if a level repeats, the later metascore
            // overwrites the earlier one.
            if (upgrade.ac_building_id == this.building.acBuildingId)
                costs.put(upgrade.building_level, upgrade.metascore);
        }
        final Map<Integer, String> messages = new HashMap<>();
        for (AcResearchUpgrade upgrade : RPGPlusApplication.database.getAcResearchUpgrades(db)) {
            // Research upgrades with no building requirement are left out.
            if (upgrade.required_building_level == 0) continue;
            String message = "";
            if (messages.containsKey(upgrade.required_building_level)) {
                message = messages.get(upgrade.required_building_level);
            }
            // A newline is added only between entries: "Armor Lv 1" followed by "Speed Lv 2"
            // becomes "Armor Lv 1\nSpeed Lv 2".
            if (!message.isEmpty())
                message = CommonUtils.concatStrings(message, "\n");
            AcResearch research = RPGPlusApplication.database.getAcResearch(db, upgrade.research_id);
            // An unknown research id is skipped, and the newline just added is dropped with the
            // local string.
            if (null == research) {
                continue;
            }
            message = CommonUtils.newStringBuilder(message).append(research.name).append(" Lv ").append(upgrade.level).toString();
            messages.put(upgrade.required_building_level, message);
        }
        // Levels run from 1 to maxLevel inclusive; a level with no research gets a null message.
        for (int i = 1; i <= this.building.maxLevel; i++) {
            final String message = messages.get(i);
            // Unboxing a missing cost throws NullPointerException, so every level up to maxLevel
            // needs an upgrade row for this building.
            final long score = costs.get(i);
            this.items.add(new TimestampedRecord(i, message, score));
        }
    }

    @Override
    public void onPostExecute() {
        BuildingDetailsFragment.getDetailList(this.fragment).setAdapter(new MaterialDetailsAdapter(this.context, this.items));
    }
}
