package jp.talveren.rpgplus.game.activities.store;

import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.game.dialog.CrateLootDialog;

/**
 * Handles clicks on crate info buttons
 */
public class CrateInfoOnClickListener implements View.OnClickListener {
    /**
     * One loot dialog per listener, reused on every click.
     */
    final CrateLootDialog lootDialog;
    /**
     * Must be set, by the constructor or setMysterGroup, before a click, because the background
     * task reads its id.
     */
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
        new CrateInfoOnClickListener$1(this, RPGPlusApplication.getDatabaseAgent()).execute();
    }

}
