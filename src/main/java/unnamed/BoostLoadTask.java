/*
 * Builds the list of temporary boosts shown for an alliance-city building. On the database thread,
 * doInBackground loads three things: the bonus group and reward item of every boost type matching
 * boostType, every AC material with its item, and the bonus types of the boosts already active on
 * the building. onPostExecute then chooses which types to show from each list in castedTypeMap. It
 * turns each one into a TimelineEntry through createBoostEntry, sorts them with
 * StartOffsetComparator and sets a TemporaryBoostAdapter on the fragment's list. createBoostEntry
 * reads the maps that doInBackground fills, so it only works after that step has run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildTemporaryBoostActive;
import jp.talveren.rpgplus.common.model.json.AcTemporaryBoostBuilding;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcTemporaryBoostType;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;

public class BoostLoadTask extends DatabaseAgent.DatabaseTask {
    /**
     * Bonus type ids of the boosts already running on the building. onPostExecute hides any type
     * whose bonus type is in this set.
     */
    public final Set<Integer> activeBonusTypeIds = new HashSet();
    public final TemporaryBoostBuildingActivity activity;
    public final AcTemporaryBoostBuilding building;
    public final String boostType;
    /**
     * AC material rows keyed by material id. Every material is stored, because any of them may be
     * named in a type's four requirement slots.
     */
    public final Map<Integer, AcMaterial> acMaterialsById = new HashMap();
    /**
     * Each value is cast to an ArrayList of AcTemporaryBoostType. The keys are used only to reach
     * those lists.
     */
    public final HashMap castedTypeMap;
    /**
     * Filled under each carrier's id, while every read in this class looks it up with a type's
     * reward_item_id.
     */
    public final Map<Integer, BonusGroup> bonusGroupsByCarrier = new HashMap();
    /**
     * fragment provides the list view that receives the adapter; parent is the fragment handed to
     * that adapter.
     */
    public final TemporaryBoostFragment fragment;
    public final Map<Integer, Item> itemsByMaterial = new HashMap();
    public final Map<Integer, Item> itemsByReward = new HashMap();
    public final TemporaryBoostFragment parent;

    public BoostLoadTask(TemporaryBoostFragment fragment, DatabaseAgent agent, HashMap castedTypeMap, String castedBoostType, AcTemporaryBoostBuilding building, TemporaryBoostBuildingActivity activity, TemporaryBoostFragment parent) {
        agent.super();
        this.fragment = fragment;
        this.castedTypeMap = castedTypeMap;
        this.boostType = castedBoostType;
        this.building = building;
        this.activity = activity;
        this.parent = parent;
    }

    @Override // jp.talveren.databasesdk.DatabaseAgent.DatabaseTask
    public void doInBackground(DatabaseAdapter adapter) {
        Iterator keysIterator = this.castedTypeMap.keySet().iterator();
        while (keysIterator.hasNext()) {
            Iterator boostTypesIterator = ((ArrayList) this.castedTypeMap.get(keysIterator.next())).iterator();
            while (true) {
                if (!boostTypesIterator.hasNext()) {
                    break;
                }
                AcTemporaryBoostType typeRow = (AcTemporaryBoostType) boostTypesIterator.next();
                // Only rows of the requested boost type get a bonus group and a reward item here,
                // so later lookups for other types find nothing.
                if (typeRow.type.equals(this.boostType)) {
                    BonusCarrier carrier = RPGPlusApplication.database.getBonusCarrier(adapter, typeRow.reward_item_id);
                    BonusGroup group = RPGPlusApplication.database.getBonusGroupById(adapter, carrier.mBonusGroupId);
                    this.bonusGroupsByCarrier.put(Integer.valueOf(carrier.mCarrierId), group);
                    Item rewardItem = RPGPlusApplication.database.getItem(adapter, typeRow.reward_item_id);
                    this.itemsByReward.put(Integer.valueOf(typeRow.reward_item_id), rewardItem);
                }
            }
        }
        Iterator acMaterialsIterator = RPGPlusApplication.database.getAcMaterials(adapter).iterator();
        while (acMaterialsIterator.hasNext()) {
            AcMaterial material = (AcMaterial) acMaterialsIterator.next();
            int materialId = material.id;
            Item materialItem = RPGPlusApplication.database.getItem(adapter, material.item_id);
            this.acMaterialsById.put(Integer.valueOf(materialId), material);
            this.itemsByMaterial.put(Integer.valueOf(materialId), materialItem);
        }
        // Each active boost is resolved to its type through the activity's boostTypesById, then to
        // its bonus group. Every active boost id must be present in that map.
        Iterator<AcGuildTemporaryBoostActive> it = this.building.currentBoost.iterator();
        while (it.hasNext()) {
            AcTemporaryBoostType activeType = this.activity.boostTypesById.get(it.next().boostId);
            BonusGroup activeGroup = this.bonusGroupsByCarrier.get(activeType.reward_item_id);
            // Active boosts whose group was not loaded, such as boosts of another type, add
            // nothing to the set.
            if (activeGroup != null) {
                this.activeBonusTypeIds.add(Integer.valueOf(activeGroup.mBonusTypeId));
            }
        }
    }

    /**
     * Turns one boost type into a list entry. The title is the name, the subtitle is the reward
     * image path, the priority is the bonus percent, the category is the formatted duration, the
     * spans are the material needs, and the two offsets are the required and current building
     * levels. The type's bonus group must have been loaded, so the type has to match boostType.
     */
    public final TimelineEntry createBoostEntry(AcTemporaryBoostType type) {
        int id = type.id;
        String name = type.name;
        String shownImage = ImagePaths.rowImagePath(this.itemsByReward.get(Integer.valueOf(type.reward_item_id)));
        BonusGroup group = this.bonusGroupsByCarrier.get(type.reward_item_id);
        BonusCalculator calculator = GameDataManager.INSTANCE.playerState.attackEffects;
        // The raw bonus is the reward quantity times the group's amount. For example, quantity 3
        // with amount 5 sends 15 to getPercentIncrease.
        int bonus = calculator.getPercentIncrease(type.getApplyBonusType(group.mBonusTypeId), type.reward_item_quantity * group.mBonusAmount);
        // The base duration is first adjusted by the player's "ac_boost_time_increase" modifier,
        // then cut to whole seconds before formatting.
        String duration = NumberFormatter.formatDuration((int) calculator.applyCostPercent("ac_boost_time_increase", type.duration_seconds));
        List<TimelineEntry.TimeSpan> spans = new ArrayList<>();
        // Each of the four requirement slots adds a span only when its material id is non-zero.
        // Ids 7, 0, 9, 0 give two spans, in slot order.
        if (type.required_ac_material_id1 != 0) {
            long needed = (long) type.required_ac_material_quantity1;
            AcMaterial material1 = this.acMaterialsById.get(Integer.valueOf(type.required_ac_material_id1));
            // The amount held is the building's stock for the material's type and level. Each span
            // pairs it with the amount needed and the material's image.
            long have = this.building.acMaterials.getQuantity(material1.type_id, material1.level);
            spans.add(new TimelineEntry.TimeSpan(needed, have, ImagePaths.rowImagePath(this.itemsByMaterial.get(Integer.valueOf(type.required_ac_material_id1)))));
        }
        if (type.required_ac_material_id2 != 0) {
            long needed2 = (long) type.required_ac_material_quantity2;
            AcMaterial material2 = this.acMaterialsById.get(Integer.valueOf(type.required_ac_material_id2));
            long have2 = this.building.acMaterials.getQuantity(material2.type_id, material2.level);
            spans.add(new TimelineEntry.TimeSpan(needed2, have2, ImagePaths.rowImagePath(this.itemsByMaterial.get(Integer.valueOf(type.required_ac_material_id2)))));
        }
        if (type.required_ac_material_id3 != 0) {
            long needed3 = (long) type.required_ac_material_quantity3;
            AcMaterial material3 = this.acMaterialsById.get(Integer.valueOf(type.required_ac_material_id3));
            long have3 = this.building.acMaterials.getQuantity(material3.type_id, material3.level);
            spans.add(new TimelineEntry.TimeSpan(needed3, have3, ImagePaths.rowImagePath(this.itemsByMaterial.get(Integer.valueOf(type.required_ac_material_id3)))));
        }
        if (type.required_ac_material_id4 != 0) {
            long needed4 = (long) type.required_ac_material_quantity4;
            AcMaterial material4 = this.acMaterialsById.get(Integer.valueOf(type.required_ac_material_id4));
            long have4 = this.building.acMaterials.getQuantity(material4.type_id, material4.level);
            spans.add(new TimelineEntry.TimeSpan(needed4, have4, ImagePaths.rowImagePath(this.itemsByMaterial.get(Integer.valueOf(type.required_ac_material_id4)))));
        }
        TimelineEntry.TimelineEntryBuilder builder = new TimelineEntry.TimelineEntryBuilder();
        builder.id = id;
        builder.title = name;
        builder.subtitle = shownImage;
        builder.priority = bonus;
        builder.category = duration;
        builder.spans = spans;
        // The required level and the building's current level travel in the offset fields, so the
        // comparator and adapter can compare them.
        builder.startOffset = type.required_building_level;
        builder.endOffset = this.building.buildingLevel;
        return new TimelineEntry(builder);
    }

    @Override // jp.talveren.databasesdk.DatabaseAgent.DatabaseTask
    public void onPostExecute() {
        List<TimelineEntry> shownBoosts = new ArrayList<>();
        Iterator keysIterator = this.castedTypeMap.keySet().iterator();
        while (keysIterator.hasNext()) {
            ArrayList<AcTemporaryBoostType> boostsList = (ArrayList) this.castedTypeMap.get(keysIterator.next());
            // The first type of each list is taken as its lowest level, so every list must hold at
            // least one element.
            AcTemporaryBoostType minBoostType = boostsList.get(0);
            // A list goes through the loop when the building has reached the first type's level or
            // the first type is of another kind. Otherwise only that first type is shown. At
            // building level 3 with a matching first type that needs level 5, one entry appears
            // for it.
            if (this.building.buildingLevel >= minBoostType.required_building_level || !minBoostType.type.equals(this.boostType)) {
                Iterator it = boostsList.iterator();
                while (it.hasNext()) {
                    AcTemporaryBoostType tempBoost = (AcTemporaryBoostType) it.next();
                    // Only types of the requested kind whose required level equals the building
                    // level exactly are shown. Types for lower or higher levels are skipped.
                    if (tempBoost.type.equals(this.boostType) && this.building.buildingLevel == tempBoost.required_building_level) {
                        // A type is skipped when its bonus type is already active on the building.
                        if (this.activeBonusTypeIds.contains(Integer.valueOf(this.bonusGroupsByCarrier.get(Integer.valueOf(tempBoost.reward_item_id)).mBonusTypeId))) {
                            continue;
                        }
                        shownBoosts.add(createBoostEntry(tempBoost));
                    }
                }
            } else {
                shownBoosts.add(createBoostEntry(minBoostType));
            }
        }
        Collections.sort(shownBoosts, new StartOffsetComparator(this));
        TemporaryBoostFragment.getBoostList(this.fragment).setAdapter(new TemporaryBoostAdapter(this.parent, shownBoosts));
    }
}
