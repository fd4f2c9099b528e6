/*
 * Turns each running job of the alliance city into a speed-up timer for the HUD. The job list
 * comes from the city info; doInBackground looks up the database rows that name each job and
 * appends a timer to the shared timers list for each job whose rows were found. The list, filled
 * in place, then goes to the listener in onPostExecute.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.map.AcHudValuesHelper;
import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcResource;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Building;

/**
 * Builds the alliance city HUD's speed-up timers, one per running job of the city (upgrades, productions, researches),
 * from the static rows that name them, and hands them to the listener.
 */
public class LoadBoostIconsTask extends DatabaseAgent.DatabaseTask {
    public final AcHudValuesHelper helper;
    public final AllianceCityInfo allianceCityInfo;
    /**
     * Owned by the caller and only appended to, never cleared, so timers already in it stay ahead
     * of the new ones.
     */
    public final List<SpeedUpTimer> timers;
    public final AcHudValuesHelper.OnCreatedListener listener;

    public LoadBoostIconsTask(AcHudValuesHelper helper, DatabaseAgent agent, AllianceCityInfo allianceCityInfo,
            List<SpeedUpTimer> timers, AcHudValuesHelper.OnCreatedListener listener) {
        // DatabaseTask is an inner class of DatabaseAgent, so its constructor needs an enclosing
        // agent instance, given by the qualified super call.
        agent.super();
        this.helper = helper;
        this.allianceCityInfo = allianceCityInfo;
        this.timers = timers;
        this.listener = listener;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Each timer gets a fresh builder, so no field carries over from the previous job.
        for (SpeedUpItem item : allianceCityInfo.createCurrentSpeedUpItemList()) {
            SpeedUpTimer.Builder builder = new SpeedUpTimer.Builder();
            builder.activity = AcHudValuesHelper.getMapActivity(helper);
            builder.speedUpItem = item;
            if (item.getType() == 0) {
                // an upgrade: the building row, the icon by its city building
                List<Building> buildings = RPGPlusApplication.database.getBuildings(adapter,
                        Collections.singletonList(String.valueOf(item.getId())));
                // An empty lookup leaves building null, which the check before adding the timer
                // can reject.
                builder.building = buildings.isEmpty() ? null : buildings.get(0);
                // Type 0 items must be AcGuildUpgradeBuilding or this cast throws
                // ClassCastException; the timer id is the city building id, not the id used to
                // find the building row.
                builder.id = ((AcGuildUpgradeBuilding) item).ac_building_id;
            } else if (item.getType() == 1) {
                // a resource production: the produced resource's item
                AcProduceAcResource produce = RPGPlusApplication.database.getAcProduceAcResource(adapter, item.getId());
                // Scans every resource row; if more than one matches the produced resource id, the
                // last one sets item and id.
                for (AcResource resource : RPGPlusApplication.database.getAcResources(adapter)) {
                    if (resource.id == produce.produced_ac_resource_id) {
                        builder.item = RPGPlusApplication.database.getItem(adapter, resource.item_id);
                        builder.id = resource.id;
                    }
                }
            } else if (item.getType() == 2) {
                // a material production: the produced material's item
                for (AcProduceAcMaterial produce : RPGPlusApplication.database.getAcProduceAcMaterials(adapter)) {
                    // Only the production with this job's id is followed; the whole materials
                    // table is then scanned for its produced material.
                    if (produce.id != item.getId()) continue;
                    for (AcMaterial material : RPGPlusApplication.database.getAcMaterials(adapter)) {
                        if (material.id == produce.produced_ac_material_id) {
                            builder.item = RPGPlusApplication.database.getItem(adapter, material.item_id);
                            builder.id = material.id;
                        }
                    }
                }
            } else if (item.getType() == 3) {
                // a research: its tree node and the bonus type of its reward
                for (AcResearchUpgrade upgrade : RPGPlusApplication.database.getAcResearchUpgrades(adapter)) {
                    // Only the upgrade whose id equals the job id yields a research; every other
                    // upgrade gives null and is skipped.
                    AcResearch research = upgrade.id == item.getId()
                            ? RPGPlusApplication.database.getAcResearch(adapter, upgrade.research_id) : null;
                    if (research == null) continue;
                    // Follows reward item to bonus carrier, carrier to bonus group, and group to
                    // bonus type.
                    BonusCarrier carrier = RPGPlusApplication.database.getBonusCarrier(adapter, upgrade.reward_item_id);
                    BonusGroup group = RPGPlusApplication.database.getBonusGroupById(adapter, carrier.mBonusGroupId);
                    builder.researchItem = research;
                    builder.bonusType = RPGPlusApplication.database.getBonusTypeById(adapter, group.mBonusTypeId);
                    builder.id = research.id;
                }
            }
            // a job whose static rows are not there has no timer
            if (builder.id != -1 && (builder.item != null || builder.building != null || builder.researchItem != null)) {
                // For example, a resource production whose resource row matched has item and id
                // set, so a timer is added; if no row matched, the timer is skipped.
                timers.add(builder.build());
            }
        }
    }

    @Override
    public void onPostExecute() {
        listener.onCreated(timers);
    }
}
