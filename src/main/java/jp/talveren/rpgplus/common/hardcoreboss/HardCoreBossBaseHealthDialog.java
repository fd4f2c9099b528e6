package jp.talveren.rpgplus.common.hardcoreboss;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.CenteredDialog;
import unnamed.CloseButtonListener;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.HardCoreBossModel;
import unnamed.ImagePaths;
import unnamed.NeedMoreGoldDialog;
import unnamed.ErrorDialogs;
import unnamed.ResourceIds;
import unnamed.WaitDialog;

/**
 * Abstract health dialog. Subclasses supply item loading, the use and buy commands, and the
 * targeted sale display.
 */
public abstract class HardCoreBossBaseHealthDialog extends CenteredDialog
{

    /**
     * The timer text view.
     */
    public FormattingTimerTextView timerView;

    /**
     * Whether the dialog is currently between onStart and onStop.
     */
    private boolean started;

    /**
     * Creates a new instance of HardCoreBossBaseHealthDialog
     */
    public HardCoreBossBaseHealthDialog(Context context)
    {
        super(ResourceIds.getLayout("hard_core_boss_health_dialog"), ResourceIds.getStyle("Theme_Translucent"),
                context, CenteredDialog.DialogFlag.MODAL);
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(this));

        ((TextView) findViewById(ResourceIds.getId("battle_health_body")))
                .setText(Html.fromHtml(context.getString(ResourceIds.getString("hcb_health_description2"))));

        // This runs inside the superclass constructor. Subclass fields are not yet initialized,
        // and bindItem may run before construction finishes if the callback fires synchronously.
        loadingItemTask(context, new LoadItemCallback()
        {

            @Override
            public void onCallback(Item healthItem)
            {
                bindItem(healthItem);
            }
        });
    }



    /**
     * Checks to see if the Users health is saturated.
     */
    public final boolean hasFullHealth()
    {
        // Health counts as full when the next health value reaches or exceeds max health, so an
        // equal value also blocks use and purchase.
        HardCoreBossModel model = GameDataManager.INSTANCE.playerState;
        long health = model.getEbHealthNext();
        return health >= model.player.mMaxHealth;
    }

    @Override
    public void onStart()
    {
        // timerView stays null until bindItem runs, so starting the dialog before the item loads
        // starts no timer.
        started = true;
        if (timerView != null)
        {
            timerView.startTimer(500);
        }
    }

    @Override
    public void onStop()
    {
        started = false;
        if (timerView != null)
        {
            timerView.stopTimer();
        }
    }

    /**
     * Shows an error text that informs the user that they have full health
     * 
     * @param context
     *            The context to use
     */
    public final void showFullHealthMessage(Context context)
    {
        ErrorDialogs.showErrorFromResources(ResourceIds.getString("hcb_health"),
                ResourceIds.getString("hcb_health_full"), context);
    }

    /**
     * A listener for when the "use health" button is clicked.
     * Shows a error dialog if the user already has full health, otherwise executes the UseHealthItem Command
     */
    private class UseHealthClickListener extends ThrottleOnClickListener
    {
        /**
         * The item that to use.
         */
        public final Item item;

        /**
         * Creates an instance of the {@link HardCoreBossBaseHealthDialog.UseHealthClickListener} class.
         * 
         * @param healthItem
         *            The item that this listener will be linked to.
         */
        public UseHealthClickListener(final Item healthItem)
        {
            this.item = healthItem;
        }

        @Override
        public void doOnClick(final View v)
        {
            // Nothing here closes the wait dialog shown below; the executed command is left to
            // dismiss it.
            if (hasFullHealth())
            {
                showFullHealthMessage(getContext());
            }
            else
            {
                WaitDialog.show(getContext());
                // A weak reference to the clicked view's context keeps the command from holding
                // the context alive.
                executeUseHealthItemCommand(new WeakReference<Context>(v.getContext()), this.item);
            }
        }
    }

    public interface LoadItemCallback {

        public void onCallback(Item item);
    }

    /**
     * The callback must receive a non-null item, since bindItem dereferences it right away.
     */
    public abstract void loadingItemTask(Context context, LoadItemCallback callback);

    public abstract void executeUseHealthItemCommand(final WeakReference<Context> contextRef, final Item item);

    public void bindItem(Item item)
    {
        // The same price computation is repeated in BuyHealthClickListener, so the displayed cost
        // matches the cost checked against the player's gold.
        StoreGroupTargetedSale sale = GameDataManager.INSTANCE.groupTargetedSales.get(item.mId);

        ((TextView) findViewById(ResourceIds.getId("tv_gold_cost"))).setText(String.valueOf(StoreGroupTargetedSale
                .calculateNewPrice(sale, item.mGoldCost)));
        ((RPGPlusAsyncImageView) findViewById(ResourceIds.getId("health_pack_image"))).loadImage(ImagePaths.storeItemRetinaPath(item.mBaseCacheKey));

        ((TextView) findViewById(ResourceIds.getId("buy_text"))).setText(getContext().getString(
                ResourceIds.getString("hcb_health_buy"), item.mName));

        // Populate the item quantity (if it exists).
        // If the player does not have this item, hide the the item quantity UI.
        final long numBottles = GameDataManager.INSTANCE.playerState.getItemQuantity(item.mId);

        View use_health_layout = findViewById(ResourceIds.getId("use_health_layout"));

        // The use-health section is shown only when the player owns at least one of the item.
        if (numBottles > 0)
        {
            final View mQuantityUi = findViewById(ResourceIds.getId("health_quantity"));
            final RPGPlusAsyncImageView mIcon = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("health_icon"));
            // Set the quantity text.
            ((TextView) mQuantityUi).setText(getContext().getString(ResourceIds.getString("hcb_health_num_item"),
                    numBottles));
            // Set the item icon.
            mIcon.loadImage(ImagePaths.storeItemRetinaPath(item.mBaseCacheKey));
            use_health_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            use_health_layout.setVisibility(View.GONE);
        }

        // The targeted sale is populated only when the subclass reports one, and only after the
        // base cost and image are set.
        if (targetedSaleAvailable())
        {
            populateTargetedSale(item);
        }


        long minPlayerHealth = GameDataManager.INSTANCE.epicBoss.mMinPlayerHealth;
        timerView = (FormattingTimerTextView) findViewById(ResourceIds.getId("timer_text"));
        timerView.setFixedFieldsNum(3);

        HardCoreBossModel model = GameDataManager.INSTANCE.playerState;

        long time = GameServices.messageCenter.nowMillis();
        long healthNext = model.getEbHealthNext();
        // The health duration is added to the current clock time, so both share one unit, e.g. now
        // 1,000,000 plus 90,000 gives an end of 1,090,000.
        long endTime = time + model.computeEbHealth(minPlayerHealth, healthNext);

        timerView.setEndTime(endTime);
        // The timer is started here, while the dialog is started, because onStart may have run
        // before timerView was assigned.
        if (started)
        {
            timerView.startTimer(500);
        }

        // Both listeners extend ThrottleOnClickListener, which guards the commands against
        // repeated taps.
        View.OnClickListener useHealthClickListener = new UseHealthClickListener(item);
        BuyHealthClickListener buyHealthClickListener = new BuyHealthClickListener(item);

        // Set the button listeners.
        findViewById(ResourceIds.getId("purchase_button")).setOnClickListener(buyHealthClickListener);
        findViewById(ResourceIds.getId("health_use_button")).setOnClickListener(useHealthClickListener);

    }

    /**
     * Executes the "Buy and Apply Health Item" command for whichever activity uses this dialog.
     * 
     * @param contextRef
     *            The Context to run the command with.
     */
    public abstract void executeNewBuyAndApplyCommand(final WeakReference<Context> contextRef);

    /**
     * A listener for the buy button, gives an error dialog if it has full health
     * or a not enough gold dialog if player doesn't have enough gold to buy health
     */
    private class BuyHealthClickListener extends ThrottleOnClickListener
    {
        /**
         * The item that to use.
         */
        public final Item item;

        /**
         * Creates an instance of the {@link HardCoreBossBaseHealthDialog.BuyHealthClickListener} class.
         * 
         * @param healthItem
         *            The item that this listener will be linked to.
         */
        public BuyHealthClickListener(final Item healthItem)
        {
            this.item = healthItem;
        }

        @Override
        public void doOnClick(final View v)
        {
            // Full health is checked before gold, so a player with full health never sees the gold
            // dialog.
            if (!hasFullHealth())
            {
                // player's gold amount
                long playerGold = GameDataManager.INSTANCE.playerState.getGold();

                // item's gold amount
                StoreGroupTargetedSale sale = GameDataManager.INSTANCE.groupTargetedSales.get(item.mId);
                long newPrice = StoreGroupTargetedSale.calculateNewPrice(sale, item.mGoldCost);

                // do we have enough gold?
                if (playerGold < newPrice)
                {
                    // not enough gold
                    NeedMoreGoldDialog dialog = new NeedMoreGoldDialog(getContext(), newPrice, playerGold);
                    dialog.show();
                }
                else
                {
                    // they have enough gold, continue to buying health
                    WaitDialog.show(getContext());
                    executeNewBuyAndApplyCommand(new WeakReference<Context>(v.getContext()));
                }

            }
            else
            {
                showFullHealthMessage(getContext());
            }
        }
    }

    /**
     * This is called only when targetedSaleAvailable returns true.
     */
    public abstract void populateTargetedSale(Item healthItem);

    public abstract boolean targetedSaleAvailable();

}
