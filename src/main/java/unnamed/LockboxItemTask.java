/*
 * Database task for the battle result screen: doInBackground fetches the lockbox event's item into
 * a field, and onPostExecute loads that item's image into the activity's lockbox view and makes it
 * visible.
 */
package unnamed;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.rivals.BattleResultActivity;

public class LockboxItemTask extends DatabaseAgent.DatabaseTask {

    public final BattleResultActivity activity;
    public final LockboxEvent event;
    public Item item;

    public LockboxItemTask(BattleResultActivity battleResultActivity, DatabaseAgent agent, LockboxEvent event) {
        agent.super();
        this.activity = battleResultActivity;
        this.event = event;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // The lookup result is kept in item so onPostExecute can use it.
        this.item = RPGPlusApplication.database.getItem(databaseAdapter, event.mLockBoxItemID);
    }

    @Override
    public void onPostExecute() {
        // A missing item leaves the lockbox view untouched, so it stays in whatever visibility it
        // already had.
        if (this.item != null) {
            this.activity.lockboxImageView.loadImage(ImagePaths.rowImagePath(this.item));
            this.activity.lockboxImageView.setVisibility(View.VISIBLE);
        }
    }
}
