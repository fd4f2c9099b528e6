package jp.talveren.rpgplus.game.dialog.asynctask;

import android.app.Activity;
import android.content.Context;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.RewardLoot;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.game.dialog.SetItemDialog;
import unnamed.WaitDialog;

/**
 * A DatabaseTask that loads a reward's loot entry and its item, then shows them in a SetItemDialog.
 */
public class SetItemDialogDatabaseTask extends DatabaseTask {

    private final Context context;
    private final RewardLoot rewardLoot;

    private Item item;
    private Loot loot;

    public SetItemDialogDatabaseTask(Context context, RewardLoot rewardLoot) {
        // DatabaseTask is an inner class of the agent, so the task is bound to the application's
        // database agent.
        RPGPlusApplication.getDatabaseAgent().super();
        this.context = context;
        this.rewardLoot = rewardLoot;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        // Retrieve both the loot and its contained item from the database.
        loot = RPGPlusApplication.database().getLootByLootId(db, rewardLoot.mId);
        // The item is looked up through the loot row's mLootId, so the loot must be loaded first.
        // A missing loot row makes this line throw.
        item = RPGPlusApplication.database().getItem(db, loot.mLootId);
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        // If the activity is finishing, there is nothing to show the dialog on.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            new SetItemDialog(context, item, loot.mTag).show();
            WaitDialog.close();
        } else {
            WaitDialog.close();
        }
    }
}
