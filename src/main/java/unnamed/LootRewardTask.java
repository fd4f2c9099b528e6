/*
 * doInBackground fills mLoot and then mItem, in that order because the item lookup uses
 * mLoot.mLootId. onPostExecute then reads both, holding the context only weakly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.RewardLoot;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Loot;

/**
 * Background task that loads the loot of a reward and its item, then shows them in a dialog.
 */

public class LootRewardTask extends DatabaseAgent.DatabaseTask {
    public final RewardLoot mRewardLoot;
    public Loot mLoot;
    public Item mItem;

    /**
     * Held weakly so a pending task does not keep the context alive; onPostExecute skips the
     * dialog once the context has been collected.
     */
    public final WeakReference<Context> contextRef;

    public LootRewardTask(Context context, RewardLoot rewardLoot) {
        // The qualified super call binds this inner task to the application's database agent.
        RPGPlusApplication.getDatabaseAgent().super();
        contextRef = new WeakReference<>(context);
        mRewardLoot = rewardLoot;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        mLoot = RPGPlusApplication.database.getLootByLootId(adapter, mRewardLoot.mId);
        mItem = RPGPlusApplication.database.getItem(adapter, mLoot.mLootId);
    }

    @Override
    public void onPostExecute() {
        // WaitDialog is closed on every path: a finishing activity, a collected context, or after
        // the dialog is shown.
        Context context = contextRef.get();
        if (context != null) {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    WaitDialog.close();
                    return;
                }
            }

            CrateReceivedDialog dialog = new CrateReceivedDialog(context, mItem, mLoot.mTag);
            dialog.show();
        }
        WaitDialog.close();
    }
}
