/*
 * Database task that runs after a store purchase. In the background it loads the package, its
 * detail row and the purchased item. Afterwards, on the dialog, it floats a cost line and a
 * quantity line and plays a sound chosen by the item type.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import java.util.Arrays;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;
import jp.talveren.rpgplus.game.activities.store.PurchaseItemDialog;
import jp.talveren.uilib.text.FloatingTextsView;

public class StorePurchaseTask extends DatabaseAgent.DatabaseTask {
    /**
     * Written by doInBackground and read by onPostExecute, so these three fields are valid only
     * after the background step has run.
     */
    public StorePackage storePackage;
    public StorePackageDetail packageDetail;
    public Item item;
    
    public final PurchaseItemDialog dialog;
    public final int packageId;
    
    public StorePurchaseTask(PurchaseItemDialog dialog, DatabaseAgent dbAgent, int packageId) {
        dbAgent.super();
        this.dialog = dialog;
        this.packageId = packageId;
    }
    
    public void doInBackground(DatabaseAdapter database) {
        storePackage=RPGPlusApplication.databaseTable.getStorePackageByPackageId(database, packageId);
        packageDetail=RPGPlusApplication.databaseTable.getStorePackageDetail(database, packageId);
        // Needs storePackage from the first lookup to know which item to fetch.
        item=RPGPlusApplication.databaseTable.getItem(database, storePackage.mItemId);
    }
    
    public void onPostExecute() {
        final FloatingTextsView floaterView = (FloatingTextsView) dialog.findViewById(R.id.floater);
        
        Context context = dialog.getContext();
        String costString;
        // Gold is checked first, then valor, and cash is the fallback. For example, a gold cost of
        // 0 and a respect cost of 50 shows the valor line. Each price is adjusted through the
        // dialog's targetedSale before formatting.
        if(packageDetail.mGoldCost > 0) {
            costString = context.getString(R.string.minus_n_gold, NumberFormatter.format(StoreGroupTargetedSale.calculateNewPrice(dialog.targetedSale, packageDetail.mGoldCost)));
        } else if(packageDetail.mRespectCost > 0) {
            costString = context.getString(R.string.minus_n_valor, NumberFormatter.format(StoreGroupTargetedSale.calculateNewPrice(dialog.targetedSale, packageDetail.mRespectCost)));
        } else {
            costString = context.getString(R.string.minus_n_cash, NumberFormatter.format(StoreGroupTargetedSale.calculateNewPrice(dialog.targetedSale, packageDetail.mMoneyCost)));
        }
        // The cost is shown in red and the quantity with the item name in green, for example "3 x
        // " plus the name. Both start from the centre of the floater view.
        floaterView.addTexts(
                Arrays.asList(costString, storePackage.mQuantity + " x " + item.mName), 
                Arrays.asList(Color.RED, Color.GREEN), 
                floaterView.getMeasuredWidth() / 2, 
                floaterView.getMeasuredHeight() / 2, 
                FloatingTextsView.AnimationType.GOING_UP
                );
        // Play the purchase sound for the item type
        if (item.mType.equals("infantry")) {
            // Each of the four known types has its own sound; any other type plays no sound.
            GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_INFANTRY);
        } else if (item.mType.equals("ground")) {
            GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_GROUND);
        } else if (item.mType.equals("air")) {
            GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_AIR);
        } else if (item.mType.equals("sea")) {
            GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_SEA);
        }
    }
}
