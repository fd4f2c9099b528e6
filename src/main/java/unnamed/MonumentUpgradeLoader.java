package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingActivity;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.databaserow.AcMonumentUpgrade;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;

/**
 * This DatabaseTask builds the detailList for the monument summary data
 */
public class MonumentUpgradeLoader extends DatabaseAgent.DatabaseTask {
    public final MonumentBuildingActivity activity;

    /**
     * Construct a MonumentUpgradeLoader
     *
     * @param activity      The activity whose fields are filled in
     * @param databaseAgent The agent running this task
     */
    public MonumentUpgradeLoader(MonumentBuildingActivity activity, DatabaseAgent databaseAgent) {
        databaseAgent.super();
        this.activity = activity;
    }

    /**
     * Run some database operations in the background and fill out of the desired fields like the detailList
     *
     * @param query A utility object by which to acquire database query results
     */
    @Override
    public void doInBackground(DatabaseAdapter query) {

        BonusCalculator calculator = GameDataManager.INSTANCE.playerState.attackEffects;

        // reset
        this.activity.detailList.clear();

        // build the details list
        List<AcMonumentUpgrade> upgrades = RPGPlusApplication.database.getAcMonumentUpgrades(query);

        for (AcMonumentUpgrade upgrade : upgrades) {
            int level = upgrade.level;
            int carrierId = upgrade.reward_item_id;

            // collect ids of bonus groups corresponding to this upgrade
            List<Integer> bonusGroupIds = new ArrayList<>();
            List<BonusCarrier> bonusCarriers = RPGPlusApplication.database.getBonusCarriersByCarrierId(query, carrierId);
            for (BonusCarrier bonusCarrier : bonusCarriers) {
                bonusGroupIds.add(bonusCarrier.mBonusGroupId);
            }

            // build text from the bonus groups corresponding to this upgrade
            String bonusTxt = "";
            for (int groupId : bonusGroupIds) {
                BonusGroup bonusGroup = RPGPlusApplication.database.getBonusGroupById(query, groupId);
                bonusTxt = CommonUtils.newStringBuilder(CommonUtils.newStringBuilder(bonusTxt).append(bonusTxt.isEmpty() ? "" : "\n").toString()).append(bonusGroup.mDisplayText).toString();
            }

            // modify the award from this upgrade by the appropriate bonus
            String attribute = "ac_monument_metascore_gain_up";
            long gain = (long) calculator.applyCostPercent(attribute, upgrade.metascore);

            this.activity.detailList.add(new TimestampedRecord(level, bonusTxt, gain));
        }

        // look up the building name
        this.activity.buildingName = RPGPlusApplication.database.getAcBuildingName(query, this.activity.monumentBuilding.acBuildingId);
    }

    /**
     * Take actions on the UI thread after running the database task in the background.
     */
    @Override
    public void onPostExecute() {
        // load the player's guild
        MonumentBuildingActivity.GuildErrorProtocol b1 = this.activity.new GuildErrorProtocol(activity);
        WeakReference callbackWeakReference = new WeakReference<>(this.activity);
        new Command(callbackWeakReference, "load_player_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, b1);
    }
}
