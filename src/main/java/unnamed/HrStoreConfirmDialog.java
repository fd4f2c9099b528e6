/*
 * Confirms the purchase of a hate-and-revenge store item. The constructor fills a fixed layout
 * from the card subject's store item: name, image, amount, cost, duration, category icon, arrow
 * and special bonus text. When asked to, it also shows replace wording and a warning icon. Tapping
 * buy shows a wait dialog and runs a BuyItemTask with the item id and quantity. The result reaches
 * onStoreResponse, either through handleStoreResponse or the inner command protocol; that method
 * closes the wait dialog and, only when the context is a HateAndRevengeStoreActivity, passes the
 * response to it and dismisses this dialog.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeCommandProtocol;
import jp.talveren.rpgplus.common.hateandrevenge.store.HateAndRevengeStoreActivity;
import jp.talveren.rpgplus.common.hateandrevenge.store.HrStoreItem;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.HrEventDetailsControllerResponse;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.HrItem;
import jp.talveren.rpgplus.data.databaserow.HrItemModel;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;

/*
 * Dialog displays details about a hr store item and confirms a purchase
 */
public class HrStoreConfirmDialog extends BaseDialog implements View.OnClickListener {

    public final HrItem hrItem;
    public final int hrItemId;
    public final int quantity;

    public final Context context;
    public final Resources resources;

    public final View closeButton;
    public final View buyButton;


    public HrStoreConfirmDialog(Context context, CardSubject cardSubject, int quantity, boolean replace) {
        super(context, ResourceIds.getStyle("Theme_Translucent"));

        setContentView(ResourceIds.getLayout("hate_and_revenge_store_confirm_dialog"));

        HrStoreItem hrStoreItem = cardSubject.getHrStoreItem();

        this.context = context;
        this.resources = context.getResources();

        // The id and quantity are kept in fields because the buy click passes them to BuyItemTask
        // after construction.
        this.hrItemId = hrStoreItem.hrItem.id;
        this.quantity = quantity;
        this.hrItem = hrStoreItem.hrItem;

        this.closeButton = findViewById(ResourceIds.getId("close_button"));
        this.buyButton = findViewById(ResourceIds.getId("buy_button"));

        // One listener handles both buttons; onClick tells them apart by identity.
        this.closeButton.setOnClickListener(this);
        this.buyButton.setOnClickListener(this);

        HrStoreItem item = cardSubject.getHrStoreItem();
        AutoResizeTextView title = (AutoResizeTextView) findViewById(ResourceIds.getId("title"));
        title.setText(item.hrItem.name);

        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("icon"));
        icon.loadImage(ImagePaths.storeItemRetinaPath(item.hrItem.baseCacheKey));

        CustomTextView amount = (CustomTextView) findViewById(ResourceIds.getId("amount"));
        amount.setText(NumberFormatter.formatAmount(item.hrItem.amount));

        ImageView innerCurrencyIcon = (ImageView) findViewById(ResourceIds.getId("inner_currency_icon"));
        innerCurrencyIcon.setImageResource(item.getCurrencyIconId());

        CustomTextView innerCurrency = (CustomTextView) findViewById(ResourceIds.getId("inner_currency"));
        innerCurrency.setText(NumberFormatter.formatCurrency(item.hrItem.currencyCost));

        CustomTextView time = (CustomTextView) findViewById(ResourceIds.getId("time"));
        time.setText(item.getDurationText(new HrDurationFormatter(this)));

        ImageView innerIcon = (ImageView) findViewById(ResourceIds.getId("inner_icon"));
        HrItemModel.Category category = HrItemModel.Category.convertFromId(item.hrItem.category);
        // The category icon id uses 1 as a marker for no icon: an unknown category yields 0, a
        // category with an empty icon name yields 1, and any other category yields its drawable
        // id.
        int categoryIconId;
        if (category == null) {
            String error = "Failed getCategoryIconDrawableId(): hr item id:" + item.hrItem.id + " category id:"
                    + item.hrItem.category;
            categoryIconId = 0;
        } else if (category.iconId.isEmpty()) {
            categoryIconId = 1;
        } else {
            categoryIconId = ResourceIds.getDrawable(category.iconId);
        }
        // 1 marks an item without a category icon
        if(categoryIconId == 1) {
            // Hiding keeps the view's space in the layout, since INVISIBLE is used rather than
            // GONE.
            innerIcon.setVisibility(View.INVISIBLE);
        } else {
            innerIcon.setImageResource(categoryIconId);
        }

        ImageView arrowIcon = (ImageView) findViewById(ResourceIds.getId("arrow_icon"));
        // The arrow uses the same marker. Outside the SPECIAL category, a positive amount shows
        // the power-up arrow and a negative one the power-down arrow, while zero or SPECIAL hides
        // it; for example, an amount of -5 picks icon_arrow_powerdown. An unknown category is not
        // SPECIAL, so it still gets an arrow chosen by amount.
        int categoryArrowId;
        if (HrItemModel.Category.convertFromId(item.hrItem.category) != HrItemModel.Category.SPECIAL) {
            int itemAmount = item.hrItem.amount;
            if (itemAmount > 0) {
                categoryArrowId = ResourceIds.getDrawable("icon_arrow_powerup");
            } else if (itemAmount < 0) {
                categoryArrowId = ResourceIds.getDrawable("icon_arrow_powerdown");
            } else {
                categoryArrowId = 1;
            }
        } else {
            categoryArrowId = 1;
        }
        if(categoryArrowId == 1) {
            arrowIcon.setVisibility(View.INVISIBLE);
        } else {
            arrowIcon.setImageResource(categoryArrowId);
        }

        AutoResizeTextView bonusDescription = (AutoResizeTextView) findViewById(ResourceIds.getId("bonus_description"));
        HrItemModel.Category bonusCategory = HrItemModel.Category.convertFromId(item.hrItem.category);
        // Bonus text exists only for SPECIAL items and is their description. When present it
        // replaces the amount view; otherwise the bonus view is hidden.
        String bonusText = null;
        if (bonusCategory == null) {
            String error = "Failed getSpecialBonusDescription(): hr item id:" + item.hrItem.id + " category id:"
                    + item.hrItem.category;
        } else if (bonusCategory == HrItemModel.Category.SPECIAL) {
            bonusText = item.hrItem.description;
        }
        if(bonusText == null) {
            bonusDescription.setVisibility(View.INVISIBLE);
        } else {
            findViewById(ResourceIds.getId("amount")).setVisibility(View.INVISIBLE);
            bonusDescription.setVisibility(View.VISIBLE);
            bonusDescription.setText(bonusText);
        }

        CustomTextView description = (CustomTextView) findViewById(ResourceIds.getId("description"));
        // With replace set, the description shows the replace warning in red; otherwise it is
        // hidden.
        if(replace) {
            description.setText(resources.getString(ResourceIds.getString("hate_and_revenge_store_confirm_replace_description")));
            CommonUtils.setTextColorByName("red", resources, description);
        } else {
            description.setVisibility(View.INVISIBLE);
        }

        findViewById(ResourceIds.getId("warning_icon")).setVisibility(replace? View.VISIBLE : View.INVISIBLE);

        // If a lookup here throws, the views after it in this block stay unset, but the dialog is
        // still built.
        try {
            CustomTextView mwDescription = (CustomTextView) findViewById(ResourceIds.getId("mw_description"));
            // The place description appears only when not replacing; replacing blanks it.
            mwDescription.setText(replace ? "": resources.getString(ResourceIds.getString("hate_and_revenge_store_confirm_place_description")));

            ImageView mwInnerCurrencyIcon = (ImageView) findViewById(ResourceIds.getId("mw_inner_currency_icon"));
            mwInnerCurrencyIcon.setImageResource(item.getCurrencyIconId());

            CustomTextView mwInnerCurrency = (CustomTextView) findViewById(ResourceIds.getId("mw_inner_currency"));
            mwInnerCurrency.setText(NumberFormatter.formatCurrency(item.hrItem.currencyCost));
        } catch (IllegalArgumentException error) {
            // These views are optional in the layout
        }
    }

    /**
     * Static accessors give other classes the item and the context this dialog was built with.
     */
    public static HrItem getHrItem(HrStoreConfirmDialog dialog) {
        return dialog.hrItem;
    }

    public static Context getDialogContext(HrStoreConfirmDialog dialog) {
        return dialog.context;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            // Close the dialog
            dismiss();
        } else if (view == buyButton) {
            // The wait dialog opened here is closed by onStoreResponse.
            WaitDialog.show(context);
            // requireNonNull throws a NullPointerException if the application has no database
            // agent, before any task starts; by then the wait dialog is already showing.
            BuyItemTask buyItemTask = new BuyItemTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), hrItemId, quantity);
            buyItemTask.execute(context);
        }
    }

    /**
     * Lets other classes deliver a store response to this dialog's handler.
     */
    public static void handleStoreResponse(HrStoreConfirmDialog dialog, WeakReference contextRef, HrEventDetailsControllerResponse response) {
        dialog.onStoreResponse(contextRef, response);
    }

    /**
     * Command protocol whose success converts the returned map into a
     * HrEventDetailsControllerResponse with the application's object mapper and feeds it to the
     * outer onStoreResponse.
     */
    class HrConfirmCommandProtocol extends HateAndRevengeCommandProtocol {
        public HrConfirmCommandProtocol(WeakReference<Context> context) {
            super(context);
        }

        @Override
        public void onCommandSuccess(CommandResponse commandResponse) {
            // The return value is cast unchecked, so a value that is not a map fails here with a
            // ClassCastException.
            Map<String, Object> resultMap = (Map<String, Object>) commandResponse.mReturnValue;
            HrEventDetailsControllerResponse response = RPGPlusApplication.getObjectMapper()
                    .convertValue(resultMap, new HrEventDetailsTypeReference2(this));
            onStoreResponse(contextRef, response);
        }
    }

    /**
     * The wait dialog is closed first on every call. If the context has been collected or is not
     * the store activity, the method returns and this dialog stays open; otherwise the activity
     * receives the response before this dialog is dismissed.
     */
    public final void onStoreResponse(WeakReference<Context> contextRef, HrEventDetailsControllerResponse response) {
        WaitDialog.close();
        final Context context = contextRef.get();
        if(!(context instanceof HateAndRevengeStoreActivity)) {
            return;
        }
        ((HateAndRevengeStoreActivity) context).finishWithDetails(response);
        dismiss();
    }
}
