/*
 * Opens a loot dialog listing a crate's possible gifts when a crate info button is clicked. A
 * single dialog is created with the listener and reused for every click. Each click starts a
 * database task that reads the crate's gifts for three rarities and then fills the dialog and
 * shows it. The crate must be set, through the constructor or the setter, before any click,
 * because the task reads its id.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.content.Context;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.datamodel.RarityType;
import jp.talveren.rpgplus.game.dialog.CrateLootDialog;

/**
 * Handles clicks on crate info buttons
 */
public class CrateInfoOnClickListener implements View.OnClickListener {
    final CrateLootDialog lootDialog;
    MysteryGroup crate;

    public CrateInfoOnClickListener(Context context) {
        this.lootDialog = new CrateLootDialog(context);
    }

    public CrateInfoOnClickListener(Context context, MysteryGroup mystery) {
        this.lootDialog = new CrateLootDialog(context);
        this.crate = mystery;
    }

    public void setMysterGroup(MysteryGroup mysterGroup) {
        this.crate = mysterGroup;
    }

    @Override
    public void onClick(View v) {
        // load the crate's gifts from the database, then show them
        new CrateGiftsLoadTask(this, RPGPlusApplication.getDatabaseAgent()).execute();
    }

    /**
     * Runs its queries in doInBackground and hands the results to the dialog in onPostExecute.
     */
    static class CrateGiftsLoadTask extends DatabaseAgent.DatabaseTask {
        Set<MysteryGift> rareGifts;
        Set<MysteryGift> uncommonGifts;
        Set<MysteryGift> commonGifts;
        final CrateInfoOnClickListener listener;

        CrateGiftsLoadTask(CrateInfoOnClickListener listener, DatabaseAgent agent) {
            // DatabaseTask is an inner class of DatabaseAgent, so the enclosing agent instance is
            // supplied explicitly here.
            agent.super();
            this.listener = listener;
        }

        @Override
        public void doInBackground(DatabaseAdapter dbAdapter) {
            int crateId = listener.crate.mId;
            // Copying each result into a HashSet drops gifts that compare equal.
            this.rareGifts = new HashSet<>(RPGPlusApplication.database().getMysteryGifts(dbAdapter, crateId, RarityType.RARE));
            this.uncommonGifts = new HashSet<>(RPGPlusApplication.database().getMysteryGifts(dbAdapter, crateId, RarityType.UNCOMMON));
            this.commonGifts = new HashSet<>(RPGPlusApplication.database().getMysteryGifts(dbAdapter, crateId, RarityType.COMMON));
        }

        @Override
        public void onPostExecute() {
            listener.lootDialog.setRareItemSet(rareGifts);
            listener.lootDialog.setCommonItemSet(commonGifts);
            listener.lootDialog.setUncommonItemSet(uncommonGifts);
            listener.lootDialog.show();
        }
    }
}
