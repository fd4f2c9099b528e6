/*
 * Callback for a store purchase command. An error shows a dialog; success converts the returned
 * package id and drives the store's purchase popup. Both paths close the wait dialog last.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class PurchaseCommandProtocol implements CommandProtocol {

    public final StoreItemAdapter storeAdapter;
    public final View view;

    public PurchaseCommandProtocol(StoreItemAdapter storeAdapter, View view) {
        this.storeAdapter = storeAdapter;
        this.view = view;
    }

    @Override public void onCommandError(CommandResponse response, String errorType, String errorMessage) {
        boolean displayedInvalidItemAmount = false;
        if (response != null) {
            // The return value is cast to a string map. A reason of INVALID_ITEM_AMOUNT gets its
            // own resource-based dialog instead of the server's message.
            Map<String, String> returnValue = (Map<String, String>) response.mReturnValue;
            if (returnValue != null && "INVALID_ITEM_AMOUNT".equals(returnValue.get("reason"))) {
                Context context = this.view.getContext();
                ErrorDialogs.showErrorFromResources(R.string.invalid_item_error_title, R.string.invalid_item_error_message, context);
                displayedInvalidItemAmount = true;
            }
        }
        // Covers a null response, a missing return value and any other reason.
        if(!displayedInvalidItemAmount) {
            ErrorDialogs.showError(errorMessage, errorType, this.view.getContext());
        }
        WaitDialog.close();
    }

    @Override public void onCommandSuccess(CommandResponse response) {
        Object packageIdObject = response.getField("package_id");
        // convertValue accepts a number or a numeric string. A missing package_id yields null, and
        // unboxing that to int throws NullPointerException.
        int packageId = RPGPlusApplication.getObjectMapper().convertValue(packageIdObject, Integer.class);
        // The popup shows the purchase of that package. The callback is notified before updateUI.
        StoreItemAdapter.getPurchasePopUp(storeAdapter).startPurchase(packageId);
        if(StoreItemAdapter.getPurchasePopUp(storeAdapter).callback != null) {
            StoreItemAdapter.getPurchasePopUp(storeAdapter).callback.itemPurchased();
        }
        StoreItemAdapter.getPurchasePopUp(storeAdapter).updateUI();
        WaitDialog.close();
    }
}
