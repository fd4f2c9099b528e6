/*
 * Builds reward cards for a war result in the background, then asks the dialog to refresh.
 * doInBackground looks up the Item row for each guild reward and each individual reward. It wraps
 * each row in a CardSubject that carries the reward and its king-of-the-hill deploy points, and
 * appends that card to the dialog's matching list. onPostExecute calls refreshRewards after all
 * cards have been added.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;
import jp.talveren.rpgplus.kingofthehill.data.WarReward;

public class WarRewardLoadTask extends DatabaseAgent.DatabaseTask {
    public final WarResultDialog dialog;
    public final WarResult result;

    public WarRewardLoadTask(WarResultDialog dialog, DatabaseAgent databaseAgent, WarResult warResult) {
        // DatabaseTask is an inner class, so the agent is given as its enclosing instance.
        databaseAgent.super();
        this.dialog = dialog;
        this.result = warResult;
    }

    @Override
    public void doInBackground(DatabaseAdapter database) {
        // Build the guild rewards cards
        for (WarReward guildReward : result.guildWarRewards) {
            CardSubject card = buildCardSubject(database, guildReward);
            // Cards are appended in the result's order, and this task does not clear the list
            // first.
            WarResultDialog.getGuildRewards(dialog).add(card);
        }

        // Build the individual rewards cards
        for (WarReward individualReward : result.individualWarRewards) {
            CardSubject card = buildCardSubject(database, individualReward);
            WarResultDialog.getIndividualRewards(dialog).add(card);
        }
    }

    public final CardSubject buildCardSubject(DatabaseAdapter database, WarReward reward) {
        Item item = RPGPlusApplication.database.getItem(database, reward.getRewardTypeId());
        CardSubject card = new CardSubject(item);
        card.setReward(reward);
        // Deploy points are looked up with the same reward type id that was used to fetch the
        // item.
        card.setKothPower(GameDataManager.INSTANCE.kinghillDeployPoints.get(reward.getRewardTypeId()));
        return card;
    }

    @Override
    public void onPostExecute() {
        WarResultDialog.refreshRewards(dialog);
    }
}
