/*
 * Loads a guild bonus item's bonus tree, owned count and price on the database worker, then fills
 * the FactionBonusDialog's title, image, info text, buy button and cost. doInBackground stores its
 * results in the dialog through its static setters and in infoText, and onPostExecute reads them
 * back, so it must run after doInBackground. Buying is offered only when the permissions contain
 * "buy", the owned count is below the tree's max level and the guild's total inventory covers the
 * prerequisite count.
 */
package unnamed;

import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ItemCost;

public class GuildBonusLoadTask2 extends DatabaseAgent.DatabaseTask {
    /**
     * Bonus description looked up in the background. Null makes onPostExecute clear the info view.
     */
    public String infoText;

    // Back reference
    public final FactionBonusDialog dialog;
    public final Item item;

    public GuildBonusLoadTask2(FactionBonusDialog factionBonusDialog, DatabaseAgent agent, Item item) {
        // Qualified superclass constructor call that binds this inner DatabaseTask to the given
        // agent.
        agent.super();
        dialog = factionBonusDialog;
        this.item = item;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // load bonus tree for item from DB
        FactionBonusDialog.setBonusTree(dialog, RPGPlusApplication.database.getGuildBonusTree(adapter, item.mId));

        // setup current count and cost now that we have a bonus tree
        long maxCount = FactionBonusDialog.getBonusTree(dialog).mMaxLevel;
        // Stays 0 when the guild inventory map is null or has no entry for this item.
        long currentCount = 0;

        // If a user already bought this item from this faction, determine the number they have bought
        if (GuildFragmentActivity.GuildState.getInstance().inventoryByItem != null &&
                GuildFragmentActivity.GuildState.getInstance().inventoryByItem.containsKey(item.mId)) {
            currentCount = GuildFragmentActivity.GuildState.getInstance().inventoryByItem.get(item.mId).mQuantity;
        }

        // Default price is the dialog item's mMoneyCost; the cost lookup is keyed by item id and
        // the current owned count.
        long cost = FactionBonusDialog.getItem(dialog).mMoneyCost;
        List<ItemCost> itemCosts = RPGPlusApplication.database.getItemCosts(adapter, item.mId, currentCount);

        // overwrite cost if itemCosts returns cost
        if (itemCosts != null) {
            // When a cost list comes back, its last element's mMoneyCost replaces the default
            // price.
            cost = itemCosts.get(itemCosts.size() - 1).mMoneyCost;
        }

        // set values
        FactionBonusDialog.setCost(dialog, cost);

        infoText = GameDataManager.INSTANCE.getBonusText(item.mId);

        FactionBonusDialog.setCurrentCount(dialog, currentCount);
        // The max count is the bonus tree's mMaxLevel and is read back in onPostExecute to decide
        // whether more can be bought.
        FactionBonusDialog.setMaxCount(dialog, maxCount);
    }

    @Override
    public void onPostExecute() {
        // setup titles
        TextView title = (TextView) dialog.findViewById(ResourceIds.getId("title_textview"));
        title.setText(FactionBonusDialog.getItem(dialog).mName);

        // setup image
        RPGPlusAsyncImageView itemImage = (RPGPlusAsyncImageView) dialog.findViewById(ResourceIds.getId("bonus_asyncimageview"));
        itemImage.loadImage(ImagePaths.storeItemPath(FactionBonusDialog.getItem(dialog).mBaseCacheKey));

        // Clearing to "" on null keeps no earlier text in the reused info view.
        if (infoText != null) {
            // setup info text
            TextView info = (TextView) dialog.findViewById(ResourceIds.getId("info_textview"));
            info.setText(infoText);
        } else {
            // setup info text
            TextView info = (TextView) dialog.findViewById(ResourceIds.getId("info_textview"));
            info.setText("");
        }

        // Set up buy button
        final boolean permissionsAllowItemPurchase = FactionBonusDialog.getPermissions(dialog).contains("buy");
        // Owned 5 with max 5 counts as reached, so buying is refused.
        final boolean userReachedMaxPurchases = FactionBonusDialog.getCurrentCount(dialog) >= FactionBonusDialog.getMaxCount(dialog);
        // With mPrereqCount 3 and totalInventory 2 this is false and buying is refused.
        final boolean prerequisitesOk = FactionBonusDialog.getBonusTree(dialog).mPrereqCount <= GuildFragmentActivity.GuildState.getInstance().totalInventory;
        final boolean allowItemPurchase = permissionsAllowItemPurchase && !userReachedMaxPurchases && prerequisitesOk;

        if (allowItemPurchase) {
            TextView buyButton = (TextView) dialog.findViewById(ResourceIds.getId("buy_button"));
            // The buy label and the formatted price are shown only when every purchase condition
            // holds.
            buyButton.setText(dialog.getContext().getResources().getString(ResourceIds.getString("faction_buy")));

            TextView cost = (TextView) dialog.findViewById(ResourceIds.getId("cost_textview"));
            cost.setText("$" + NumberFormatter.format(FactionBonusDialog.getCost(dialog)));
        } else {
            TextView buyButton = (TextView) dialog.findViewById(ResourceIds.getId("buy_button"));
            // When buying is refused the button reads "faction_ok" and the cost view is left
            // unchanged.
            buyButton.setText(dialog.getContext().getResources().getString(ResourceIds.getString("faction_ok")));

            // Only a prerequisite shortfall replaces the bonus text, with a message formatted with
            // the required count. Refusals for permissions or max level keep the bonus text.
            if (FactionBonusDialog.getBonusTree(dialog).mPrereqCount > GuildFragmentActivity.GuildState.getInstance().totalInventory) {
                TextView info = (TextView) dialog.findViewById(ResourceIds.getId("info_textview"));
                info.setText(dialog.getContext().getResources().getString(ResourceIds.getString("faction_purchase_needed"), FactionBonusDialog.getBonusTree(dialog).mPrereqCount));
            }
        }

        // bind close dialog button
        dialog.findViewById(ResourceIds.getId("close_button")).setOnClickListener(dialog);

        // bind buy button
        dialog.findViewById(ResourceIds.getId("buy_button")).setOnClickListener(dialog);
    }
}
