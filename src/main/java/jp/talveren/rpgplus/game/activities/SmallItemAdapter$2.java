package jp.talveren.rpgplus.game.activities;

import android.content.Context;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardRewardInterface;

class SmallItemAdapter$2 extends DatabaseAgent.DatabaseTask {
    final SmallItemAdapter adapter;
    private Item item;
    final LeaderboardRewardInterface reward;
    private BonusGroup bonusGroup;
    final Context context;
    final boolean useShortText;

    SmallItemAdapter$2(SmallItemAdapter adapter2, DatabaseAgent dbAgent, LeaderboardRewardInterface reward2, Context context2, boolean useShortText2) {
        // DatabaseTask is an inner class of DatabaseAgent, so the task is constructed against this
        // agent instance.
        dbAgent.super();
        this.adapter = adapter2;
        this.reward = reward2;
        this.context = context2;
        this.useShortText = useShortText2;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // Both are cleared first. With a null reward no lookup is made and both stay null.
        this.item = null;
        this.bonusGroup = null;
        if (this.reward != null) {
            // The same reward type id is used as the item id and as the bonus carrier key.
            this.item = RPGPlusApplication.database().getItem(databaseAdapter, this.reward.getRewardTypeId());
            BonusCarrier carrier = RPGPlusApplication.database().getBonusCarrier(databaseAdapter, this.reward.getRewardTypeId());
            if (carrier != null) {
                this.bonusGroup = RPGPlusApplication.database().getBonusGroupById(databaseAdapter, carrier.mBonusGroupId);
            }
        }
    }

    @Override
    public void onPostExecute() {
        // This must run before setRankText. setData makes the info view visible, and setRankText
        // may then hide it.
        this.adapter.setData(this.context, this.item);
        String desc = this.reward != null ? this.reward.getDescription() : null;
        // An empty string or the literal text "null" in any case counts as no description.
        if (desc == null || "null".equalsIgnoreCase(desc) || "".equals(desc)) {
            desc = null;
        }
        if (desc == null) {
            // Fall back to the bonus group text, if the item has one
            SmallItemAdapter.setText(this.adapter.mBonusTextView,
                    this.bonusGroup != null ? this.bonusGroup.mDisplayText : null);
        } else {
            SmallItemAdapter.setText(this.adapter.mBonusTextView, desc);
        }
        if (this.reward != null) {
            this.adapter.setRankText(this.reward.getMaxRank(), this.useShortText, this.context.getResources());
        }
        this.adapter.mView.invalidate();
    }
}
