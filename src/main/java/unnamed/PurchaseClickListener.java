/*
 * Buys the item of a stamina sale dialog with gold. A click takes the order size from the dialog's
 * affordable unit count and looks up the product. Energy products go through a confirmation popup
 * unless the "purchasePopUpToggle" preference is off, and all other products go straight to
 * purchase. purchase prices the order and builds the command arguments. It then either shows a
 * wait dialog and builds the buy and use commands, or shows a dialog saying more gold is needed.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;

public class PurchaseClickListener implements android.view.View.OnClickListener {
	public final NeedStaminaSaleDialog purchaseData;
	
	public PurchaseClickListener(NeedStaminaSaleDialog purchaseData) {
		this.purchaseData = purchaseData;
	}

	/**
	 * Static entry into purchase for code that holds the listener.
	 */
	public static void startPurchase(PurchaseClickListener listener, int amount, CommerceProduct commerceProduct, AllianceArmyModel p, Activity activity) {
		listener.purchase(amount, commerceProduct, p, activity);
	}

	@Override
	public void onClick(View arg0) {
		int amountToBuy = (int) purchaseData.maxAffordableUnits();
		
		LocalizedPriceInfo productData = GameServices.getProductById(NeedStaminaSaleDialog.getItemIndex(purchaseData));
		
		// No product for the sale's item index ends the click with nothing shown.
		if (productData == null) {
			return;
		}

		CommerceProduct commerceProduct = productData.a;

		AllianceArmyModel p = GameDataManager.INSTANCE.playerState;
		
		Activity activity = purchaseData.activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		SettingsPreferences _updateMgr = GameServices.getUpdateManager();
		SharedPreferences sp = _updateMgr.preferences;
		// The preference defaults to true, so the popup shows until it is turned off.
		if (commerceProduct.mType.equalsIgnoreCase("energy") && sp.getBoolean("purchasePopUpToggle", true)) 
		{
		
			CommercePurchaseConfirmPopUp ncpPopUp = new CommercePurchaseConfirmPopUp(this, arg0.getContext(), 
					arg0.getContext().getString(R.string.are_you_sure_capital), 
					arg0.getContext().getString(R.string.okay_with_purchase), 
					amountToBuy, 
					commerceProduct, 
					p, 
					activity);
			ncpPopUp.show();
		}
		else {
			purchase(amountToBuy, commerceProduct, p, activity);
		}
		
		
	}
	
	public final void purchase(int amount, CommerceProduct commerceProduct, AllianceArmyModel p, Activity activity) {
		long price = commerceProduct.mGoldCost;
		ArrayList<Object> costArgs = null, useItemArgs = null;
		
		if (commerceProduct.mType.equalsIgnoreCase("energy")) {
			// Energy is priced per unit, so a gold cost of 5 with 3 affordable units gives 15
			// before calculateNewPrice adjusts it for the sale group.
			price *= purchaseData.maxAffordableUnits();
			
			costArgs = Command.makeParams(NeedStaminaSaleDialog.getRefillAmount(purchaseData), "store", amount);
			useItemArgs = Command.makeParams(NeedStaminaSaleDialog.getSaleId(purchaseData), amount);
		}
		else {
			costArgs = Command.makeParams(NeedStaminaSaleDialog.getRefillAmount(purchaseData));
			useItemArgs = Command.makeParams(NeedStaminaSaleDialog.getSaleId(purchaseData));
		}
		
		// The same adjusted price decides affordability and is shown as the amount needed when
		// gold falls short.
		if (p.getGold() >= StoreGroupTargetedSale.calculateNewPrice(NeedStaminaSaleDialog.getSaleGroup(purchaseData), price)) {
			WaitDialog.show(activity);
			Command buyPackage = new Command(purchaseData.activityRef, "buy_package", "items.items", costArgs, Command.ASYNCHRONOUS, "", null);
			Command useInventory = new Command(purchaseData.activityRef, "use_inventory_item", "items.items", useItemArgs, Command.SYNCHRONOUS, "", purchaseData);
		}
		else {
			NeedMoreGoldDialog dialog = new NeedMoreGoldDialog(activity, 
					StoreGroupTargetedSale.calculateNewPrice(NeedStaminaSaleDialog.getSaleGroup(purchaseData), price), 
					p.getGold());
			dialog.show();
		}
	}
}
