/*
 * Database task that works out the rewards shown on the scratcher payout tab. `doInBackground`
 * builds six `LootEntry` results from the selected reward, one for each category: car, money,
 * respect, gun, armor and melee. Each category is checked against `odds` to see whether a
 * scratcher event of that type is active. `onPostExecute` binds them to `item1` through `item6` in
 * that same fixed order. The entry fields stay null until `doInBackground` has run.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherPayoutTabActivity;

/**
 * Contains the logic necessary to determine the various item rewards for the payout tab
 */
public class ScratcherPayoutTask extends DatabaseAgent.DatabaseTask {
    public final ScratcherPayoutTabActivity.RewardPanelHolder payoutTab;
    public final ScratcherReward              reward;
    public final GameDataManager              odds;

    public LootEntry carValue;
    public LootEntry moneyValue;
    public LootEntry respectValue;
    public LootEntry gunValue;
    public LootEntry armorValue;
    public LootEntry meleeValue;

    public ScratcherPayoutTask(ScratcherPayoutTabActivity.RewardPanelHolder payoutTab, DatabaseAgent databaseAgent, ScratcherReward selectedReward, GameDataManager odds) {
        // `DatabaseTask` is an inner class of `DatabaseAgent`, so the enclosing agent instance is
        // passed through this qualified `super()` call.
        databaseAgent.super();
        this.payoutTab = payoutTab;
        this.reward = selectedReward;
        this.odds = odds;
    }

    @Override
    public void doInBackground(DatabaseAdapter database) {
        carValue = ScratcherRewards.createScratcherResult(database, this.reward, "car", odds.isScratcherEventOfType("car"));
        moneyValue = ScratcherRewards.createScratcherResult(database, this.reward, "money", odds.isScratcherEventOfType("money"));
        respectValue = ScratcherRewards.createScratcherResult(database, this.reward, "respect", odds.isScratcherEventOfType("respect"));
        gunValue = ScratcherRewards.createScratcherResult(database, this.reward, "gun", odds.isScratcherEventOfType("gun"));
        armorValue = ScratcherRewards.createScratcherResult(database, this.reward, "armor", odds.isScratcherEventOfType("armor"));
        meleeValue = ScratcherRewards.createScratcherResult(database, this.reward, "melee", odds.isScratcherEventOfType("melee"));

    }

    /**
     * Bind loot to UI
     */
    @Override
    public void onPostExecute() {
        // Every slot gets the same value, `mId % 10`, the last decimal digit of the id. An id of
        // 23 gives 3. Java keeps the sign of the left operand, so an id of -23 gives -3.
        this.payoutTab.item1.bindReward(carValue, (reward.mId % 10));
        this.payoutTab.item2.bindReward(moneyValue, (reward.mId % 10));
        this.payoutTab.item3.bindReward(respectValue, (reward.mId % 10));
        this.payoutTab.item4.bindReward(gunValue, (reward.mId % 10));
        this.payoutTab.item5.bindReward(armorValue, (reward.mId % 10));
        this.payoutTab.item6.bindReward(meleeValue, (reward.mId % 10));
    }

}
