package jp.talveren.rpgplus.game.activities.faction;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Loads the donate type off the UI thread, then fills in the money and item costs on the UI
 * thread.
 */
class GuildPurchaseDialog$1 extends DatabaseAgent.DatabaseTask {

    final GuildPurchaseDialog dialog;
    private int donateTypeId;
    final GuildDonateActivity activity;
    final int level;

    GuildPurchaseDialog$1(GuildPurchaseDialog dialog, DatabaseAgent database, GuildDonateActivity activity, int level) {
        database.super();
        this.dialog = dialog;
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        // The fallback value keeps the cost search working when the database has no donateable
        // row.
        GuildDonateables item = RPGPlusApplication.database().getGuildDonateableItem(db);
        // Fall back to a default donate type when no donateable item is found
        donateTypeId = (item == null) ? 3152 : item.mDonateTypeId;
    }

    @Override
    public void onPostExecute() {
        // Search the list of fort upgrades for the correct cost list entry for each resource
        long itemCost = 0;
        long moneyCost = 0;
        // Both costs stay 0 when no entry matches level + 1, for example past the last level. If
        // several entries match, the last one wins.
        List<GuildFortificationUpgradeCosts> mCostsList = activity.mFortificationLoad.mCostsList;

        for (int i = 0; i < mCostsList.size(); i++) {
            GuildFortificationUpgradeCosts costListEntry = mCostsList.get(i);

            // Only entries for level + 1 count, so with level 2 the level 3 costs are shown. Item
            // entries must also match the donate type id.
            if (costListEntry.mLevel == level + 1 && costListEntry.mResourceType.equals("money")) {
                moneyCost = costListEntry.mResourceAmount;
            } else if (costListEntry.mLevel == level + 1 && costListEntry.mResourceType.equals("item")) {
                if (costListEntry.mResourceId == donateTypeId) {
                    itemCost = costListEntry.mResourceAmount;
                }
            }
        }

        // Update the dialog graphics with the correct values
        ((CustomTextView) dialog.findViewById(R.id.money_required)).setText("" + moneyCost);
        ((CustomTextView) dialog.findViewById(R.id.item_required)).setText("" + itemCost);
    }
}
