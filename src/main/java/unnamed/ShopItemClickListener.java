/*
 * Handles taps on shop cards by reading the ShopCardSubject stored as the view's tag and routing
 * it. Promo cards do nothing and tier packs open MWTierPacksActivity. Permanent items either show
 * a details dialog or are bought directly with a buy_commerce_product command. Limited set items
 * start an ItemPurchaseLoadTask, and all other items open a requirements, details or
 * StoreUnitDialog. PurchaseCommandCallback closes the wait dialog, maps known server error reasons
 * to dialogs, and on success can float the gold cost and item name over the floatingTexts view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.store.ItemPurchased;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.tierpack.MWTierPacksActivity;
import jp.talveren.uilib.text.FloatingTextsView;

/**
 * Listener for clicking on an item in the shop.
 */
public class ShopItemClickListener implements View.OnClickListener {

    public final Activity activity;
    public final ItemPurchasedListener listener;
    /**
     * Optional; while it is null, a successful purchase shows no floating text. It is read when a
     * purchase command is created, so it must be set before the click to take effect.
     */
    public FloatingTextsView floatingTexts = null;

    public ShopItemClickListener(Activity activity, ItemPurchasedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static Activity getActivity(ShopItemClickListener clickListener) {
        return clickListener.activity;
    }

    /** The click method. */
    @Override
    public void onClick(View v) {
        // The tag must be a ShopCardSubject; any other tag throws ClassCastException, and a
        // missing tag throws NullPointerException on the next line.
        ShopCardSubject cardSubject = (ShopCardSubject) v.getTag();

        if (cardSubject.isPromo) {
            return;
        }

        // The checks run in order, so a card flagged as both tier pack and permanent is treated as
        // a tier pack.
        if (cardSubject.isTierPack) {
            Intent i = MWTierPacksActivity.createIntent(activity, cardSubject.tierPackEvent.id);
            activity.startActivity(i);
        } else if (cardSubject.isPermanent) {
            purchasePermanentItem(cardSubject, v.getContext());
        } else if (!cardSubject.isScratcherReward && !cardSubject.isStoreItem) {
            // check for limited items
            if (cardSubject.getItem().mIsLimited && cardSubject.getItem().mSetId > 0) {
                // A limited item that belongs to a set (mSetId above 0) skips the dialog and
                // starts loading the purchase directly.
                startPurchase(cardSubject, listener);
            } else {
                showStoreUnitDialog(cardSubject, listener);
            }
        } else {
            // Scratcher rewards and store items always get a StoreUnitDialog on a snapshot of the
            // card, without the building-requirement check.
            new StoreUnitDialog(this.activity, new CardSubjectSnapshot(cardSubject), false, listener).show();
        }
    }

    public void setFloatingTexts(FloatingTextsView floatingTexts) {
        this.floatingTexts = floatingTexts;
    }

    public void startPurchase(final CardSubject cardSubject, final ItemPurchased updateNotifier) {

        // A missing database agent fails here with NullPointerException, before the task is
        // created.
        ItemPurchaseLoadTask task = new ItemPurchaseLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), cardSubject, updateNotifier);
        task.execute(this.activity);
    }

    private void purchasePermanentItem(final ShopCardSubject cardSubject, Context context) {

        final ShopCardSubject itemToPurchase = cardSubject;
        String itemType = itemToPurchase.getItem().mType;
        final Context currentContext = context;
        // Neighbor items are bought directly even when they belong to a store group.
        boolean isNeighbor = "neighbor".equals(itemType);

        if (cardSubject.getStoreGroupId() > 0 && !isNeighbor) {
            new ItemDetailsDialog(this.activity, cardSubject, listener).show();
        } else {

            final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;

            // Example: a cost of 50 with 30 gold shows NeedMoreGoldDialog with both values; with
            // exactly 50 gold, the purchase goes ahead.
            if (player.getGold() < cardSubject.getItem().mGoldCost) {
                new NeedMoreGoldDialog(activity, cardSubject.getItem().mGoldCost, player.getGold()).show();

            } else {
                // The wait dialog stays up until PurchaseCommandCallback closes it in
                // onCommandSuccess or onCommandError.
                WaitDialog.show(this.activity);

                PurchaseCommandCallback callback;
                if (floatingTexts == null) {
                    callback = new PurchaseCommandCallback(cardSubject);
                } else {
                    callback = new PurchaseCommandCallback(cardSubject, floatingTexts);
                }
                // The command is built for its effect and not stored; it holds the context weakly
                // and sends the product's target id as its parameter.
                new Command(
                        new WeakReference<>(currentContext),
                        "buy_commerce_product",
                        "profile.profile",
                        Command.makeParams(itemToPurchase.getItem().mTargetId),
                        Command.SYNCHRONOUS, null, callback
                );
            }
        }
    }

    private void showStoreUnitDialog(final ShopCardSubject cardSubject, ItemPurchasedListener updateNotifier) {
        // The building requirement is checked first, so a locked item always shows
        // RequiredBuildingDialog with the unlocking building and rank, whatever its store group.
        if (!ItemUtils.isBuildingRequirementMet(
                cardSubject.getItem())) {
            // Requires something in order to buy this

            RequiredBuildingDialog dialog = new RequiredBuildingDialog(
                    activity, cardSubject.getItem().mUnlockBuildingId, cardSubject.getItem().mUnlockBuildingUpgradeRank, cardSubject.getItem());
            dialog.show();
        } else {
            // Grouped items open details with this listener's own field, while ungrouped ones use
            // the updateNotifier argument; when called from onClick, both are the same object.
            if (cardSubject.getStoreGroupId() > 0) {
                new ItemDetailsDialog(this.activity, cardSubject, listener).show();
            } else {
                CardSubjectSnapshot storeItem = new CardSubjectSnapshot(cardSubject);
                StoreUnitDialog dialog = new StoreUnitDialog(
                        this.activity, storeItem, false, updateNotifier);
                dialog.show();
            }
        }
    }

    /** Callback from purchasing an item. */
    private class PurchaseCommandCallback implements CommandProtocol {

        public final ShopCardSubject item;
        /**
         * Stays null with the one-argument constructor, and onCommandSuccess then skips the
         * floating text.
         */
        public FloatingTextsView floatingTexts = null;

        public PurchaseCommandCallback(ShopCardSubject item) {
            this.item = item;
        }

        public PurchaseCommandCallback(ShopCardSubject item, FloatingTextsView floatingTexts) {
            this.item = item;
            this.floatingTexts = floatingTexts;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onCommandError(CommandResponse response, String jsonResponse, String reason) {
            WaitDialog.close();
            boolean handled = false;
            String errorCode = null;
            // Known reasons are read from the "reason" entry of the response body; with no body,
            // errorCode stays null and the generic dialog is shown.
            if (response != null && response.mReturnValue != null) {
                Map<String, Object> body = (Map<String, Object>) response.mReturnValue;
                errorCode = (String) body.get("reason");

                if ("INVALID_ITEM_AMOUNT".equals(errorCode)) {
                    ErrorDialogs.showErrorFromResources(R.string.invalid_item_error_title,
                            R.string.invalid_item_error_message, getActivity(ShopItemClickListener.this));
                    handled = true;

                } else if ("LIMITED_MAFIA_SIZE".equals(errorCode)) {
                    ErrorDialogs.showErrorFromResources(R.string.limit_reached,
                            R.string.limit_reached_message, getActivity(ShopItemClickListener.this));
                    handled = true;
                }
            }
            // An unhandled error shows the reason as the title and the raw JSON as the message,
            // plus the error code when one was found.
            if (!handled) {
                ErrorDialogs.ErrorDialogBuilder builder = new ErrorDialogs.ErrorDialogBuilder(getActivity(ShopItemClickListener.this));
                builder.setTitle(reason);
                builder.setMessage(jsonResponse);
                builder.setErrorCode(errorCode);
                builder.show();
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // Text floats only when an activity is available, a view was supplied and the item
            // costs gold; it shows a red minus-gold line and a green "1 x name" line, starting
            // from the view's center.
            if (getActivity(ShopItemClickListener.this) != null && floatingTexts != null) {

                if (item.commerceProduct.mGoldCost > 0) {
                    // show floating text
                    List<String> dialogs = Arrays.asList(new String[]{
                            getActivity(ShopItemClickListener.this).getString(
                                    R.string.minus_n_gold,
                                    NumberFormatter.format(item.commerceProduct.mGoldCost)),
                            "1 x " + item.getName()});
                    List<Integer> colors = Arrays.asList(new Integer[]{
                            Color.RED,
                            Color.GREEN});

                    floatingTexts.addTexts(
                            dialogs,
                            colors,
                            floatingTexts.getX() + floatingTexts.getWidth() / 2,
                            floatingTexts.getY() + floatingTexts.getHeight() / 2,
                            FloatingTextsView.AnimationType.GOING_UP
                    );
                }
            }
            // Closed after the optional animation on every success path.
            WaitDialog.close();
        }
    }
}
