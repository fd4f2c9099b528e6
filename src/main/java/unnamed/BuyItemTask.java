/*
 * Checks in the background step whether the player can afford a store item, then in the
 * post-execute step either shows a top-up prompt or sends the purchase command. The currency comes
 * from looking up the dialog's currency item and matching its type against "money" or "gold",
 * ignoring case. The balance read at that point is kept in a field so the prompt can show the
 * shortfall. The purchase reply goes to the confirm dialog's command protocol.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.databaserow.Item;

public class BuyItemTask extends DatabaseAgent.DatabaseTask {
    public final HrStoreConfirmDialog dialog;
    public final int itemId;
    public final int quantity;
    /**
     * Set only in doInBackground and read in onPostExecute, so they carry the affordability result
     * between the two steps; at most one of them becomes true.
     */
    public boolean notEnoughMoney, notEnoughGold = false;
    public long money = 0;
    public long gold = 0;
    
    
    public BuyItemTask(HrStoreConfirmDialog dialogue, DatabaseAgent databaseAgent, int itemId, int quantity) {
        // The qualified super call binds this task to the given agent's inner DatabaseTask class.
        databaseAgent.super();
        this.dialog = dialogue;
        this.itemId = itemId;
        this.quantity = quantity;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
    
        Item item = RPGPlusApplication.database.getItem(db, HrStoreConfirmDialog.getHrItem(dialog).currencyItemId);
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        
        // A currency type other than money or gold leaves both flags false, so the purchase is
        // sent without any balance check.
        if (item.mType.equalsIgnoreCase("money")) {
            money = playerState.getMoney();
            
            if (money < HrStoreConfirmDialog.getHrItem(dialog).currencyCost) {
                notEnoughMoney = true;
            }
        }
        
        else if (item.mType.equalsIgnoreCase("gold")) {
            gold = playerState.getGold();
            
            if (gold < HrStoreConfirmDialog.getHrItem(dialog).currencyCost) {
                notEnoughGold = true;
            }
        }
    }
    
    @Override
    public void onPostExecute() {
    
        if (notEnoughMoney) {
            // The shortfall is cost minus balance, so a cost of 500 with 320 money gives 180;
            // WaitDialog is closed here because no command follows on this branch.
            Dialog prompt = new NeedMoreMoneyDialog(HrStoreConfirmDialog.getDialogContext(dialog), (HrStoreConfirmDialog.getHrItem(dialog).currencyCost - money), money);
            prompt.show();
            WaitDialog.close();
        } 
        
        else if (notEnoughGold) {
            Dialog prompt = new NeedMoreGoldDialog(HrStoreConfirmDialog.getDialogContext(dialog), (HrStoreConfirmDialog.getHrItem(dialog).currencyCost - gold), gold);
            prompt.show();
            WaitDialog.close();
        }
        
        else {
            WeakReference<Context> dialogContextRef = new WeakReference<Context>(HrStoreConfirmDialog.getDialogContext(dialog));
            // A Command named buy_item is built with the item id and quantity and a response
            // protocol from the confirm dialog; WaitDialog is left open on this branch.
            new Command(dialogContextRef, "buy_item", "hateandrevenge.hateandrevenge", Command.makeParams(itemId, quantity), dialog.new HrConfirmCommandProtocol(dialogContextRef));
        }
    }
}
