/*
 * Shows a confirmation dialog for refilling raid boss, epic boss or world domination battle
 * health. showPurchaseDialog starts a lookup task that resolves the store package and item and
 * then constructs the dialog. The constructor lays out images, body text, sale price, owned
 * quantity and timers for the chosen health key. The purchase listener buys the package and then
 * calls the use listener, which sends a key-specific refill command. RefillCallback closes the
 * wait dialog and either dismisses on success or clears the purchasing flag on error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;
import java.util.Date;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarDetails;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class PurchaseBattleHealthDialog extends CenteredDialog {

    //Purpose is to display a confirmation dialog for the user to buy health potions
    public static final String RAID_BOSS_HEALTH_KEY = "raid_boss";
    public static final String EPIC_BOSS_HEALTH_KEY = "epic_boss";
    public static final String WD_HEALTH_KEY = "wd";
    /**
     * Selects the health value, its last-update time, the image layout and the refill command. Any
     * key other than the raid and epic keys takes the world domination command path.
     */
    public final String healthKey;
    public final StorePackage storePackage;

    public final long referenceTime;
    public final Item item;

    /**
     * Set by buyPackage and cleared only when a command fails while the dialog is showing; while
     * true, purchase taps do nothing.
     */
    public boolean purchasing;

    /**
     * Holds the dialog weakly so a pending command does not keep a closed dialog alive; both
     * outcomes return early when it has been collected.
     */
    private static class RefillCallback implements CommandProtocol {

        public final WeakReference<PurchaseBattleHealthDialog> healthCallbackRef;

        public RefillCallback(PurchaseBattleHealthDialog dialog) {
            healthCallbackRef = new WeakReference<>(dialog);
        }

        @Override
        public void onCommandError(CommandResponse response, String errorContextMessage, String errorMessage) {
            // The wait dialog is closed before the reference check, so it closes even when the
            // purchase dialog no longer exists.
            WaitDialog.close();
            PurchaseBattleHealthDialog dialog = this.healthCallbackRef.get();
            if (dialog == null) {
                return;
            }
            if (dialog.isShowing()) {
                dialog.purchasing = false;
                String reason;
                // The war-ended message appears only when the response is present and its map
                // carries reason WAR_NOT_ACTIVE; other errors just re-enable purchasing.
                if (response != null && (reason = (String) ((HashMap) response.mReturnValue).get("reason")) != null &&
                        "WAR_NOT_ACTIVE".equals(reason)) {
                    dialog.showWarEndedDialog();
                }
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            PurchaseBattleHealthDialog dialog = this.healthCallbackRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void showWarEndedDialog() {
        Context context = this.getContext();
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitleResId(R.string.wd_war_has_ended_title);
        builder.message = context.getString(R.string.wd_war_has_ended_2);
        builder.show3();
    }

    /**
     * Unknown keys yield 0 health.
     */
    public final long getHealthForBoss(AllianceArmyModel playerState, String healthKey) {
        long health = 0;
        if (RAID_BOSS_HEALTH_KEY.equals(healthKey)) {
            health = playerState.getRbHealthCurrent();
        } else if (EPIC_BOSS_HEALTH_KEY.equals(healthKey)) {
            health = playerState.getEbHealthCurrent();
        } else if (WD_HEALTH_KEY.equals(healthKey)) {
            health = playerState.getWdHealthCurrent();
        }
        return health;
    }

    /**
     * Each known key pairs its stored health with its own last-update time before computing the
     * regenerated value; an unknown key returns 0 without any computation.
     */
    public final long getHealthWithRegen(AllianceArmyModel playerState, String healthKey, long refTime) {
        Date lastUpdateHealthTime = null;
        long health = getHealthForBoss(playerState, healthKey);
        if (RAID_BOSS_HEALTH_KEY.equals(healthKey)) {
            lastUpdateHealthTime = playerState.playerResources.lastUpdateRbHealthTime;
            return playerState.computeRegeneratedHealth(refTime, health, lastUpdateHealthTime, true);
        } else if (EPIC_BOSS_HEALTH_KEY.equals(healthKey)) {
            lastUpdateHealthTime = playerState.playerResources.lastUpdateEbHealthTime;
            return playerState.computeRegeneratedHealth(refTime, health, lastUpdateHealthTime, true);
        } else if (WD_HEALTH_KEY.equals(healthKey)) {
            lastUpdateHealthTime = playerState.playerResources.lastUpdateWdHealthTime;
            return playerState.computeRegeneratedHealth(refTime, health, lastUpdateHealthTime, true);
        }
        return 0L;
    }

    /**
     * Entry point. The lookup task resolves the store package for bossType and builds the dialog.
     * Throws if the database agent is null.
     */
    public static void showPurchaseDialog(Activity activity, String bossType, long referenceTime, DialogInterface.OnDismissListener dismissListener) {
        new StorePackageLookupTask(Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), bossType, activity, referenceTime, dismissListener).execute(activity);
    }

    /**
     * Built by the lookup task once the store package and item are known; it reads player and sale
     * state from GameDataManager.INSTANCE.
     */
    public PurchaseBattleHealthDialog(Context context, String healthKey, StorePackage storePackage, Item item, long refTime, StorePackageLookupTask asyncTask) {
        super(R.layout.purchase_battle_health_refill, R.style.Theme_Translucent, context, CenteredDialog.DialogFlag.MODAL);
        this.healthKey = healthKey;
        this.storePackage = storePackage;
        this.item = item;
        purchasing = false;
        referenceTime = refTime;
        Context dialogContext = this.getContext();
        final GameDataManager gs = GameDataManager.INSTANCE;

        // Setup the body text
        TextView bodyTextView = ((TextView) findViewById(R.id.battle_health_body));
        View raidBossLayout = findViewById(R.id.raid_boss_layout);
        View imageLayout = findViewById(R.id.image_layout);
        //Setup the image & Body
        //Raid boss has two images
        if (RAID_BOSS_HEALTH_KEY.equals(healthKey)) {
            //Only show raid boss image and token image
            imageLayout.setVisibility(View.GONE);
            raidBossLayout.setVisibility(View.VISIBLE);

            RaidBossManager rbManager = RaidBossManager.getInstance();
            ((RPGPlusAsyncImageView) raidBossLayout.findViewById(R.id.token_image)).loadImage(rbManager.getTokenItemName());
            ((RPGPlusAsyncImageView) findViewById(R.id.health_pack_image_raid)).loadImage(ImagePaths.storeItemRetinaPath(item.mBaseCacheKey));

            // The token count picks the singular name only for exactly 1: 3 tokens give "3 " plus
            // the plural name, and 0 also uses the plural.
            int numberOfTokens = rbManager.rewardCount;
            String bodyWithNumberOfTokensHtml;
            bodyWithNumberOfTokensHtml = dialogContext.getString(R.string.purchase_battle_health_body_raidboss,
                    numberOfTokens + " " + (numberOfTokens == 1 ?
                            rbManager.getTokenItem().mName : rbManager.getTokenItem().mPluralName));
            bodyTextView.setText(Html.fromHtml(bodyWithNumberOfTokensHtml), TextView.BufferType.SPANNABLE);
        } else {
            //Only epic boss or world domination health potion
            raidBossLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);

            ((RPGPlusAsyncImageView) findViewById(R.id.health_pack_image)).loadImage(ImagePaths.storeItemRetinaPath(item.mBaseCacheKey));
            bodyTextView.setText(Html.fromHtml(dialogContext.getString(R.string.purchase_battle_health_body,
                    item.mName)), TextView.BufferType.SPANNABLE);
        }

        //Check for targeted sales and show the sale price
        StoreGroupTargetedSale targetedSale = gs.groupTargetedSales.get(item.mId);
        // The sale from the map may be absent, and calculateNewPrice receives it as-is alongside
        // the base gold cost; the same computation is repeated in buyPackage for the charge check.
        long targetedSalePrice = (StoreGroupTargetedSale.calculateNewPrice(targetedSale,item.mGoldCost));
        TextView goldCost = (TextView) findViewById(R.id.goldcost_textview);
        goldCost.setText(String.valueOf(targetedSalePrice));

        //Targeted sale old price label
        View oldValueLayout = findViewById(R.id.old_value_layout);
        // The crossed-out old price appears only for a valid sale and shows the undiscounted base
        // cost.
        if(StoreGroupTargetedSale.isValid(targetedSale)) {
            oldValueLayout.setVisibility(View.VISIBLE);
            TextView goldCostOld = (TextView)oldValueLayout.findViewById(R.id.goldcost_old_textview);
            goldCostOld.setText(String.valueOf(item.mGoldCost));
        } else {
            oldValueLayout.setVisibility(View.GONE);
        }

        Context specialContext = this.getContext();
        View targeted_sale_layout = this.findViewById(R.id.targeted_sale);
        if (StoreGroupTargetedSale.isValid(targetedSale)) {
            targeted_sale_layout.setVisibility(View.VISIBLE);
            RPGPlusAsyncImageView itemImage = targeted_sale_layout.findViewById(R.id.item_asyncimageview);
            TextView itemName = targeted_sale_layout.findViewById(R.id.item_name_textview);
            TextView discount = targeted_sale_layout.findViewById(R.id.percent_off_textview);
            FormattingTimerTextView timeLeftView = targeted_sale_layout.findViewById(R.id.countdown_timertextview);
            itemName.setText(item.mName);
            itemImage.loadImage(ImagePaths.storeItemRetinaPath(item.mBaseCacheKey));
            discount.setText(specialContext.getString(R.string.n_percent_off, Integer.toString(targetedSale.discount)));

            timeLeftView.setTimeFormatter(new DurationFormatter(2, 2, false));
            // The sale countdown ends durationHours after the sale start and is redrawn every 500
            // ms.
            timeLeftView.setEndTime(ServerClock.addHours(targetedSale.startDate, targetedSale.durationHours));
            timeLeftView.startTimer(500);
        } else {
            targeted_sale_layout.setVisibility(View.INVISIBLE);
        }

        // Set up button states
        int itemQuantityOwned = gs.playerState.getItemQuantity(item.mId);
        View useHealthLayout = findViewById(R.id.use_health_layout);
        View hintLayout = findViewById(R.id.hint_layout);
        // The use button and the owned count appear only when at least one item is owned, shown as
        // "x3" for three; otherwise a hint replaces them.
        if (itemQuantityOwned > 0) {
            View useButton = findViewById(R.id.health_use_button);
            TextView quantity = (TextView)(findViewById(R.id.health_quantity));
            RPGPlusAsyncImageView healthIcon = (RPGPlusAsyncImageView)(findViewById(R.id.health_icon));
            final String pictureName = item.mBaseCacheKey;

            useButton.setEnabled(true);
            quantity.setText("x" + (long)itemQuantityOwned);

            healthIcon.loadImage(ImagePaths.storeItemRetinaPath(pictureName));
            useHealthLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            useHealthLayout.setVisibility(View.GONE);
        }

        // Set up timers
        View timerLayout = findViewById(R.id.event_timer_layout);
        TextView timerLabel = (TextView) timerLayout.findViewById(R.id.event_ends_in);
        FormattingTimerTextView timer = (FormattingTimerTextView) timerLayout.findViewById(R.id.timer_text);
        timer.setTimeFormatter(new DurationFormatter(2,2,false));
        AllianceArmyModel playerState = gs.playerState;

        timerLabel.setText(getContext().getResources().getString(R.string.purchase_battle_health_timer));

        //Watch for change from health - regen health
        long currentTime = GameServices.messageCenter.nowMillis();
        // The first timer ends at the current clock time plus the value getHealthWithRegen returns
        // for the dialog's reference time.
        long healthWithRegen = getHealthWithRegen(playerState, healthKey, referenceTime);
        timer.setEndTime(currentTime + healthWithRegen);
        timer.startTimer(500);

        //Watch for change from regen health - full health
        timer = (FormattingTimerTextView) timerLayout.findViewById(R.id.timer_text2);
        timer.setTimeFormatter(new DurationFormatter(2,2,false));
        currentTime = GameServices.messageCenter.nowMillis();
        healthWithRegen = getHealthWithRegen(playerState, healthKey, playerState.player.mMaxHealth);
        timer.setEndTime(currentTime + healthWithRegen);
        timer.startTimer(500);


        // The purchase listener keeps the use listener so a completed purchase request flows
        // straight into using the item.
        final UseHealthClickListener itemUseListener = new UseHealthClickListener();
        final ThrottleOnClickListener purchaseListener = new PurchaseClickListener(itemUseListener);
        CommonUtils.setDialogButtonListeners(this, R.id.purchase_button, purchaseListener, R.id.health_use_button, itemUseListener);

        CommonUtils.setDialogClickListener(this, this.findViewById(R.id.close_button));
    }

    class PurchaseClickListener extends ThrottleOnClickListener {

        public final UseHealthClickListener itemListener;

        public PurchaseClickListener(UseHealthClickListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public void doOnClick(final View view) {
            final GameDataManager gameState = GameDataManager.INSTANCE;
            final AllianceArmyModel playerState = gameState.playerState;
            long currentHealthForBoss = getHealthForBoss(playerState,healthKey);
            boolean healthAtMax = false;
            // Health counts as full when it reaches the maximum or more: 100 of 100 shows the
            // health-full error instead of buying.
            if ((currentHealthForBoss >= playerState.player.mMaxHealth)) {
                healthAtMax = true;
            }

            WorldDominationEventDetails worldDominationEventDetails = GameDataManager.INSTANCE.worldDominationDetails;
            // For world domination, a missing event or a recent battle that is missing or inactive
            // shows the war-ended dialog and stops before any purchase.
            if(WD_HEALTH_KEY.equals(healthKey)) {
                if(worldDominationEventDetails==null) {
                    showWarEndedDialog();
                    return;
                } else {
                    WorldDominationGVGWarDetails wdDetails = worldDominationEventDetails.mRecentBattle;
                    if(wdDetails==null || !wdDetails.IsWarActive()) {
                        showWarEndedDialog();
                        return;
                    }
                }
            }

            if (!purchasing) {
                if (!healthAtMax) {
                    // The purchasePopUpToggle preference, true by default, chooses between a
                    // confirmation pop-up and buying at once.
                    final boolean confirm = GameServices.getUpdateManager().preferences.getBoolean("purchasePopUpToggle", true);
                    if (confirm) {
                        new ItemPurchaseConfirmPopUp(this,
                                view.getContext(),
                                view.getContext().getString(R.string.are_you_sure_capital),
                                view.getContext().getString(R.string.okay_with_purchase),
                                view, gameState, playerState).show();
                    } else {
                        buyPackage(view, gameState, playerState);
                    }
                } else { //healthAtMax is true
                    ErrorDialogs.showErrorFromResources(R.string.health, R.string.health_full, getContext());

                }
            }
        }

        /**
         * Marks a purchase in progress before checking gold, and compares the player's gold
         * against the possibly discounted price: 40 gold against a 50 cost opens
         * NeedMoreGoldDialog and sends nothing.
         */
        public final void buyPackage(final View view, final GameDataManager gameState, final AllianceArmyModel playerState) {
            purchasing = true;
            final long playerGold = playerState.getGold();
            StoreGroupTargetedSale targetedSale = gameState.groupTargetedSales.get(item.mId);
            long goldCost = (StoreGroupTargetedSale.calculateNewPrice(targetedSale,item.mGoldCost));
            if (playerGold < goldCost) {
                new NeedMoreGoldDialog(getContext(), goldCost, playerState.getGold()).show();
            } else {
                new Command(
                        new WeakReference<Context>(view.getContext()),
                        "buy_package",
                        "items.items",
                        Command.makeParams(storePackage.mId),
                        Command.ASYNCHRONOUS,
                        "",
                        new RefillCallback(PurchaseBattleHealthDialog.this));
                // Right after the asynchronous purchase is sent, the use flow runs too, sending
                // the refill command without waiting for the purchase result.
                this.itemListener.onClick(view);
            }
        }
    }

    /**
     * Uses an owned health item, repeating the war and full-health checks before sending a refill
     * command for the current key.
     */
    private class UseHealthClickListener extends ThrottleOnClickListener {

        @Override
        public void doOnClick(final View v) {
            //Check if health is already full,if not, issue the command
            WorldDominationEventDetails worldDominationEventDetails = GameDataManager.INSTANCE.worldDominationDetails;
            if(WD_HEALTH_KEY.equals(healthKey)) {
                if(worldDominationEventDetails==null) {
                    showWarEndedDialog();
                    return;
                } else {
                    WorldDominationGVGWarDetails wdDetails = worldDominationEventDetails.mRecentBattle;
                    if(wdDetails==null || !wdDetails.IsWarActive()) {
                        showWarEndedDialog();
                        return;
                    }
                }
            }
            AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
            long currentHealthForBoss = getHealthForBoss(playerState,healthKey);
            boolean healthAtMax = false;
            if(currentHealthForBoss >= playerState.player.mMaxHealth) {
                healthAtMax = true;
            }

            if(!healthAtMax) {
                WaitDialog.show(getContext());
                String command;
                String table;
                // Raid boss refills also buy tokens, epic boss uses inventory health, and every
                // other key sends the world domination battle refill.
                if(healthKey.equals(RAID_BOSS_HEALTH_KEY)) {
                    command = "refill_health_from_inventory_and_buy_tokens";
                    table = "raidboss.raidbosses";
                } else if(healthKey.equals(EPIC_BOSS_HEALTH_KEY)){
                    command = "use_health_from_inventory";
                    table = "epicbosses.epicbosses";
                } else {
                    command = "refill_battle_health_from_inventory";
                    table = "worlddomination.worlddomination";
                }

                // Sent with no parameters and synchronously, with RefillCallback handling the wait
                // dialog and dismissal.
                new Command(
                        new WeakReference<Context>(v.getContext()),
                        command,
                        table,
                        Command.makeParams(),
                        Command.SYNCHRONOUS,
                        "",
                        new RefillCallback(PurchaseBattleHealthDialog.this));
            } else { //healthAtMax is true
                ErrorDialogs.showErrorFromResources(R.string.health, R.string.health_full, getContext());
            }
        }
    }
}
