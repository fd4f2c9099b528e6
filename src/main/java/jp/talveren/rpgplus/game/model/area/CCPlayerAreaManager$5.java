package jp.talveren.rpgplus.game.model.area;

import java.util.Iterator;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.store.ItemAdapter;
import jp.talveren.rpgplus.game.activities.store.StoreUnlockedItemDialog;

/**
 * Finds one in-store item unlocked by the building at its current upgrade rank and offers it in a
 * dialog.
 */
class CCPlayerAreaManager$5 extends DatabaseAgent.DatabaseTask {
   final CCPlayerAreaManager manager;
   final Building building;
   final PlayerBuilding playerBuilding;
   final ItemAdapter.EquipmentItem unlockedItem;
   
   CCPlayerAreaManager$5(CCPlayerAreaManager manager, DatabaseAgent agent,
                         Building building, PlayerBuilding playerBuilding,
                         ItemAdapter.EquipmentItem unlockedItem) {
      agent.super();
      this.manager = manager;this.building = building;this.playerBuilding = playerBuilding;this.unlockedItem = unlockedItem;
   }
   
   public void doInBackground(DatabaseAdapter databaseAdapter) {
      List<Item> unlockedItems = RPGPlusApplication
            .database().getUnlockedByBuilding(databaseAdapter, this.building.mId, this.playerBuilding.mUpgradeRank);Iterator<Item> iterator = unlockedItems
            .iterator();
      while (iterator.hasNext()) {
         Item candidate = iterator.next();
         if (!CCGameInformation.getInstance().getIsInStore(candidate))
            continue;
         // Takes the first in-store item. A later item replaces it only if the later one has a
         // gold or respect price and the current pick's gold price is zero. Example: free A then
         // 10-gold B picks B, and no later item replaces B.
         if (this.unlockedItem.item == null)
            this.unlockedItem.item = candidate;
         else {
            long goldPrice = CCGameInformation.getInstance().getGoldPrice(candidate);
            long respectPrice = CCGameInformation.getInstance().getRespectPrice(candidate);
            long hasPrice = (goldPrice > 0L) || (respectPrice > 0L) ? 1 : 0;
            long currentGoldPrice = CCGameInformation.getInstance().getGoldPrice(this.unlockedItem.item);
            long currentIsFree = currentGoldPrice == 0L ? 1 : 0;
            if ((hasPrice != 0) && (currentIsFree != 0))
               this.unlockedItem.item = candidate;
            // Reset for every later candidate, not just on replacement.
            this.unlockedItem.isCommerce = false;
            this.unlockedItem.commerceProduct = null;
         }
      }
   }
   
   public void onPostExecute() {
      if (this.unlockedItem.item != null) {
         // The dialog is kept on the manager even when not shown because the activity is
         // finishing.
         this.manager.unlockedItemDialog = new StoreUnlockedItemDialog(this.manager.activity, this.unlockedItem);
         if (!this.manager.activity.isFinishing())
            this.manager.unlockedItemDialog.show();
      }
   }
}
