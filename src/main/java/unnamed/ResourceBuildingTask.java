package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcResponseBonus;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcResource;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.text.CustomTextView;

/**
 * This task executes a database fetch of a resource building, modifying it's internal data structure and UI depending on
 * what is in it's production queue.
 */
public class ResourceBuildingTask extends DatabaseAgent.DatabaseTask {
    public final Context context;
    public final ResourceBuildingActivity activity;
    public final int buildingId;
    public Item item;
    public int productionQuantity;
    public AcProduceAcResource produceResource;
    public String buildingName;

    public ResourceBuildingTask(ResourceBuildingActivity activity, DatabaseAgent agent, int articleId, Context context) {
        // Qualified superclass call that ties this inner DatabaseTask to the given agent.
        agent.super();
        this.activity = activity;
        this.buildingId = articleId;
        this.context = context;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {

        // Set building name so we can change the title
        List<AcBuilding> buildings = RPGPlusApplication.database.getAcBuildings(databaseAdapter);
        for (AcBuilding building : buildings) {
            if (building.id == this.buildingId) {
                ResourceBuildingActivity.setBuildingName(this.activity, building.name);
                break;
            }
        }

        // Load the production options and keep an unmodified copy of them
        List<AcProduceAcResource> possibleProduction = RPGPlusApplication.database.getAcProduceAcResources(databaseAdapter);
        // The lists are replaced only when the data manager returns an ArrayList. Otherwise the
        // activity's previous production lists stay in use, and the later loops read them.
        if (possibleProduction instanceof ArrayList) {
            ResourceBuildingActivity.setProduction(this.activity, (ArrayList<AcProduceAcResource>) possibleProduction);

            // The clones are taken before the bonus loop edits the production entries in place, so
            // base values stay available in originalProduction.
            ResourceBuildingActivity.setOriginalProduction(this.activity, new ArrayList(ResourceBuildingActivity.getProduction(this.activity).size()));

            // Copy down the array so we can have it around in other functions
            for (AcProduceAcResource currentResource : ResourceBuildingActivity.getProduction(this.activity)) {
                ResourceBuildingActivity.getOriginalProduction(this.activity).add(currentResource.clone());
            }
        }

        // Initialize defaults for the multipliers, 1.0 means no change
        double cost_multiplier = 1.0;
        double amount_multiplier = 1.0;

        BonusCalculator bonusCalculator = GameDataManager.INSTANCE.playerState.attackEffects;

        // Find the cost level multiplier from the building
        for (AcResponseBonus bonus : ResourceBuildingActivity.getBuilding(this.activity).bonuses) {
            // When several valid bonuses share a type, the last one wins; ratios are never
            // multiplied together.
            if (bonus.isValidBonus()) {
                // Set the cost multiplier, if this is a cost decrease bonus.
                if ("ac_resource_production_cost_down".equals(bonus.bonusType)) {
                    cost_multiplier = bonus.bonusRatio;
                }
                // Set the amount multiplier, if this is a resource production increase bonus.
                if ("ac_resource_production_gain_up".equals(bonus.bonusType)) {
                    amount_multiplier = bonus.bonusRatio;
                }
            }
        }

        int i;

        for (AcProduceAcResource resource : ResourceBuildingActivity.getProduction(this.activity)) {
            /*
                Resource Array:
                    Idx    Resource
                    -------------------------
                    0 =>   Soft currency
                    1 =>   Material 0
                    2 =>   Material 1
                    3 =>   Material 2
                    4 =>   Material 3
                    5 =>   Material 4
             */
            double[] resources = { resource.required_soft_currency_quantity,
                    resource.required_material0_quantity,
                    resource.required_material1_quantity,
                    resource.required_material2_quantity,
                    resource.required_material3_quantity,
                    resource.required_material4_quantity} ;

            // PreApply cost multiplier to all the resources
            for (i = 0; i < 6; i++)
            {
                // ceil keeps a discount from rounding a cost below its real value. For example, 15
                // at 0.9 gives 13.5, stored as 14. A zero cost stays zero.
                resources[i] = Math.ceil(resources[i] * cost_multiplier);
            }

            // Further reduce cost of production with bonuses matching this production
            String prefix = resource.getApplyBonusTypePrefix();
            String costDownPrefix = CommonUtils.concatStrings(prefix, "cost_down");
            String timeCostDownPrefix = CommonUtils.concatStrings(prefix, "timecost_down");

            // Post-Apply cost multiplier to all the resources
            resource.required_soft_currency_quantity    = (long)bonusCalculator.applyMultiplier(costDownPrefix, resources[0]);
            resource.required_material0_quantity        = (int)bonusCalculator.applyMultiplier(costDownPrefix, resources[1]);
            resource.required_material1_quantity        = (int)bonusCalculator.applyMultiplier(costDownPrefix, resources[2]);
            resource.required_material2_quantity        = (int)bonusCalculator.applyMultiplier(costDownPrefix, resources[3]);
            resource.required_material3_quantity        = (int)bonusCalculator.applyMultiplier(costDownPrefix, resources[4]);
            resource.required_material4_quantity        = (int)bonusCalculator.applyMultiplier(costDownPrefix, resources[5]);

            // Apply time cost bonuses as well
            resource.seconds_to_complete = (int)bonusCalculator.applyMultiplier(timeCostDownPrefix, resource.seconds_to_complete);

            // Apply the amount multiplier
            resource.produced_ac_resource_quantity = (int)Math.floor((double)resource.produced_ac_resource_quantity * amount_multiplier);
        }

        // Get the name of the item produced at the building's current level from the original production
        for (AcProduceAcResource resource : ResourceBuildingActivity.getOriginalProduction(this.activity)) {
            if (resource.ac_building_id == ResourceBuildingActivity.getBuilding(this.activity).acBuildingId && resource.ac_building_level == ResourceBuildingActivity.getBuilding(this.activity).buildingLevel ) {
                List<AcResource> acResources = RPGPlusApplication.database.getAcResources(databaseAdapter);
                for (AcResource acResource : acResources) {
                    if (acResource.id == resource.produced_ac_resource_id) {
                        this.buildingName = RPGPlusApplication.database.getItem(databaseAdapter, acResource.item_id).mName;
                        break;
                    }
                }
                break;
            }
        }

        // Only a production with no time left is treated as ready to collect.
        if (ResourceBuildingActivity.getBuilding(this.activity).currentProduction != null && ResourceBuildingActivity.getBuilding(this.activity).currentProduction.timeLeft <= 0) {
            // The current produceId must match a production entry, because produceResource is read
            // right after this loop.
            for (AcProduceAcResource resource : ResourceBuildingActivity.getProduction(this.activity)) {
                if (resource.id == ResourceBuildingActivity.getBuilding(this.activity).currentProduction.produceId) {
                    // The quantity comes from the building's current production, not from the
                    // bonus-adjusted entry.
                    this.productionQuantity = ResourceBuildingActivity.getBuilding(this.activity).currentProduction.produceQuantity;
                    this.produceResource = resource;
                    break;
                }
            }
            List<AcResource> acResources = RPGPlusApplication.database.getAcResources(databaseAdapter);
            for (AcResource acResource : acResources) {
                if (acResource.id == this.produceResource.produced_ac_resource_id) {
                    this.item = RPGPlusApplication.database.getItem(databaseAdapter, acResource.item_id);
                    break;
                }
            }
        }
    }

    @Override
    public void onPostExecute() {
        // A finished production was found: show the collect result. Otherwise set up the building screen.
        // This runs outside of the background thread because it touches the UI.
        if (null != this.item) {
            // metascore and allegiance come from the matched production entry.
            ResourceBuildingActivity.finishCollect(this.activity, this.context, this.item, this.productionQuantity,
                    this.produceResource.metascore, this.produceResource.allegiance);
        } else {
            // The activity layout must contain info_button and title_textview.
            View infoButton = this.activity.findViewById(ResourceIds.getId("info_button"));
            infoButton.setOnClickListener(new ResourceInfoClickListener(this));
            infoButton.setVisibility(View.VISIBLE);

            CustomTextView tv = (CustomTextView) this.activity.findViewById(ResourceIds.getId("title_textview"));
            tv.setText(this.activity.getResources().getString(ResourceIds.getString("resource_building_title"), ResourceBuildingActivity.getBuildingName(this.activity),
                            ResourceBuildingActivity.getBuilding(this.activity).buildingLevel));

            ResourceBuildingActivity.refreshUpgradeView(this.activity);

            // Tabs are created only after the title and upgrade view are set.
            this.activity.createTabs();
        }
    }
}
