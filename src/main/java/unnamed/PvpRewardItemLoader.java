/*
 * Database task that fills in the reward item shown when a player reaches a new PvP rank. In the
 * background it looks up the item unlocked by the rank; afterwards it writes the item's attack and
 * defense into the activity and loads its icon. The background lookup must finish before
 * onPostExecute reads the item.
 */
package unnamed;

import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.game.activities.rivals.RivalsNewPvpTierPopupActivity;

/**
 * An async task for loading the display data for the equipable rewards for
 * reaching a new rank.
 */
public class PvpRewardItemLoader extends DatabaseAgent.DatabaseTask {
    public final PvpRank           rank;
    public final RivalsNewPvpTierPopupActivity activity;
    /**
     * Written by doInBackground and read only in onPostExecute.
     */
    public Item                    item;

    public PvpRewardItemLoader(RivalsNewPvpTierPopupActivity caller, DatabaseAgent dataLoadAgent,
                               PvpRank rank) {
        // Qualified superclass call that ties this inner DatabaseTask to the given agent.
        dataLoadAgent.super();
        activity=caller;
        this.rank = rank;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // The rank's mItemUnlockId selects which item row is the reward.
        item = RPGPlusApplication.database.getItem(databaseAdapter, rank.mItemUnlockId);
    }

    @Override
    public void onPostExecute() {
        ((TextView) activity.findViewById(R.id.new_pvp_rank_reward_item_attack)).setText(String.valueOf(item.mAttack));
        ((TextView) activity.findViewById(R.id.new_pvp_rank_reward_item_defense)).setText(String.valueOf(item.mDefense));
        // When no image path can be derived for the item, the icon view is left as it is and only
        // the stats are shown.
        String imaegKey = ImagePaths.rowImagePath(item);
        if (imaegKey != null) {
            RPGPlusAsyncImageView view = (RPGPlusAsyncImageView) activity
                    .findViewById(R.id.new_pvp_rank_reward_item_icon);
            view.loadImage(imaegKey);
        }
    }
}
