/*
 * Loads the guild's donateable item from the database in a background step, then stores its donate
 * type id in the fortification activity's donateTypeFuture. When no row is found it stores the
 * fixed id 3152 instead.
 */
package jp.talveren.rpgplus.game.activities.faction;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;

final class DonateableItemTask extends DatabaseAgent.DatabaseTask {

    final GuildFortificationActivity activity;
    GuildDonateables donateableItem;

    DonateableItemTask(GuildFortificationActivity activity, DatabaseAgent agent) {
        // DatabaseTask is an inner class of DatabaseAgent, so it needs an enclosing agent
        // instance.
        agent.super();
        this.activity = activity;
    }

    @Override
    public final void doInBackground(DatabaseAdapter databaseAdapter) {
        donateableItem = RPGPlusApplication.getDatabase().getGuildDonateableItem(databaseAdapter);
    }

    @Override
    public final void onPostExecute() {
        this.activity.donateTypeFuture.set(donateableItem == null ? 3152 : donateableItem.mDonateTypeId);
    }
}
