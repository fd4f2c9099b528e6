/*
 * Database task that builds the requirement list for one alliance city building upgrade and shows
 * it in the fragment's list. doInBackground gathers up to three building prerequisites, the
 * guild's money and every alliance city resource, each pairing what the guild has with what the
 * upgrade asks for. It then drops entries whose endTime is not positive and flags any entry whose
 * endTime exceeds its startTime. onPostExecute reads the requirements and hasUnmetRequirement that
 * doInBackground wrote, binds them to a MaterialRequirementAdapter and shows either an error or
 * the upgrade button.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.common.model.json.AcGuildBuilding;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;

public class BuildingUpgradeLoadTask extends DatabaseAgent.DatabaseTask
{
    public final UpgradeListFragment fragment;
    public final AcBuildingUpgrade upgrade;
    /**
     * Filled by doInBackground and handed as is to the adapter in onPostExecute.
     */
    public final List<IconEntry> requirements = new ArrayList<IconEntry>();
    /**
     * Set when at least one kept or dropped entry has endTime above startTime; it decides between
     * the error and the upgrade button.
     */
    public boolean hasUnmetRequirement = false;

    public BuildingUpgradeLoadTask(final UpgradeListFragment fragment, final DatabaseAgent databaseAgent, final AcBuildingUpgrade upgrade) {
        // Qualified superclass call needed because DatabaseTask is an inner class of DatabaseAgent
        // and must be bound to an enclosing agent instance.
        databaseAgent.super();
        this.fragment = fragment;
        this.upgrade = upgrade;
    }

    @Override
    public void doInBackground(final DatabaseAdapter adapter) {
        // Slot i of this array pairs with slot i of the levels array below; the upgrade row holds
        // exactly three such pairs.
        final int[] buildingRequirements = { (int) this.upgrade.required_ac_building_id1, (int) this.upgrade.required_ac_building_id2, (int) this.upgrade.required_ac_building_id3 };
        final int[] buildingLevels = { (int) this.upgrade.required_ac_building_level1, (int) this.upgrade.required_ac_building_level2, (int) this.upgrade.required_ac_building_level3 };
        // Keyed by ac_building_id; if two guild buildings share an id, the later one wins.
        final Map<Integer, AcGuildBuilding> guildBuildingMap = new HashMap<Integer, AcGuildBuilding>();
        for (final AcGuildBuilding guildBuilding : GameDataManager.INSTANCE.allianceCityInfo.buildings) {
            guildBuildingMap.put(guildBuilding.ac_building_id, guildBuilding);
        }
        final Map<Integer, AcBuilding> acBuildingMap = new HashMap<Integer, AcBuilding>();
        for (final AcBuilding building : RPGPlusApplication.database.getAcBuildings(adapter)) {
            acBuildingMap.put(building.id, building);
        }
        // A slot whose building id or level is zero is skipped, so an upgrade with one
        // prerequisite yields one entry.
        for (int i = 0; i < 3; ++i) {
            if (buildingRequirements[i] != 0 && buildingLevels[i] != 0) {
                final AcGuildBuilding guildBuilding2 = guildBuildingMap.get(buildingRequirements[i]);
                // Guild lacks this building: the entry shows the static building name with current
                // level 0 against the required level.
                if (guildBuilding2 == null) {
                    final AcBuilding building2 = acBuildingMap.get(buildingRequirements[i]);
                    final IconEntry entry = new IconEntry("empty", building2.name, 0L, buildingLevels[i], true);
                    this.requirements.add(entry);
                }
                else {
                    // The guild's building row gives the game building id, which is looked up for
                    // the icon entry alongside the guild's current level.
                    final int buildingId = guildBuilding2.building_id;
                    final Building building3 = RPGPlusApplication.database.getBuilding(adapter, buildingId);
                    final IconEntry entry2 = new IconEntry(building3, guildBuilding2.level, buildingLevels[i], true);
                    this.requirements.add(entry2);
                }
            }
        }
        // Only the first resource whose id is money is added; the break stops further matches.
        for (final GuildResources guildResource : GameDataManager.INSTANCE.getGuildDetails().mResourceList) {
            if ("money".equals(guildResource.mId)) {
                final String title = this.fragment.getString(ResourceIds.getString("alliance_city_item_money"));
                final IconEntry moneyEntry = new IconEntry("", title, guildResource.mResourceAmount, this.upgrade.required_soft_currency_quantity, true);
                this.requirements.add(moneyEntry);
                break;
            }
        }
        final Map<String, Long> allianceCityResources = GameDataManager.INSTANCE.allianceCityInfo.acResources.createResourcesMap();
        final Map<String, Long> requiredResources = this.upgrade.createRequiredResourcesMap();
        // Every resource name must be in both maps, since the Long values are unboxed into long
        // and a missing key would throw NullPointerException.
        for (final AcResource resource : RPGPlusApplication.database.getAcResources(adapter)) {
            final Item item = RPGPlusApplication.database.getItem(adapter, resource.item_id);
            final long alreadyHas = allianceCityResources.get(resource.name);
            final long required = requiredResources.get(resource.name);
            final IconEntry resourceEntry = new IconEntry(ImagePaths.rowImagePath(item), item.mName, alreadyHas, required, true);
            this.requirements.add(resourceEntry);
        }
        // Removal is deferred to a second list because removing from requirements while iterating
        // it would throw ConcurrentModificationException.
        final List<IconEntry> itemsToRemove = new ArrayList<IconEntry>();
        for (final IconEntry requirement : this.requirements) {
            if (requirement.endTime <= 0L) {
                itemsToRemove.add(requirement);
            }
            // For example, an entry with startTime 3 and endTime 5 sets the flag, while one with
            // endTime 0 is only removed.
            if (requirement.endTime > requirement.startTime) {
                this.hasUnmetRequirement = true;
            }
        }
        this.requirements.removeAll(itemsToRemove);
    }

    @Override
    public void onPostExecute() {
        final MaterialRequirementAdapter adapter = new MaterialRequirementAdapter(this.fragment.getActivity().getApplicationContext(), this.requirements);
        UpgradeListFragment.getListView(this.fragment).setAdapter(adapter);
        // The error branch checks the activity type before casting; the else branch casts directly
        // to show the upgrade button.
        if (this.hasUnmetRequirement) {
            if (this.fragment.getActivity() instanceof BuildingUpgradeActivity) {
                ((BuildingUpgradeActivity)this.fragment.getActivity()).showError("ac_building_upgrade_error_not_meet_requirement");
            }
        }
        else {
            ((BuildingUpgradeActivity) this.fragment.getActivity()).showUpgradeButton();
        }
    }
}
