package jp.talveren.rpgplus.game.dialog;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LockboxEventItem;
import jp.talveren.rpgplus.data.databaserow.Item;

import unnamed.LockBoxViewHolder;

/**
 * Loads one row's reward item in the background, then binds it to the holder.
 */
class LockBoxAdapter$1 extends DatabaseAgent.DatabaseTask
{

    public void doInBackground(DatabaseAdapter databaseadapter)
    {
        // The list is read when the task runs, not when it is created, so a setList in between
        // changes which item this position refers to.
        lockboxItem = (LockboxEventItem)adapter.items.get(position);
        rewardItem = RPGPlusApplication.database().getItem(databaseadapter, lockboxItem.mRewardItemID);
    }

    public void onPostExecute()
    {
        // Both fields are set in doInBackground before this runs.
        holder.bind(lockboxItem, rewardItem);
    }

    final LockBoxAdapter adapter;
    Item rewardItem;
    LockboxEventItem lockboxItem;
    final LockBoxViewHolder holder;
    final int position;

    /**
     * Keeps only the position; the item is looked up later in doInBackground.
     */
    LockBoxAdapter$1(LockBoxAdapter lockboxadapter, DatabaseAgent databaseagent, int i, LockBoxViewHolder viewHolder)
    {
        // DatabaseTask is an inner class of DatabaseAgent
        databaseagent.super();
        adapter = lockboxadapter;
        position = i;
        holder = viewHolder;
    }
}
