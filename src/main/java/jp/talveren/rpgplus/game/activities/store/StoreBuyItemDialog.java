/*
 * Shows a store purchase dialog for one of three kinds of entry: a regular equipment item, a
 * crate, or a scratcher. It also starts the purchase when the buy button is pressed. onCreate
 * fills one shared layout through the matching setup method, then wires the buy and close buttons.
 * mOnBuyClick branches the same way. For a crate it runs a crate command. For a scratcher it
 * builds a scratcher command. For a regular item it checks requirements and balance, updates local
 * items and individual goals, and shows floating price text before handing off to a limited-item
 * task or a buy command. The limited-item timer view, assigned only for limited items, is started
 * again in show and stopped in onStop.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.goals.GoalContainer;
import jp.talveren.rpgplus.activities.goals.GoalObserver;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.RewardLoot;
import jp.talveren.rpgplus.data.Scratcher;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.datamodel.RarityType;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.PlayerSyncCommand;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherInfoActivity;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.communication.CCBuyItemCommand;
import jp.talveren.rpgplus.game.datamodel.communication.CratePurchaseCommand;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreGoldDialog;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreMoneyDialog;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreRespectDialog;
import jp.talveren.rpgplus.game.dialog.CantBuyItemDialog;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.dialog.asynctask.SetItemDialogDatabaseTask;
import jp.talveren.rpgplus.game.media.Sound;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.ui.widget.FloatingTextsView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.model.LocalMysteryGift;
import jp.talveren.rpgplus.model.LocalMysteryGroup;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.LocalPlayerDelta;
import jp.talveren.rpgplus.model.LocalPlayerItem;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.PurchaseLimitedItemTask;

/**
 * Lint warning about access levels is suppressed because the fields below are package-private and
 * two methods are final package-level helpers.
 */
@SuppressWarnings("WeakerAccess")
public class StoreBuyItemDialog extends Dialog {

    // Callback for the buy item command; hands any set reward loot to SetItemDialogDatabaseTask
    private final CommandProtocol mCommandProtocol = new CommandProtocol() {
        // A failed buy only closes the wait dialog. No error text is shown here, unlike the
        // scratcher callback built in buyScratcher.
        @Override
        public void onCommandError(CommandResponse response,
                                   String errorMessage,
                                   String title) {
            WaitDialog.close();
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The return value is cast without a check, so a response whose mReturnValue is not a
            // map fails here before the wait dialog is closed.
            @SuppressWarnings("unchecked")
            HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;
            // Only the "set_reward_loot" entry is read. When it converts to an object, the reward
            // is shown through a database task that uses this dialog's context.
            RewardLoot rewardLoot = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("set_reward_loot"), RewardLoot.class);
            if (rewardLoot != null) {
                Context context = StoreBuyItemDialog.this.getContext();
                new SetItemDialogDatabaseTask(context, rewardLoot).execute();
            }
            // Reached whether or not reward loot was present, so the wait dialog closes on every
            // successful reply.
            WaitDialog.close();
        }
    };
    private static final String TAG = StoreBuyItemDialog.class.getSimpleName();
    /**
     * Held weakly so the dialog does not keep the activity alive. get() can return null once the
     * activity is gone, which the scratcher callbacks test before using it.
     */
    final WeakReference<Activity> activityRef;
    /**
     * When true, the buy click checks limited availability, store presence, level, clan size and
     * building rank before it looks at price and balance.
     */
    final boolean additionalVerification;
    /**
     * Wrapper whose isCrate and isScratcher flags decide which of its crate, scratcher or item
     * fields the setup methods and the buy click read. Only the last case uses item.item.
     */
    final jp.talveren.rpgplus.game.activities.store.ItemAdapter.EquipmentItem item;
    /**
     * May be null. When set, it receives the formatted owned count after a regular item purchase
     * passes the balance check.
     */
    final ItemPurchased itemPurchasedListener;
    Button buyButton;
    /**
     * Assigned by every setup method. The buy click shows these two views even when setupItemView
     * hid them for a zero count.
     */
    TextView ownedCountView;
    TextView ownedLabelView;
    /**
     * Assigned only in setupItemView for limited items, so it stays null for crates, scratchers
     * and ordinary items. show and onStop test it for null.
     */
    FormattingTimerTextView timerView;

    /**
     * Click listener that buys the item, or shows the reason why the item may not be bought.
     *
     * The supported reasons are: limited item not available, item not in store, player level or clan size
     * too low, local player's building not upgraded high enough, or not enough currency to buy the item.
     */
    private final View.OnClickListener mOnBuyClick = new View.OnClickListener() {
        // Crates and scratchers skip the requirement and balance checks below. Each shows the wait
        // dialog and returns right after starting its own purchase path.
        @Override
        public void onClick(View v) {
            final Context context = StoreBuyItemDialog.this.getContext();

            if (item.isCrate) {
                WaitDialog.show(context);
                CratePurchaseCommand crateBuyCommand = new CratePurchaseCommand(context, item.crate.getMysteryGroup());
                crateBuyCommand.execute();
                return;
            } else if (item.isScratcher) {
                WaitDialog.show(context);
                // buyScratcher closes the wait dialog itself when gold is short or when its
                // command reports back.
                buyScratcher();
                return;
            } else {
                final CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
                // This local shadows the wrapper field. From here on, item is the database row,
                // and the wrapper is reached through StoreBuyItemDialog.this.item.
                final Item item = StoreBuyItemDialog.this.item.item;
                /**
                 * Check additional data for requirements to show requirement dialog rather than
                 * to buy an item.
                 */
                if (additionalVerification) {
                    // Check if the item is limited and is not available yet.
                    if (item.mIsLimited && !CCGameInformation.getInstance().isLimitedItemAvailable(item)) {
                        new CantBuyItemDialog(context, item, context.getString(R.string.dialog_cant_buy_is_limited_message)).show();
                        return;
                    }

                    // Check if item is in the store
                    if (!CCGameInformation.getInstance().getIsInStore(item)) {
                        new CantBuyItemDialog(context, item, context.getString(R.string.dialog_cant_buy_not_in_store)).show();
                        return;
                    }

                    // Check for level and clan size requirements
                    final boolean enoughLevel = activePlayer.getLevel() >= item.mUnlockLevel;
                    boolean enoughClanSize = activePlayer.getClanSize() >= item.mMinClanSize;

                    // Level is tested before clan size. Example: unlock level 10, player level 8,
                    // clan also too small gives only the level message with 10 filled in.
                    if (!enoughLevel || !enoughClanSize) {
                        String message = !enoughLevel ?
                                String.format(context.getString(R.string.dialog_cant_buy_level_message_format),
                                        item.mUnlockLevel) :
                                String.format(context.getString(R.string.dialog_cant_buy_clan_size_message_format),
                                        item.mMinClanSize);
                        new CantBuyItemDialog(context, item, message).show();
                        return;
                    }

                    // Check for building requirement
                    final int buildingUpgradeRank = getBuildingUpgradeRank(item.mUnlockBuildingId);
                    if (buildingUpgradeRank < item.mUnlockBuildingUpgradeRank) {
                        // The activity comes from the weak reference, so this dialog is built with
                        // whatever get() returns at click time.
                        new BuildingRequiredDialog(activityRef.get(), item.mUnlockBuildingId,
                                item.mUnlockBuildingUpgradeRank, item).show();
                        return;
                    }
                }

                long cost;
                long balance;
                // Currency is chosen as respect first, then gold, then money. A positive respect
                // price wins even if a gold price is also set. The floating text, the need-more
                // dialogs and setupItemView repeat this order, so they must be changed together.
                if (CCGameInformation.getInstance().getRespectPrice(item) > 0) {
                    cost = CCGameInformation.getInstance().getRespectPrice(item);
                    balance = activePlayer.getRespect();
                } else if (CCGameInformation.getInstance().getGoldPrice(item) > 0) {
                    cost = CCGameInformation.getInstance().getGoldPrice(item);
                    balance = activePlayer.getGold();
                } else {
                    cost = CCGameInformation.getInstance().getMoneyPrice(item);
                    balance = activePlayer.getMoney();
                }
                // Equal balance is enough. Example: gold cost 500 with 500 gold buys, and 499 gold
                // opens the need-more-gold dialog.
                if (balance >= cost) {
                    // Add to local client items if it is not there yet
                    PlayerData player = PlayerListData.getInstance().getPlayerById(activePlayer.getPlayerID());
                    List<LocalPlayerItem> items = player.getLocalPlayerItems();
                    boolean found = false;
                    int itemID = getItemId();

                    for (LocalPlayerItem localItem : items) {
                        if (itemID == localItem.getItem().mId) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        PlayerItem playerItem = new PlayerItem();
                        playerItem.mItemId = itemID;
                        playerItem.mQuantity = 0;
                        player.addLocalPlayerItem(new LocalPlayerItem(playerItem, StoreBuyItemDialog.this.item.item));
                    }

                    // delta gathers the rewards of every individual goal this single purchase
                    // completes. It stays null when none completes and is passed on as is.
                    LocalPlayerDelta delta = null;
                    boolean indivGoalComplete = false;
                    CCGoal[] goals = CCGoal.goalValues("individual");
                    for (CCGoal goal : goals) {
                        // Each goal is asked about one unit of this item with its attack and
                        // defense values.
                        if (goal.willItemCompleteGoal(StoreBuyItemDialog.this.item.item,
                                1,
                                StoreBuyItemDialog.this.item.item.mAttack,
                                StoreBuyItemDialog.this.item.item.mDefense)) {
                            GoalContainer container = new GoalContainer();
                            container.mGoal = goal;

                            if (delta == null) {
                                // The first completing goal's reward becomes delta. Rewards from
                                // later goals are merged into it.
                                delta = goal.getReward();
                            } else {
                                delta.addPlayerDeltas(goal.getReward());
                            }
                            // check for level up
                            if (CCGameInformation.getInstance().mActivePlayer.didPlayerLevelUp()) {
                                delta.mLevel += 1;
                            }
                            GoalObserver.mGoalObserverable.setChanged();
                            GoalObserver.mGoalObserverable.notifyObservers(container);
                            indivGoalComplete = true;
                        }
                    }

                    // The text is anchored at the buy button's horizontal centre in window
                    // coordinates and 250 px above its top. Example: button at x 100 and width 200
                    // gives x 200. The price line is red and the item name green, for example
                    // "-500 gold", "-250 valor" or "-$500".
                    int[] loc = new int[2];
                    StoreBuyItemDialog.this.buyButton.getLocationInWindow(loc);
                    final FloatingTextsView floatingTextsView = (FloatingTextsView) findViewById(R.id.dialog_store_buy_floating_texts);
                    floatingTextsView.addFloatingText(
                            new String[]{(CCGameInformation.getInstance().getRespectPrice(item) > 0) ?
                                    "-" + cost + " valor" :
                                    (CCGameInformation.getInstance().getGoldPrice(item) > 0)
                                            ? "-" + cost + " gold"
                                            : "-$" + cost,
                                    Game.localize(item.mName)},
                            new int[]{Color.RED, Color.GREEN},
                            loc[0] + StoreBuyItemDialog.this.buyButton.getMeasuredWidth() / 2,
                            loc[1] - 250,
                            1);

                    // Only the four listed item types play a sound. Any other type buys silently.
                    if (item.mType.equals("infantry")) {
                        Game.device().play(Sound.STORE_BUY_INFANTRY);
                    } else if (item.mType.equals("ground")) {
                        Game.device().play(Sound.STORE_BUY_GROUND);
                    } else if (item.mType.equals("air")) {
                        Game.device().play(Sound.STORE_BUY_AIR);
                    } else if (item.mType.equals("sea")) {
                        Game.device().play(Sound.STORE_BUY_SEA);
                    }

                    // The shown count is the current quantity plus one, computed locally before
                    // any reply. Example: owning 0 shows "1". The same string goes to the
                    // listener.
                    final String originalItemQuantity = FormatUtil
                            .formatNumberToLocalCurrency(activePlayer.getItemQuantity(item.mId) + 1);
                    StoreBuyItemDialog.this.ownedCountView.setText(originalItemQuantity);
                    StoreBuyItemDialog.this.ownedCountView.setVisibility(View.VISIBLE);
                    StoreBuyItemDialog.this.ownedLabelView.setVisibility(View.VISIBLE);
                    // Limited items go through PurchaseLimitedItemTask with this dialog, delta and
                    // the row. Other items build a CCBuyItemCommand for quantity 1 with
                    // mCommandProtocol as its callback.
                    if (item.mIsLimited) {
                        PurchaseLimitedItemTask limitedItemTask = new PurchaseLimitedItemTask(StoreBuyItemDialog.this, delta, item);
                        limitedItemTask.execute();
                    } else {
                        final CCBuyItemCommand command = new CCBuyItemCommand(item, 1, delta, mCommandProtocol);
                    }

                    if (indivGoalComplete) {
                        PlayerSyncCommand sync = new PlayerSyncCommand();
                    }
                    // The listener is called in the same step as the local update, without waiting
                    // for a server reply.
                    if (itemPurchasedListener != null) {
                        itemPurchasedListener.itemPurchased(originalItemQuantity);
                    }
                } else {
                    // The price is fetched again in the same currency order as above, and each
                    // dialog gets that price and the balance of the chosen currency.
                    if (CCGameInformation.getInstance().getRespectPrice(item) > 0) {
                        new CCNeedMoreRespectDialog(context, CCGameInformation.getInstance().getRespectPrice(item), balance).show();
                    } else if (CCGameInformation.getInstance().getGoldPrice(item) > 0) {
                        new CCNeedMoreGoldDialog(context, CCGameInformation.getInstance().getGoldPrice(item), balance).show();
                    } else {
                        new CCNeedMoreMoneyDialog(context, CCGameInformation.getInstance().getMoneyPrice(item), balance).show();
                    }
                }
            }
        }
    };

    /**
     * @param activity               Activity that will be used to display dialogs and error messages
     * @param item                   Item to buy
     * @param additionalVerification Flag indicating whether additional (more costly) tests have to be executed to ensure the item is ok to purchase in store
     * @param itemPurchased          {@link ItemPurchased} to call when the item is purchased
     */
    public StoreBuyItemDialog(Activity activity, jp.talveren.rpgplus.game.activities.store.ItemAdapter.EquipmentItem item,
                              boolean additionalVerification, ItemPurchased itemPurchased) {
        // The activity is both the dialog's context and the weakly held activity used later for
        // other dialogs and for starting screens.
        super(activity, R.style.shared_style_001e);
        activityRef = new WeakReference<>(activity);
        this.item = item;
        this.additionalVerification = additionalVerification;
        this.itemPurchasedListener = itemPurchased;
    }

    /**
     * Exposes the buy callback so code holding a dialog instance can report through the same
     * success and error handling.
     */
    public static CommandProtocol getCommandProtocol(StoreBuyItemDialog dialog) {
        return dialog.mCommandProtocol;
    }

    @Override
    public void onStop() {
        // Stopping the timer and dropping its listener keeps the time-up callback from changing
        // the view after the dialog stops. Any exception is swallowed so super.onStop always runs.
        try {
            if (timerView != null) {
                timerView.stopTimer();
                timerView.setOnTimeUpListener(null);
            }
        } catch (Exception e) {
            // eat exception
        }
        super.onStop();
    }

    @Override
    public void show() {
        // super.show runs first so that, on first show, onCreate has already assigned timerView
        // for limited items. The timer is then started at a 1000 ms interval with a listener that
        // ends the countdown.
        super.show();
        if (timerView != null) {
            timerView.startTimer(1000);
            timerView.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
                @Override
                public void onTimeUp() {
                    // On time-up the timer stops, its listener is removed so it fires only once,
                    // and the text is replaced by the ended message from the application context.
                    timerView.stopTimer();
                    timerView.setOnTimeUpListener(null);
                    timerView.setText(RPGPlusApplication.getContext().getString(R.string.store_buy_item_dialog_limited_item_ended));
                }
            });
        }
    }

    final void buyScratcher() {
        // Returns without closing the wait dialog that the buy click opened.
        if (activityRef == null || item == null || item.scratcher == null) {
            return;
        }

        long playerGold = CCGameInformation.getInstance().mActivePlayer.getGold();
        // Equal gold is enough. Only a cost strictly above the balance closes the wait dialog and
        // opens the need-more-gold dialog.
        if (item.scratcher.mGoldCost > playerGold) {
            WaitDialog.close();
            new CCNeedMoreGoldDialog(activityRef.get(), item.scratcher.mGoldCost, playerGold).show();
            return;
        }

        CommandProtocol cmdProtocol = new CommandProtocol() {
            @Override
            public void onCommandError(CommandResponse response,
                                       String errorMessage,
                                       String title) {
                // The wait dialog closes before the activity checks, so it closes even when no
                // alert can be shown. Only the empty string selects the fallback text, and any
                // other value is passed on as is.
                WaitDialog.close();
                if (activityRef != null && activityRef.get() != null) {
                    Activity activity = activityRef.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    if (!"".equals(errorMessage)) {
                        ErrorAlert.displayGenericError(errorMessage, activity);
                    } else {
                        ErrorAlert.displayGenericError(activity.getString(R.string.scratcher_buy_error), activity);
                    }
                }
            }

            @Override
            public void onCommandSuccess(CommandResponse cmdResp) {
                // The reply's "player_scratcher" entry is marked as not free, both in the shared
                // game information and on the object. It is then parcelled under "SCRATCHER" for
                // ScratcherMainActivity. A failed conversion or a missing or finishing activity
                // starts nothing.
                WaitDialog.close();

                HashMap<String, Object> hash = (HashMap<String, Object>) cmdResp.mReturnValue;
                Scratcher scratcherResponse = RPGPlusApplication.getObjectMapper().convertValue(hash.get("player_scratcher"), Scratcher.class);

                if (scratcherResponse != null && activityRef != null && activityRef.get() != null) {
                    Activity activity = activityRef.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    CCGameInformation.getInstance().mIsCurrentScratcherFree = false;
                    scratcherResponse.mIsFree = false;
                    Intent intent = new Intent(activity, ScratcherMainActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("SCRATCHER", scratcherResponse);
                    intent.putExtras(b);
                    activity.startActivity(intent);

                }
            }
        };

        // Arguments are the scratcher level, then a quantity of 1. The level is also passed to the
        // command as a string.
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(item.scratcher.mScratcherLevel);
        args.add(1);
        @SuppressWarnings("unused") Command createPlayerScratcherCommand = new Command("buy",
                "scratchers.scratchers", args, true,
                Integer.toString(item.scratcher.mScratcherLevel), cmdProtocol);

    }

    /**
     * Scans the active player's local buildings and returns the rank of the last one whose
     * building id matches, or 0 when none matches. A building that is constructing or upgrading
     * counts one rank lower. Example: rank 2 while upgrading gives 1, and rank 1 while
     * constructing gives 0.
     */
    private int getBuildingUpgradeRank(int buildingId) {
        String currentPlayerId = CCGameInformation.getInstance().mActivePlayer.getPlayerID();
        PlayerListData data = PlayerListData.getInstance();
        PlayerData player = data.getPlayerById(currentPlayerId);
        List<LocalPlayerBuilding> localBuildings = player.getLocalPlayerBuildings();
        int maxRank = 0;

        for (LocalPlayerBuilding localBuilding : localBuildings) {
            PlayerBuilding building = localBuilding.getPlayerBuilding();
            if (building.mBuildingId == buildingId) {
                maxRank = building.mUpgradeRank;
                // What is the level right this second? We have to compensate if the player is constructing
                // or upgrading and we haven't "deducted" it.
                if (localBuilding.isConstructing() || localBuilding.isUpgrading()) {
                    maxRank = maxRank - 1;
                }
            }
        }
        return maxRank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three entry kinds share this one layout. Each setup method fills or hides its parts
        // and assigns the owned-count views before the buy button is wired.
        setContentView(R.layout.dialog_store_buy_items);

        if (item.isCrate) {
            setupCrateView();
        } else if (item.isScratcher) {
            setupScratcherView();
        } else {
            setupItemView();
        }

        buyButton = (Button) findViewById(R.id.dialog_store_buy);
        buyButton.setOnClickListener(mOnBuyClick);

        ((ImageButton) findViewById(R.id.dialog_store_buy_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreBuyItemDialog.this.dismiss();
            }
        });
        // Posting to the root delays the work until after layout, when the close button's hit
        // rectangle holds its real bounds.
        final View root = findViewById(R.id.dialog_store_buy_item_root);
        root.post(new Runnable() {
            @Override
            public void run() {
                Rect delegateArea = new Rect();
                final ImageButton closeButton = (ImageButton) findViewById(R.id.dialog_store_buy_cancel);
                closeButton.getHitRect(delegateArea);

                Resources res = getContext().getResources();
                // Each side of the close button's touch area grows by the R.dimen.zero dimension.
                // The resulting rectangle is handed to a TouchDelegate on the parent.
                delegateArea.right += res.getDimension(R.dimen.zero);
                delegateArea.left -= res.getDimension(R.dimen.zero);
                delegateArea.top -= res.getDimension(R.dimen.zero);
                delegateArea.bottom += res.getDimension(R.dimen.zero);

                final TouchDelegate touchDelegate = new TouchDelegate(delegateArea, closeButton);
                // Only a parent that is a View can hold a touch delegate. Any other parent leaves
                // the touch area as the button's own bounds.
                if (View.class.isInstance(closeButton.getParent())) {
                    ((View) closeButton.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * Crate entries hide the item views with INVISIBLE, which keeps their layout space. Scratchers
     * use GONE instead. The price is the mystery group's gold cost, and the stats container shows
     * the rarity split.
     */
    private void setupCrateView() {
        TextView text = (TextView) findViewById(R.id.dialog_store_buy_name);
        // The crate name is localized and then upper-cased with the device's default locale.
        text.setText(Game.localize(item.crate.getMysteryGroup().mName).toUpperCase(Locale.getDefault()));
        AsyncImageView image = (AsyncImageView) findViewById(R.id.dialog_store_buy_image_view);
        image.setUrl(AssetUtils.getStoreItemImage2xPath(item.crate.getMysteryGroup().mBaseCacheKey));

        // Hide the attack, defense and item specific views
        text = (TextView) findViewById(R.id.dialog_store_buy_attack_image);
        text.setVisibility(View.INVISIBLE);
        text = (TextView) findViewById(R.id.dialog_store_buy_defense_image);
        text.setVisibility(View.INVISIBLE);
        ImageView purchasePotionImage = (ImageView) findViewById(R.id.dialog_store_buy_consume_image);
        purchasePotionImage.setVisibility(View.INVISIBLE);
        ImageView elitePotionImage = (ImageView) findViewById(R.id.dialog_store_buy_elite_image);
        elitePotionImage.setVisibility(View.INVISIBLE);
        text = (TextView) findViewById(R.id.dialog_store_buy_description);
        text.setVisibility(View.INVISIBLE);
        ownedCountView = (TextView) findViewById(R.id.dialog_store_buy_owned_count);
        ownedCountView.setVisibility(View.INVISIBLE);
        ownedLabelView = (TextView) findViewById(R.id.dialog_store_buy_owned_label);
        ownedLabelView.setVisibility(View.INVISIBLE);

        // Load resources
        text = (TextView) findViewById(R.id.dialog_store_buy_price);
        ImageView priceImage = (ImageView) findViewById(R.id.dialog_store_buy_price_image);
        Resources r = getContext().getResources();

        priceImage.setImageDrawable(r.getDrawable(R.drawable.btn_small_gold_yellow));
        text.setTextColor(r.getColor(R.color.ButtonTextBuy));
        text.setText(FormatUtil.formatNumberToLocalCurrency(item.crate.getMysteryGroup().mGoldCost));

        View statsContainer = findViewById(R.id.dialog_store_buy_stats_container);
        statsContainer.setVisibility(View.VISIBLE);

        /**
         * Calculate percentages for the crate from the mystery gifts
         */

        LocalMysteryGroup group = item.crate;
        final List<LocalMysteryGift> mysteryGifts = group.getMysteryGifts();

        // Each percentage comes from StoreActivity.getRarity for one rarity over the group's
        // gifts. This code does not force the three to add up to 100.
        final int commonPercent = StoreActivity.getRarity(group.getMysteryGroup(), RarityType.COMMON, mysteryGifts);
        final int uncommonPercent = StoreActivity.getRarity(group.getMysteryGroup(), RarityType.UNCOMMON, mysteryGifts);
        final int rarePercent = StoreActivity.getRarity(group.getMysteryGroup(), RarityType.RARE, mysteryGifts);

        final TextView commonTextView = (TextView) statsContainer.findViewById(R.id.store_buy_info_crates_common_text);
        final TextView uncommonTextView = (TextView) statsContainer.findViewById(R.id.store_buy_info_crates_uncommon_text);
        final TextView rareTextView = (TextView) statsContainer.findViewById(R.id.store_buy_info_crates_rare_text);
        // Formats as a whole number with a percent sign, for example 35 becomes "35%".
        commonTextView.setText(String.format("%d%%", commonPercent));
        uncommonTextView.setText(String.format("%d%%", uncommonPercent));
        rareTextView.setText(String.format("%d%%", rarePercent));

        ImageButton infoButton = (ImageButton) findViewById(R.id.dialog_store_buy_item_info);
        // The info button opens details for this crate's mystery group.
        CrateInfoOnClickListener onClick = new CrateInfoOnClickListener(getContext(), item.crate.getMysteryGroup());
        infoButton.setOnClickListener(onClick);


    }

    private void setupItemView() {
        TextView text = (TextView) findViewById(R.id.dialog_store_buy_name);
        text.setText(Game.localize(item.item.mName));
        // load the image using our asynch image loader
        AsyncImageView image = (AsyncImageView) findViewById(R.id.dialog_store_buy_image_view);

        image.setUrl(AssetUtils.getStoreItemImage2xPath(item.item.mBaseCacheKey));

        // Attack and defense stats of the item
        text = (TextView) findViewById(R.id.dialog_store_buy_attack_image);
        text.setText(FormatUtil.formatNumberToLocalCurrency(item.item.mAttack));
        text = (TextView) findViewById(R.id.dialog_store_buy_defense_image);
        text.setText(FormatUtil.formatNumberToLocalCurrency(item.item.mDefense));

        // Load resources
        text = (TextView) findViewById(R.id.dialog_store_buy_price);
        ImageView priceImage = (ImageView) findViewById(R.id.dialog_store_buy_price_image);
        Resources r = getContext().getResources();
        // The price follows the same respect, gold, money order as the buy click. Respect and gold
        // prices set their own icon. A money price keeps the layout's icon and uses the OffWhite
        // colour.
        if (CCGameInformation.getInstance().getRespectPrice(item.item) > 0) {
            priceImage.setImageDrawable(r.getDrawable(R.drawable.btn_small_respect_red));
            text.setTextColor(r.getColor(R.color.ButtonTextBuy));
            text.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getRespectPrice(item.item)));
        } else if (CCGameInformation.getInstance().getGoldPrice(item.item) > 0) {
            priceImage.setImageDrawable(r.getDrawable(R.drawable.btn_small_gold_yellow));
            text.setTextColor(r.getColor(R.color.ButtonTextBuy));
            text.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getGoldPrice(item.item)));
        } else {
            text.setTextColor(r.getColor(R.color.OffWhite));
            text.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getMoneyPrice(item.item)));
            // if looting an item or not for sale on store, then hide the store price item
            if (item.item.mIsLoot || !CCGameInformation.getInstance().getIsInStore(item.item)) {
                text.setVisibility(View.GONE);
                priceImage.setVisibility(View.GONE);
            }
        }

        if (item.item.mIsLimited) {
            ImageView limitedItemWatermark = (ImageView) findViewById(R.id.dialog_store_buy_limited_watermark);
            limitedItemWatermark.setVisibility(View.VISIBLE);

            Date currentTime = new Date(Game.time().getCurrentTimeInMillis());
            Date startDate = item.item.mStartDate;
            // Convert item duration from hours to milliseconds and add to date as end time
            Date endDate = new Date(startDate.getTime() + (item.item.mDuration * 3600 * 1000));

            timerView = (FormattingTimerTextView) findViewById(R.id.dialog_store_buy_timer);

            // Both comparisons are strict, so at exactly the start or end time the timer is
            // hidden.
            if (currentTime.after(startDate) && currentTime.before(endDate)) {
                timerView.setVisibility(View.VISIBLE);
                long endTime = endDate.getTime();

                timerView.setEndTime(endTime);
                String timeFormat = r.getString(R.string.item_detail_view_limited_item_ends_label) + " ";
                // 86400000 -> 24h * 60m * 60s * 1000ms
                if ((endTime - Game.time().getCurrentTimeInMillis()) < DateUtils.DAY_IN_MILLIS) {
                    timeFormat += "%2$02dh:%3$02dm:%4$02ds";
                } else {
                    timeFormat += "%1$dd " + r.getString(R.string.generic_date_label_days);
                }
                timerView.setTimeFormat(timeFormat);
                // The wrapper is stored as the timer's tag. tick runs once before the one-second
                // timer starts, which show starts again later.
                timerView.setTag(item);
                timerView.tick();
                timerView.startTimer(1000);
            } else {
                timerView.setVisibility(View.INVISIBLE);
            }
        }


        text = (TextView) findViewById(R.id.dialog_store_buy_description);
        // Only consumable items show their consume description. All others show the fixed
        // no-description string inside the same format.
        String description = r.getString(R.string.store_buy_item_dialog_description_format,
                item.item.mIsConsumable ? item.item.mConsumeDescription : r.getString(R.string.consumable_item_no_description));
        text.setText(description);

        final TextView bonusText = (TextView) findViewById(R.id.dialog_store_buy_bonus_text);
        // The bonus is looked up in a database task: first the bonus carrier for the item id, then
        // the bonus group named by that carrier.
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            BonusGroup bonusGroup;

            @Override
            public void doInBackground(DatabaseAdapter adapter) {
                BonusCarrier bonusCarrier =
                        RPGPlusApplication.database().getBonusCarrier(adapter, StoreBuyItemDialog.this.item.item.mId);
                bonusGroup = RPGPlusApplication.database().getBonusGroupById(adapter, bonusCarrier.mBonusGroupId);
            }

            @Override
            public void onPostExecute() {
                // A group id of 0 leaves the bonus text as the layout set it.
                if (bonusGroup.mId != 0) {
                    bonusText.setText(bonusGroup.mDisplayText);
                }
            }
        }.execute();

        ownedCountView = (TextView) findViewById(R.id.dialog_store_buy_owned_count);
        ownedLabelView = (TextView) findViewById(R.id.dialog_store_buy_owned_label);
        // A count of zero or less hides both owned views. A purchase later makes them visible
        // again.
        int ownedCount = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(item.item.mId);
        if (ownedCount > 0) {
            ownedCountView.setText(FormatUtil.formatNumberToLocalCurrency(ownedCount));
        } else {
            ownedCountView.setVisibility(View.INVISIBLE);
            ownedLabelView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scratchers hide the item-only views with GONE, including stats, watermark and owned count.
     * The price shows the scratcher's gold cost with the gold icon.
     */
    private void setupScratcherView() {
        TextView text = (TextView) findViewById(R.id.dialog_store_buy_name);
        text.setText(Game.localize(item.scratcher.mName));

        AsyncImageView image = (AsyncImageView) findViewById(R.id.dialog_store_buy_image_view);

        image.setUrl(AssetUtils.getScratcherImagePath(item.scratcher.mBaseCacheKey));

        // Hide the attack, defense and item specific views
        text = (TextView) findViewById(R.id.dialog_store_buy_attack_image);
        text.setVisibility(View.GONE);
        text = (TextView) findViewById(R.id.dialog_store_buy_defense_image);
        text.setVisibility(View.GONE);
        ImageView purchasePotionImage = (ImageView) findViewById(R.id.dialog_store_buy_consume_image);
        purchasePotionImage.setVisibility(View.GONE);
        ImageView elitePotionImage = (ImageView) findViewById(R.id.dialog_store_buy_elite_image);
        elitePotionImage.setVisibility(View.GONE);
        text = (TextView) findViewById(R.id.dialog_store_buy_description);
        text.setVisibility(View.GONE);

        View statsContainer = findViewById(R.id.dialog_store_buy_stats_container);
        statsContainer.setVisibility(View.GONE);

        ImageView badgeView = (ImageView) findViewById(R.id.dialog_store_buy_limited_watermark);
        badgeView.setVisibility(View.GONE);

        ownedCountView = (TextView) findViewById(R.id.dialog_store_buy_owned_count);
        ownedLabelView = (TextView) findViewById(R.id.dialog_store_buy_owned_label);
        ownedCountView.setVisibility(View.GONE);
        ownedLabelView.setVisibility(View.GONE);

        // Load resources
        TextView priceText = (TextView) findViewById(R.id.dialog_store_buy_price);
        ImageView priceImage = (ImageView) findViewById(R.id.dialog_store_buy_price_image);
        Resources r = getContext().getResources();

        priceImage.setImageDrawable(r.getDrawable(R.drawable.btn_small_gold_yellow));
        priceText.setTextColor(r.getColor(R.color.ButtonTextBuy));
        priceText.setText(FormatUtil.formatNumberToLocalCurrency(item.scratcher.mGoldCost));

        ImageButton infoButton = (ImageButton) findViewById(R.id.dialog_store_buy_item_info);
        // The info button opens ScratcherInfoActivity from the dialog's context, which is built on
        // the activity.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ScratcherInfoActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Check if the given item will complete a limited item set.
     *
     * @param item      item to check
     * @param itemCodes items in the set
     * @return true if the set will be completed after buying the item
     */
    public boolean willItemCompleteSet(Item item, List<Item> itemCodes) {
        // A null list returns false. Otherwise the set counts as complete only if every other
        // listed item is owned in a greater quantity than this one. A list holding only this item,
        // or an empty list, returns true. Example: owning 1 of this item, with others at 2 and 2,
        // returns true; with others at 2 and 1, returns false.
        if (itemCodes != null) {
            int requiredCount = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(item.mId);
            for (Item code : itemCodes) {
                // check for limited item quantities
                if (code.mId == item.mId) {
                    // The item being bought is skipped, so it is compared only against the other
                    // items in the set.
                    continue;
                }
                int itemCount = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(code.mId);
                if (itemCount <= requiredCount) {
                    // not enough to complete set
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    final int getItemId() {
        // Returns -1 when the wrapper or its item row is null. Otherwise it returns the row's id,
        // which the buy click matches against local player items.
        if (item != null && item.item != null) {
            return item.item.mId;
        } else {
            return -1;
        }
    }
}
