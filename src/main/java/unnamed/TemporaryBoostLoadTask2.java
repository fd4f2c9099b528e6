/*
 * In doInBackground, rebuilds the lookup maps of the TemporaryBoostBuildingActivity reached
 * through the command handler. These are boost types by id, by required building level and by
 * base_cache_key, reward items and bonus groups by reward item id, metascores per level of the
 * activity's building, and that building's name. onPostExecute closes the wait dialog, refreshes
 * the view and builds the tabs. It then selects the active-boost tab when a boost is running,
 * otherwise the combat tab.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcTemporaryBoostType;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;

/**
 * The temporary boost database hitting task.
 */
public class TemporaryBoostLoadTask2 extends DatabaseAgent.DatabaseTask {
    public final TemporaryBoostBuildingActivity.CommandHandler loaderState;

    public TemporaryBoostLoadTask2(TemporaryBoostBuildingActivity.CommandHandler commandHandler, DatabaseAgent agent) {
        agent.super();
        this.loaderState = commandHandler;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // The casts require the database to return ArrayList instances; any other Collection type
        // throws ClassCastException.
        ArrayList<AcTemporaryBoostType> temporaryBoostTypes = (ArrayList<AcTemporaryBoostType>) RPGPlusApplication.database.getAcTemporaryBoostTypes(databaseAdapter);
        ArrayList<AcBuildingUpgrade> buildingUpgrades = (ArrayList<AcBuildingUpgrade>) RPGPlusApplication.database.getAcBuildingUpgrades(databaseAdapter);
        // New maps are assigned on each run, so entries from an earlier load do not remain.
        loaderState.activity.boostTypesById = new HashMap();
        loaderState.activity.boostTypesByLevel = new HashMap();
        loaderState.activity.boostTypesByCategory = new HashMap();
        loaderState.activity.itemsById = new HashMap();
        loaderState.activity.bonusGroupsById = new HashMap();
        for (AcTemporaryBoostType boostType : temporaryBoostTypes) {
            // If two boost types share an id, the later one replaces the earlier; boost types that
            // share a reward item store that item again under the same key.
            loaderState.activity.boostTypesById.put(boostType.id, boostType);
            loaderState.activity.itemsById.put(boostType.reward_item_id, RPGPlusApplication.database.getItem(databaseAdapter, boostType.reward_item_id));
            // Groups boost types by required_building_level in database order, e.g. two types at
            // level 3 give {3: [a, b]}. The put in the else branch stores the same list that is
            // already in the map.
            if (!loaderState.activity.boostTypesByLevel.containsKey(boostType.required_building_level)) {
                ArrayList<AcTemporaryBoostType> levelGroup = new ArrayList<AcTemporaryBoostType>();
                levelGroup.add(boostType);
                loaderState.activity.boostTypesByLevel.put(boostType.required_building_level, levelGroup);
            } else {
                ArrayList<AcTemporaryBoostType> levelGroup = loaderState.activity.boostTypesByLevel.get(boostType.required_building_level);
                levelGroup.add(boostType);
                loaderState.activity.boostTypesByLevel.put(boostType.required_building_level, levelGroup);
            }
            // The same grouping, keyed by base_cache_key instead of by level.
            if (!loaderState.activity.boostTypesByCategory.containsKey(boostType.base_cache_key)) {
                ArrayList<AcTemporaryBoostType> levelGroup = new ArrayList<AcTemporaryBoostType>();
                levelGroup.add(boostType);
                loaderState.activity.boostTypesByCategory.put(boostType.base_cache_key, levelGroup);
            } else {
                ArrayList<AcTemporaryBoostType> levelGroup = loaderState.activity.boostTypesByCategory.get(boostType.base_cache_key);
                levelGroup.add(boostType);
                loaderState.activity.boostTypesByCategory.put(boostType.base_cache_key, levelGroup);
            }
            // Follows reward item id to its BonusCarrier, then follows the carrier's mBonusGroupId
            // to a BonusGroup, which is stored under the reward item id.
            BonusCarrier bonusCarrier = RPGPlusApplication.database.getBonusCarrier(databaseAdapter, boostType.reward_item_id);
            BonusGroup bonusGroup = RPGPlusApplication.database.getBonusGroupById(databaseAdapter, bonusCarrier.mBonusGroupId);
            loaderState.activity.bonusGroupsById.put(boostType.reward_item_id, bonusGroup);
        }
        // Keeps only upgrade rows for this activity's building, mapping each level to its
        // metascore; a later row for the same level replaces an earlier one.
        loaderState.activity.remainingTimeById = new HashMap();
        for (AcBuildingUpgrade acBuildingUpgrade : buildingUpgrades) {
            if (acBuildingUpgrade.ac_building_id != loaderState.activity.building.acBuildingId) {
                continue;
            }
            loaderState.activity.remainingTimeById.put(acBuildingUpgrade.building_level, acBuildingUpgrade.metascore);
        }
        Collection<AcBuilding> buildings = RPGPlusApplication.database.getAcBuildings(databaseAdapter);
        Iterator<AcBuilding> iterator = buildings.iterator();
        // Stops at the first building with a matching id; if none matches, allianceName keeps its
        // earlier value.
        while (true) {
            if (iterator.hasNext()) {
                AcBuilding building = iterator.next();
                if (building.id == loaderState.activity.building.acBuildingId) {
                    loaderState.activity.allianceName = building.name;
                    break;
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void onPostExecute() {
        WaitDialog.close();
        loaderState.activity.updateView();
        loaderState.activity.createTabs();
        // A null or empty currentBoost selects the combat tab; tabs are created before either tab
        // is selected.
        if (loaderState.activity.building.currentBoost != null && loaderState.activity.building.currentBoost.size() > 0) {
            loaderState.activity.setCurrentTab("ac_temporary_boost_tab_active");
        } else {
            loaderState.activity.setCurrentTab("ac_temporary_boost_tab_combat");
        }
    }
}
