package unnamed;

import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcGuildResearch;
import jp.talveren.rpgplus.common.model.json.AcResearchBuilding;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Builds every research lookup from the database once: researches, upgrades, reward items, bonus
 * groups and materials. It also builds this building's research levels and availability from data.
 * Upgrade costs and times are reduced by the player's bonuses before any map is filled.
 */
public class ResearchCache {
    /**
     * MEMBER VARIABLES:
     */
    //Map of research ids to research DbRows
    public HashMap<Integer, AcResearch> researchById = new HashMap<Integer, AcResearch>();

    //Map of upgrade ids to upgrade DbRows
    public HashMap<Integer, AcResearchUpgrade> upgradeById = new HashMap<Integer, AcResearchUpgrade>();

    //Map of research by type
    public HashMap<String, ArrayList<AcResearch>> researchesByType = new HashMap<String, ArrayList<AcResearch>>();

    //Map of upgrades by Pair (research id, level)
    public HashMap<Pair<Integer, Integer>, AcResearchUpgrade> upgradesByResearchLevel =
            new HashMap<Pair<Integer, Integer>, AcResearchUpgrade>();

    //Map of lists of upgrades by research id
    public HashMap<Integer, ArrayList<AcResearchUpgrade>> upgradesByResearch =
            new HashMap<Integer, ArrayList<AcResearchUpgrade>>();

    //Map of reward items by item id
    public HashMap<Integer, Item> itemsById = new HashMap<Integer, Item>();

    //Map of bonus groups by upgrade id
    public HashMap<Integer, BonusGroup> bonusGroupsByUpgrade = new HashMap<Integer, BonusGroup>();

    //Map of materials by id
    public HashMap<Integer, AcMaterial> materialsById = new HashMap<Integer, AcMaterial>();

    //Research levels
    public HashMap<Integer, Integer> researchLevels = new HashMap<Integer, Integer>();

    //research availability list
    public HashMap<Integer, Boolean> researchAvailable = new HashMap<Integer, Boolean>();

    /**
     * CONSTRUCTOR
     */
    public ResearchCache(DatabaseAdapter dbAdapter, AcResearchBuilding data) {
        //Get the list of all research
        List<AcResearch> researches = RPGPlusApplication.database.getValidAcResearchs(dbAdapter);

        //Put all the research into a bunch of maps
        Iterator<AcResearch> iter = researches.iterator();
        while (iter.hasNext()) {
            AcResearch research = iter.next();
            //If research should not be viewed yet, remove it and move on
            if (GameServices.messageCenter.isInFuture(research.release_date)) {
                // Removing from the researches list itself means the availability loop below only
                // visits research that is already released.
                iter.remove();
                continue;
            }

            //Put in the id map
            researchById.put(research.id, research);

            //Put in the type map
            ArrayList<AcResearch> typeList;
            if (researchesByType.containsKey(research.type)) {
                 typeList = researchesByType.get(research.type);
            }
            else {
                typeList = new ArrayList<AcResearch>();
            }
            typeList.add(research);
            // The put is needed only for a newly created list, since an existing list was changed
            // in place.
            researchesByType.put(research.type, typeList);
        }

        //Create and fill the upgrade maps
        List<AcResearchUpgrade> upgrades = RPGPlusApplication.database.getValidAcResearchUpgrades(dbAdapter);

        // Apply research buffs
        BonusCalculator calc = GameDataManager.INSTANCE.playerState.attackEffects;
        // This has to run before the upgrades are indexed, so every map holds the reduced costs
        // and times. Any fractional result is cut toward zero by the casts, for example 99.6
        // becomes 99.
        for (AcResearchUpgrade upgrade : upgrades) {
            upgrade.required_ac_material_quantity1 =
                    (long) (calc.applyCostPercent("ac_research_cost_down", upgrade.required_ac_material_quantity1));
            upgrade.required_ac_material_quantity2 =
                    (long) (calc.applyCostPercent("ac_research_cost_down", upgrade.required_ac_material_quantity2));
            upgrade.required_ac_material_quantity3 =
                    (long) (calc.applyCostPercent("ac_research_cost_down", upgrade.required_ac_material_quantity3));
            upgrade.required_ac_material_quantity4 =
                    (long) (calc.applyCostPercent("ac_research_cost_down", upgrade.required_ac_material_quantity4));
            upgrade.seconds_to_complete =
                    (int) (calc.applyCostPercent("ac_research_timecost_down", upgrade.seconds_to_complete));
        }


        // All maps are keyed, so a later upgrade with the same id, or the same research id and
        // level, replaces an earlier one.
        for (AcResearchUpgrade upgrade : upgrades) {
            //Put into upgrade by id map
            upgradeById.put(upgrade.id, upgrade);

            //Put into upgradesBylevel map
            upgradesByResearchLevel.put(new Pair(upgrade.research_id, upgrade.level), upgrade);

            //put into item map
            itemsById.put(upgrade.reward_item_id, RPGPlusApplication.database.getItem(dbAdapter, upgrade.reward_item_id));

            //Put into upgradesByResearch map
            ArrayList<AcResearchUpgrade> researchList;
            if (upgradesByResearch.containsKey(upgrade.research_id)) {
                researchList = upgradesByResearch.get(upgrade.research_id);
            }
            else {
                researchList = new ArrayList<AcResearchUpgrade>();
            }
            researchList.add(upgrade);
            upgradesByResearch.put(upgrade.research_id, researchList);

            //Put into bonus group map
            BonusCarrier bCarrier = RPGPlusApplication.database.getBonusCarrier(dbAdapter, upgrade.reward_item_id);
            BonusGroup bGroup = RPGPlusApplication.database.getBonusGroupById(dbAdapter, bCarrier.mBonusGroupId);
            bonusGroupsByUpgrade.put(upgrade.id, bGroup);
        }

        //Create and fill the materials map
        List<AcMaterial> materials = RPGPlusApplication.database.getAcMaterials(dbAdapter);
        for (AcMaterial material : materials) {
            materialsById.put(material.id, material);
        }

        //If we actually have research information from this building
        if (data.researchList != null) {
            //Create map of the AcGuildResearch from this building
            HashMap<Integer, Integer> researchLevels = new HashMap<Integer, Integer>();
            // A research id listed in more than one category keeps the last level read. Boosts are
            // read after time, and time after resources.
            List<List<AcGuildResearch>> list = Arrays.asList(data.researchList.resources, data.researchList.time, data.researchList.boosts);
            for (List<AcGuildResearch> category : list) {
                //If there are any, add them to map
                if (category == null) continue;
                for(AcGuildResearch research : category) {
                    researchLevels.put(research.researchId, research.level);
                }
            }

            //save the map
            this.researchLevels = researchLevels;

            //check current building levels to see if we can research
            HashMap<Integer, Integer> levels = researchLevels;
            // When researchList is null, researchLevels and researchAvailable keep their empty
            // initial maps.
            HashMap<Integer, Boolean> availability = new HashMap<Integer, Boolean>();
            for (AcResearch research : researches) {
                //Get the research id
                Integer id = research.id;

                //Initialise availability of this research as true
                boolean avail = true;

                //Loop through the 3 requirements
                List<Pair<Integer, Integer>> reqs = Arrays.asList(
                        new Pair(research.required_research1_id, research.required_research1_level),
                        new Pair(research.required_research2_id, research.required_research2_level),
                        new Pair(research.required_research3_id, research.required_research3_level)
                );
                // A requirement blocks only when its id is a known research and this building's
                // level for it, taken as 0 when none is recorded, is below the required one. For
                // example, required level 3 with recorded level 2 blocks. Unknown ids never block.
                Iterator<Pair<Integer, Integer>> itr = reqs.iterator();
                while (itr.hasNext()) {
                    Pair<Integer,Integer> req = itr.next();

                    //If the requirement is a known research and this building's level for it (0 if none) is too low,
                    //set availability to false and break from looping through the requirements
                    if (researchById.containsKey(req.first) && (levels.containsKey(req.first) ? levels.get(req.first) : 0) < req.second) {
                        avail = false;
                        break;
                    }
                }

                // Every released research gets an entry, and it is true unless a requirement
                // blocked it.
                availability.put(id, avail);
            }

            //Save availability map
            this.researchAvailable = availability;
        }
    }
}
