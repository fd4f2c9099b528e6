/*
 * Reads the database rows for each active boost on a database worker, then turns them into list
 * rows when the work completes. doInBackground fills three maps: boost types and reward image
 * paths keyed by boost id, and bonus groups keyed by the bonus carrier's id. onPostExecute reads
 * these maps back for each active boost. It works out the bonus percentage, the adjusted duration
 * and the start time, and packs them into ProductionSettings fields whose names differ from their
 * contents. Finally it sets a new adapter on the fragment's list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostActiveAdapter;
import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildTemporaryBoostActive;
import jp.talveren.rpgplus.data.databaserow.AcTemporaryBoostType;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Populates an ActiveBoostFragment with a list of currently active temporary
 * boosts
 */
public class TemporaryBoostLoadTask extends DatabaseAgent.DatabaseTask {
    
    public final ActiveBoostFragment activeBoostFragment;
    /**
     * The list passed in, walked once in each phase in the same order.
     */
    public final List<AcGuildTemporaryBoostActive> activeBoosts;
    /**
     * Filled on the worker and read back on completion; a repeated boost id overwrites its entry.
     */
    public final Map<Integer, AcTemporaryBoostType> boostTypes = new HashMap<Integer, AcTemporaryBoostType>();
    public final Map<Integer, BonusGroup> bonusGroups = new HashMap<Integer, BonusGroup>();
    // maps boost type id to the reward item's image path
    public final Map<Integer, String> itemNames = new HashMap<Integer, String>();
    public final TemporaryBoostBuildingActivity boostActivity;
    
    public TemporaryBoostLoadTask(ActiveBoostFragment activeBoostFragment, DatabaseAgent agent,
        List<AcGuildTemporaryBoostActive> boosts, TemporaryBoostBuildingActivity boostActivity) {

        // DatabaseTask is an inner class of DatabaseAgent, so this task is bound to the given
        // agent instance.
        agent.super();
        this.activeBoostFragment = activeBoostFragment;
        this.activeBoosts = boosts;
        this.boostActivity = boostActivity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        int boostID;
        for (AcGuildTemporaryBoostActive activeBoost : activeBoosts) {
            // First collect the data for the active boost
            boostID = activeBoost.boostId;
            AcTemporaryBoostType boostType = RPGPlusApplication.database.getAcTemporaryBoostType(adapter, boostID);
            boostTypes.put(boostID, boostType);

            // There are TWO associated Reward Items - the ITEM and a BONUS CARRIER
            BonusCarrier bonusCarrier = RPGPlusApplication.database.getBonusCarrier(adapter, boostType.reward_item_id);
            // The carrier for the reward item names the bonus group, which holds the bonus type
            // and amount.
            BonusGroup bonusGroup = RPGPlusApplication.database.getBonusGroupById(adapter,
                bonusCarrier.mBonusGroupId);

            bonusGroups.put(bonusCarrier.mCarrierId, bonusGroup);

            // Now Populate the itemNames Map
            Item rewardItem = RPGPlusApplication.database.getItem(adapter, boostType.reward_item_id);
            // Stores the reward item's image path under the boost id; it is read back as the row's
            // description.
            itemNames.put(boostID, ImagePaths.rowImagePath(rewardItem));
        }
    }

    @Override
    public void onPostExecute() {
        ProductionSettings productionSetting;
        BonusGroup boostBonuses;
        List<ProductionSettings> boosts = new ArrayList<ProductionSettings>();
        for (AcGuildTemporaryBoostActive activeBoost : activeBoosts) {
            AcTemporaryBoostType boostType = boostTypes.get(activeBoost.boostId);
            boostBonuses = bonusGroups.get(boostType.reward_item_id);

            String boostName = boostType.name;
            GameDataManager gameData = GameDataManager.INSTANCE;
            // Example: a reward quantity of 2 with a bonus amount of 5 passes 10 to
            // getPercentIncrease, together with the bonus type the boost type maps it to. The
            // duration goes through the ac_boost_time_increase cost adjustment and is truncated to
            // a long. The start date is parsed into epoch milliseconds.
            BonusCalculator calculator = gameData.playerState.attackEffects;
            // The level field is used to record the boost amount
            int boostAmount = calculator.getPercentIncrease(
                boostType.getApplyBonusType(boostBonuses.mBonusTypeId),
                boostType.reward_item_quantity * boostBonuses.mBonusAmount);
            // the boost duration, adjusted by bonuses
            long boostTime = (long)calculator.applyCostPercent("ac_boost_time_increase",
                boostType.duration_seconds);
            // the cost field holds the time the boost started
            long startTime = GameServices.messageCenter.parse(activeBoost.startDate).getTime();

            ProductionSettings.ProductionSettingsBuilder builder = new ProductionSettings.ProductionSettingsBuilder();
            builder.id = boostType.id;
            builder.name = boostName;
            builder.description = itemNames.get(boostType.id);
            builder.level = boostAmount;
            builder.cost = startTime;
            builder.time = boostTime;
            productionSetting = new ProductionSettings(builder);

            boosts.add(productionSetting);
        }

        // A new adapter replaces any earlier one on the fragment's list, so each load shows only
        // its own boosts.
        TemporaryBoostActiveAdapter adapter = new TemporaryBoostActiveAdapter(boostActivity, boosts);
        activeBoostFragment.activeBoostList.setAdapter(adapter);
    }

}
