/*
 * Confirms a purchase from one store slot and sends it to the server. The constructor fills in the
 * title, the item icon, the "x"-prefixed item quantity, the currency icon and the cost from the
 * StoreSlotTag. The purchase button sends "buy_random_store_item" with the slot id, store item id
 * and quantity. BuyItemProtocol handles the reply: on success it dismisses this dialog, refreshes
 * the store building screen when that is the context, and requests "get_alliance_city_info", whose
 * AllianceCityInfoProtocol passes the result to GameDataManager. Contexts are held through weak
 * references, so the callbacks that use them check for a cleared reference.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcInfoResult;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

public class BuyConfirmDialog extends BaseDialog implements View.OnClickListener {

    public final Context context;
    public final int storeBuildingId;
    public final int storeItemId;
    public final int quantity;

    public BuyConfirmDialog(Context context, StoreSlotTag tag, int quantity) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        setContentView(ResourceIds.getLayout("ac_store_buy_confirm_dialog"));
        this.context = context;
        // The tag's slot id is what the purchase command sends as its first parameter.
        storeBuildingId = tag.slotId;
        storeItemId = tag.storeItemId;
        this.quantity = quantity;
        CustomTextView titleView = findViewById(ResourceIds.getId("title"));
        titleView.setText(tag.item.mName);
        ((RPGPlusAsyncImageView)findViewById(ResourceIds.getId("item_icon"))).loadImage(ImagePaths.rowImagePath(tag.item));
        CustomTextView storeView = findViewById(ResourceIds.getId("amount_view"));
        // The label shows the tag's item quantity, not the quantity argument, so an itemQuantity
        // of 5 reads "x5".
        storeView.setText(CommonUtils.newStringBuilder("x").append(tag.itemQuantity).toString());

        ((RPGPlusAsyncImageView)findViewById(ResourceIds.getId("currency_icon"))).loadImage(ImagePaths.rowImagePath(tag.currencyItem));
        CustomTextView currencyView = findViewById(ResourceIds.getId("currency_amount"));
        currencyView.setText(String.valueOf(tag.currencyCost));

        findViewById(ResourceIds.getId("purchase_button")).setOnClickListener(this);
        CommonUtils.setDialogClickListener(this, findViewById(ResourceIds.getId("close_dialog_button")));
    }

    @Override
    public void onClick(View v) {
        // Both callbacks of BuyItemProtocol close this wait dialog, including the error path that
        // returns early when the context is gone.
        WaitDialog.show(context);
        new Command(new WeakReference<>(context), "buy_random_store_item", "alliancecity.alliancecity",
                Command.makeParams(storeBuildingId, storeItemId, quantity),
                new BuyItemProtocol(new WeakReference<>(context)));
    }

    /**
     * Non-static so that onCommandSuccess can dismiss the enclosing dialog and getDialog can
     * return it.
     */
    class BuyItemProtocol implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public BuyItemProtocol(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        /**
         * The confirm dialog this protocol reports to.
         */
        public BuyConfirmDialog getDialog() {
            return BuyConfirmDialog.this;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode, String errorResponse) {
            // Closed before the context check, so the wait dialog is closed on every error path.
            WaitDialog.close();
            String tag = BuyConfirmDialog.class.getSimpleName();

            if (contextRef.get() == null) {
                return;
            }
            // An error is shown only when the response carries a return value. Its "reason" must
            // name an ErrorReason constant. Any other name falls back to the generic
            // error with the server's code.
            if (response != null && response.mReturnValue != null) {
                final Context context = contextRef.get();
                // The listener is given this protocol, whose getDialog returns the enclosing
                // dialog.
                DismissClickListener dismissListener = new DismissClickListener(this);
                Map<String, Object> returnValue = (Map) response.mReturnValue;
                String reason = (String) returnValue.get("reason");
                try {
                    // A missing reason becomes an empty name, so valueOf throws
                    // IllegalArgumentException rather than NullPointerException, and the catch
                    // shows the generic error.
                    ErrorReason error = ErrorReason.valueOf(reason == null ? "" : reason);
                    // The enum constant's key names a string resource, which is looked up through
                    // ResourceIds.
                    final String errorMessage = context.getResources().getString(ResourceIds.getString(error.key));
                    ErrorDialogs.showDialog(errorMessage, context, dismissListener);
                } catch (IllegalArgumentException e) {
                    tag = BuyConfirmDialog.class.getSimpleName();
                    String message = e.getMessage();
                    ErrorDialogs.showError(errorResponse, errorCode, context);
                }
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse okResponse) {
            WaitDialog.close();
            dismiss();
            // instanceof is false for a cleared reference, so no separate null check is needed.
            if (contextRef.get() instanceof StoreBuildingActivity) {
                ((StoreBuildingActivity)contextRef.get()).loadBuildingInfo(true);
            }
            // reload the AllianceCityInfo after the purchase
            new Command(contextRef, "get_alliance_city_info", "alliancecity.alliancecity", null, true, null, new AllianceCityInfoProtocol(contextRef));
        }
    }

    private class AllianceCityInfoProtocol implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public AllianceCityInfoProtocol(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode, String reason) {
            // Errors from the info refresh are shown only while the context is still alive; no
            // wait dialog is opened or closed for this request.
            if (contextRef.get() != null) {
                ErrorDialogs.showError(reason, errorCode, contextRef.get());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse okResponse) {
            // The reply is cast to AcInfoResult, and its allianceCityInfo is handed to the shared
            // GameDataManager.
            AcInfoResult result = (AcInfoResult) okResponse.mReturnValue;
            GameDataManager.INSTANCE.setAllianceCityInfo(result.allianceCityInfo);
        }
    }
}
