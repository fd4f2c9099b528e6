/*
 * Builds the card in onCreate: shared populators fill the layout, then the snapshot flags pick one
 * branch. Mystery gift snapshots load their gift set on a database task and finish in
 * showMysteryGifts. Scratcher rewards get a gold price. Other items get either a purchase error or
 * a price, limited timer, casualty text, owned count and stat bonuses. The price display,
 * usesRespect, usesGold, getCost, getAvailableFunds and showNotEnoughDialog all rank currencies
 * respect, gold, money, so the shown price, the spend text and the shortfall dialog agree.
 * purchase() updates local inventory and goals, animates the spend, then sends the buy command
 * through the protocol field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.store.ItemPurchased;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.FloatingTextsView;

/**
 * Store card dialog for one item. Crate snapshots show mystery gift rarity odds, scratcher snapshots
 * show a scratcher reward priced in gold, and every other snapshot shows a regular item with its
 * price, limited-time banner and owned count.
 */
public class StoreUnitDialog extends ImmersiveDialog {
	public static final String LOG_TAG = "uI";
	
	/**
	 * Created with the dialog and handed to every BuyItemCommand sent from purchase() and
	 * ItemSetLoader.
	 */
	public final CommandProtocol protocol = new RewardLootCommandProtocol(this);

    /**
     * isSelected marks a mystery gift, isKothOwned a scratcher reward; otherwise item is the store
     * item shown.
     */
    public final CardSubjectSnapshot snapshot;
    /**
     * Assigned only in onCreate's scratcher and item branches or in showMysteryGifts; purchase()
     * writes to it and to ownedView.
     */
    public TextView quantityView;
    public TextView ownedView;
    /**
     * Set only for limited items; it stays null otherwise, which show() and onStop() test for.
     */
    public FormattingTimerTextView limitedTimer;
    /**
     * Held weakly, so get() can return null once the Activity is collected.
     */
    public final WeakReference<Activity> activityRef;
    public final ItemPurchased purchaseListener;
    public View buyButton;

    public final boolean flag;
	public StoreUnitDialog(Activity activity, CardSubjectSnapshot snapshot, boolean flag, ItemPurchased listener) {
		super(activity, R.style.Theme_Translucent_Dim);
        activityRef = new WeakReference<Activity>(activity);
        this.snapshot = snapshot;
        this.flag = flag;
        purchaseListener = listener;
	}

    /**
     * Respect wins over the other currencies: any positive respect cost makes this a respect
     * purchase, whatever the gold or money costs.
     */
    public final boolean usesRespect(){
        return 0 < GameDataManager.INSTANCE.getRespectCost(snapshot.item);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_unit_dialog);
        buyButton = findViewById(R.id.store_equipment_dialog_buy_item_button);
        // buyClickListener is a field initializer, so it already exists when onCreate runs.
        buyButton.setOnClickListener(buyClickListener);
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));
        final ShopCardSubject subject = new ShopCardSubject(snapshot);
        final View cardLayout = findViewById(R.id.parent_layout);
        // Each populator fills its part of the same card layout from one ShopCardSubject.
        final List populators = new ArrayList();
        populators.add(DefaultCardPopulatorFactory.createPopulator(cardLayout));
        populators.add(new AttackDefenseArrowPopulator(cardLayout));
        populators.add(new CashCardPopulator(cardLayout));
        new CardPopulatorList<>(cardLayout, populators).populate(subject);
        // this is a mystery gift. Need to load the gifts of its set to display the rarity odds
        if (this.snapshot.isSelected) {
            // The crate's price, odds and quantity views are set only when this task completes and
            // calls showMysteryGifts.
            new MysteryGiftLoader(this.snapshot.extraInfo.mysteryGroup.mId).execute2();
        } else if(this.snapshot.isKothOwned){ // the scratcher reward's card (isScratcherReward), as the buy listener reads it
            // Hides the casualty text, rarity odds, limited banner and owned count for the
            // scratcher card.
            final TextView consumedLabel = (TextView) findViewById(R.id.consumed_textview);
            consumedLabel.setVisibility(View.GONE);
            
            final View crateRarityLayout = findViewById(R.id.crate_rarity_layout);
            crateRarityLayout.setVisibility(View.GONE);
            
            ImageView limitedTag = (ImageView) findViewById(R.id.limited_banner);
            limitedTag.setVisibility(View.GONE);
        	
            quantityView = (TextView) findViewById(R.id.quantity_textview);
            ownedView = (TextView) findViewById(R.id.owned_textview);
            quantityView.setVisibility(View.GONE);
            ownedView.setVisibility(View.GONE);

        	final TextView textView = (TextView) findViewById(R.id.currency_value);
            final ImageView cashCost = (ImageView) findViewById(R.id.currency_image);
            
            final Resources r = getContext().getResources();
            cashCost.setImageDrawable(r.getDrawable(R.drawable.icon_gold_currency_small));
            textView.setTextColor(r.getColor(R.color.white));
         	// Shows the reward's gold cost, the same amount buyScratcherReward checks against the
         	// player's gold.
         	textView.setText(NumberFormatter.format(snapshot.scratcherReward.mGoldCost));
         	
         	ImageButton infoButton = (ImageButton) findViewById(R.id.crates_info_bt);
            infoButton.setOnClickListener(new ScratcherInfoClickListener(activityRef));
        } else {
            final GameDataManager gameDataManager = GameDataManager.INSTANCE;
        	final TextView textView = (TextView) findViewById(R.id.currency_value);
            final ImageView cashCost = (ImageView) findViewById(R.id.currency_image);
            
            final Resources r = getContext().getResources();
            
            // Show either Respect, Gold, or Money to buy it in that order.
            final String unavailableBlurb = ItemUtils.getPurchaseErrorMessage(r, snapshot.item);
            // A non-empty purchase error replaces the price: the message is shown and the buy
            // button, price text and currency icon are hidden.
            if (unavailableBlurb != null && !"".equals(unavailableBlurb)) {
            	final TextView cantBuy = (TextView) findViewById(R.id.cant_buy_message);
            	cantBuy.setText(unavailableBlurb);
            	cantBuy.setVisibility(View.VISIBLE);
            	
            	final View buy = findViewById(R.id.store_equipment_dialog_buy_item_button);
            	buy.setVisibility(View.GONE);
            	
            	final TextView value = (TextView) findViewById(R.id.currency_value);
            	final ImageView currencyImage = (ImageView) findViewById(R.id.currency_image);
            	value.setVisibility(View.GONE);
            	currencyImage.setVisibility(View.GONE);
            } else {
            	// All three costs are read, but only the first positive one is displayed. Example:
            	// respect 0, gold 25, money 500 shows 25 with the gold icon.
            	final long respectCost = gameDataManager.getRespectCost(snapshot.item);
                final long goldCost = gameDataManager.getGoldCost((DatabaseRow) snapshot.item);
                final long moneyCost = gameDataManager.getMoneyCost(snapshot.item);
                
                if (0 < respectCost) {
                    cashCost.setImageDrawable(r.getDrawable(R.drawable.icon_respect_currency_small));
                    textView.setTextColor(r.getColor(R.color.white));
                 	textView.setText(NumberFormatter.format(respectCost));
                } else if (0 < goldCost) {
                    cashCost.setImageDrawable(r.getDrawable(R.drawable.icon_gold_currency_small));
                    textView.setTextColor(r.getColor(R.color.white));
                 	textView.setText(NumberFormatter.format(goldCost));
                } else if (0 < moneyCost) {
                    // The money branch leaves the currency image as the layout sets it and only
                    // colours the text green.
                    textView.setTextColor(r.getColor(R.color.money_green));
                 	textView.setText(NumberFormatter.format(moneyCost));
                 	// Loot items and items not in the store still have a money cost, but their
                 	// price and icon are hidden.
                 	if (snapshot.item.mIsLoot || !ItemUtils.isInStore((DatabaseRow) snapshot.item)) {
                        textView.setVisibility(View.GONE);
                        cashCost.setVisibility(View.GONE);
                    }
                } else {
                	// No cost so there's no way to buy it.
                    textView.setVisibility(View.GONE);
                    cashCost.setVisibility(View.GONE);
                }
            }
            if (this.snapshot.item.mIsLimited) {
                findViewById(R.id.limited_banner).setVisibility(View.VISIBLE);
            	Date today = new Date(GameServices.messageCenter.nowMillis());
            	Date itemStartDate = this.snapshot.item.mStartDate;
            	// mDuration is taken as hours. Example: mDuration 48 puts the end 48 × 3,600,000
            	// ms, two days, after the start date.
            	Date itemEndDate = new Date(itemStartDate.getTime() + this.snapshot.item.mDuration * 3600 * 1000);
            	limitedTimer = (FormattingTimerTextView) findViewById(R.id.limited_item_textview);
            	
            	// Both bounds are exclusive. Outside the window the banner stays but the timer is
            	// INVISIBLE, so it still keeps its space.
            	if (today.after(itemStartDate) && today.before(itemEndDate)) {
            		limitedTimer.setVisibility(View.VISIBLE);

            		long endTime = itemEndDate.getTime();

            		limitedTimer.setEndTime(endTime);
            		StringBuilder formatBuilder = new StringBuilder();
            		String timeUntilEnd = r.getString(R.string.limited_items_ends_in) + " ";
                    formatBuilder.append(timeUntilEnd);
                    // With under a day left, the format shows hours, minutes and seconds from
                    // positional arguments 2 to 4; otherwise it shows only argument 1 with the
                    // days label. Example: 5 hours left picks the first format, 30 hours the
                    // second.
                    if (endTime - GameServices.messageCenter.nowMillis() < (long) 24 * 60 * 60 * 1000) {
                        formatBuilder.append("%2$02dh:%3$02dm:%4$02ds");
                    } else {
                        formatBuilder.append("%1$dd").append(" ").append(r.getString(R.string.store_limited_item_days));
                    }
                    limitedTimer.setTimeFormat(formatBuilder.toString());
                    limitedTimer.setTag(snapshot);
                    limitedTimer.tick();
                    limitedTimer.startTimer(1000);
            	} else {
            		limitedTimer.setVisibility(View.INVISIBLE);
            	}
            }
            
            final TextView consumedLabel = (TextView) findViewById(R.id.consumed_textview);
            // Consumable items put their consume description into the casualty-rate text; all
            // others get the indestructible string.
            consumedLabel.setText(r.getString(R.string.store_unit_casualty_rate_info_format,snapshot.item.mIsConsumable ?
            		snapshot.item.mConsumeDescription : r.getString(R.string.store_unit_casualty_rate_info_indestructible)));
            quantityView = (TextView) findViewById(R.id.quantity_textview);
            ownedView = (TextView) findViewById(R.id.owned_textview);
            // Count from the player state, not from the LeaderboardCache inventory that purchase()
            // edits.
            final int owned = gameDataManager.playerState.getItemQuantity(snapshot.item.mId);
            // With none owned, the count and its label are gone; purchase() makes both visible
            // again.
            if(owned > 0){            	
            	quantityView.setText(NumberFormatter.format(owned));
            } else {
            	quantityView.setVisibility(View.GONE);
            	ownedView.setVisibility(View.GONE);
            }

            // Construct a CardSubject from the item and populate it
            final CardSubject cardSubject = new CardSubject(snapshot.item);
            final View cardStatBonusLayout = findViewById(R.id.bonus_text_layout);
            new CardBonusPopulator(cardStatBonusLayout, false).populate(cardSubject);
        }
	}

    @Override
    public void onStop() {
        // Any exception while stopping is ignored, so super.onStop() still runs.
        try {
    		if (limitedTimer != null) {
    			limitedTimer.stopTimer();
    			limitedTimer.setOnTimeUpListener(null);
    		}
        } catch(Exception e){
        }
		super.onStop();
    }

    @Override
    public void show() {
        // Acts only after onCreate has set limitedTimer: it restarts the one-second timer and
        // attaches a fresh time-up listener, which onStop removes again.
        if (limitedTimer != null) {
            limitedTimer.startTimer(1000);
            limitedTimer.setOnTimeUpListener(new LastChanceTimerListener(this));
        }
        super.show();
    }

    /**
     * Compares the reward's gold cost with the player's gold. Too little closes the wait dialog
     * and opens NeedMoreGoldDialog with both amounts. Otherwise it sends a synchronous "buy"
     * command to "scratchers.scratchers" with arguments [scratcher level, 1], the level also
     * passed as a string, and ScratcherCommandProtocol handles the reply. Equal amounts pass: cost
     * 50 with 50 gold sends the command.
     */
    public static void buyScratcherReward(StoreUnitDialog dialog) {
        if (dialog.activityRef != null && dialog.snapshot != null && dialog.snapshot.scratcherReward != null) {
            long availableGold = GameDataManager.INSTANCE.playerState.getGold();
            long furnitureCost = dialog.snapshot.scratcherReward.mGoldCost;


            if (furnitureCost > availableGold) {
                WaitDialog.close();
                new NeedMoreGoldDialog(dialog.activityRef.get(), furnitureCost, availableGold).show();
            } else {
                CommandProtocol cp = new ScratcherCommandProtocol(dialog);
                List<Object> makeBuildingArgs = new ArrayList<Object>();
                makeBuildingArgs.add(dialog.snapshot.scratcherReward.mScratcherLevel);
                makeBuildingArgs.add(1);
                new Command(new WeakReference<Context>(dialog.getContext()), "buy",
                        "scratchers.scratchers", makeBuildingArgs, Command.SYNCHRONOUS, Integer.toString(dialog.snapshot.scratcherReward.mScratcherLevel), cp);
            }
        }
    }

	public final void purchase() {
        final String playerID = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        // Local inventory list for this player id, fetched from LeaderboardCache or created there.
        final BuildingList inventory = LeaderboardCache.INSTANCE.getOrCreate(playerID);
        final List<PlayerItemComparable> currentItems = inventory.getItems();
        boolean ownsItem = false;
        final int itemID = snapshot != null && snapshot.item != null ? snapshot.item.mId : -1;

        // Linear scan by item id; the first match is enough.
        for (PlayerItemComparable item : currentItems) {
            if (itemID == item.item.mId) {
                ownsItem = true;
                break;
            }
        }

        // If we don't, add a placeholder item to the list.
        if (!ownsItem) {
            PlayerItem newItem = new PlayerItem();
            newItem.mItemId = itemID;
            newItem.mQuantity = 0;
            inventory.addItem(new PlayerItemComparable(newItem, snapshot.item));
        }

        // Collect the goals completed by this purchase.
        PlayerStatsDelta goalData = null;
        boolean completedAnyGoal = false;
        // Every individual goal is offered this item as one collected unit with its attack and
        // defense. Each goal that reports completion merges its stats into one delta and is
        // announced to the CityGoals observers.
        for(Goal goal : Goal.getGoals("individual")) {
            if(goal.onItemCollected(snapshot.item, 1, snapshot.item.mAttack, snapshot.item.mDefense)) {
	  			String.format("Goal complete! '%s'", goal.name);
                final GoalContainer container = new GoalContainer();
                container.mGoal = goal;
                // The first completed goal supplies the delta, and later ones accumulate into it.
                if(goalData == null) {
                    goalData = goal.toGoalData();
                } else {
                	goalData.accumulate(goal.toGoalData());
                }
                // Checked once per completed goal: with two completions and canLevelUp() true both
                // times, level rises by 2.
                if (GameDataManager.INSTANCE.playerState.canLevelUp()) {
                    goalData.level++;
                }
                CityGoals.mGoalObserverable.setChanged();
                CityGoals.mGoalObserverable.notifyObservers(container);
                completedAnyGoal = true;
            }
        }
        
        final Item item = snapshot.item;
    	// getCost uses the same currency order as the label chosen just below.
    	final long cost = getCost();

        final FloatingTextsView floatingTexts = (FloatingTextsView) findViewById(R.id.floater);
        String total;
        if(usesRespect()) {
            total = getContext().getString(R.string.minus_n_valor, NumberFormatter.format(cost));
        } else if(usesGold()) {
            total = getContext().getString(R.string.minus_n_gold, NumberFormatter.format(cost));
        } else {
            total = getContext().getString(R.string.minus_n_cash, NumberFormatter.format(cost));
        }
        
        // The floating texts start at the horizontal centre of the buy button, 250 px above its
        // top in window coordinates. Example: a button at x 100, y 900 with width 200 starts them
        // at (200, 650). The spend text is red and the item name green.
        int[] location = new int[2];
        buyButton.getLocationInWindow(location);
        GameServices.identity(item.mName);
		floatingTexts.addTexts(Arrays.asList(total, item.mName),
				Arrays.asList(Color.RED, Color.GREEN), location[0]
						+ buyButton.getMeasuredWidth() / 2, location[1] - 250,
				FloatingTextsView.AnimationType.GOING_UP);

        // Only these four types have a buy sound; any other type plays nothing.
        if(item.mType.equals("infantry")) {
        	GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_INFANTRY);
        } else if(item.mType.equals("ground")) {
        	GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_GROUND);
        } else if(item.mType.equals("air")) {
			GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_AIR);
        } else if(item.mType.equals("sea")) {
			GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_SEA);
        }

        // The shown count is owned + 1 before any server reply, and the stored quantity is not
        // changed here. Example: 3 owned shows 4, and the same string goes to purchaseListener.
        int owned = GameDataManager.INSTANCE.playerState.getItemQuantity(item.mId);
        String updatedQuantity = NumberFormatter.format(owned + 1);
        quantityView.setText(updatedQuantity);
        quantityView.setVisibility(View.VISIBLE);
        ownedView.setVisibility(View.VISIBLE);
        // Limited items first load their set on a database task to choose whether the command goes
        // synchronously; others send BuyItemCommand at once without the SYNCHRONOUS flag.
        if (item.mIsLimited) {
       		new ItemSetLoader(goalData, item).execute2();
       	} else {
       		new BuyItemCommand(new WeakReference<Context>(getContext()), item, 1, goalData, protocol);
       	}

        // A player sync is started only when at least one goal completed.
        if (completedAnyGoal) {
           new PlayerSyncProtocol(new WeakReference<Context>(getContext()));
        }

        if(purchaseListener != null) {
            purchaseListener.itemPurchased(updatedQuantity);
        }
	}

    public final boolean usesGold() {
        // Used only when usesRespect is false, so gold comes second in the currency order.
        return 0 < GameDataManager.INSTANCE.getGoldCost((DatabaseRow) snapshot.item);
    }

    /**
     * Picks the first positive cost in respect, gold, money order. Example: respect 0, gold 0,
     * money 1200 returns 1200; if all three are 0 it returns the money cost, 0.
     */
    public final long getCost() {
        if(usesRespect()) {
            return GameDataManager.INSTANCE.getRespectCost(snapshot.item);
        } else if(usesGold()) {
            return GameDataManager.INSTANCE.getGoldCost((DatabaseRow) snapshot.item);
        } else {
            return GameDataManager.INSTANCE.getMoneyCost(snapshot.item);
        }
    }

    /**
     * Returns the balance in the same currency getCost picks, so the two values can be compared
     * directly.
     */
    public final long getAvailableFunds() {
        AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;
        if (usesRespect()) {
            return playerData.getRespect();
        } else if(usesGold()) {
            return playerData.getGold();
        } else {
            return playerData.getMoney();
        }
    }

    /**
     * Opens the shortfall dialog for the item's currency, passing the full cost from getCost and
     * the caller's available amount.
     */
    public static void showNotEnoughDialog(StoreUnitDialog dialog, Context context, long available) {
        if(dialog.usesRespect()) {
            new NeedMoreRespectDialog(context, dialog.getCost(), available).show();
        } else if(dialog.usesGold()) {
            new NeedMoreGoldDialog(context, dialog.getCost(), available).show();
        } else {
            new NeedMoreMoneyDialog(context, dialog.getCost(), available).show();
        }
    }

	/**
	 * Field initializers run before the constructor body, so this listener is in place before
	 * onCreate attaches it to the buy button.
	 */
	public final View.OnClickListener buyClickListener = new BuyItemClickListener3(this);

    /**
     * Runs only for limited purchases. It loads every item with the bought item's set id in the
     * background, then sends BuyItemCommand on completion, synchronously when isCompletingSet is
     * true.
     */
    private class ItemSetLoader extends DatabaseAgent.DatabaseTaskWithResult<List<Item>> {

        public final PlayerStatsDelta statsDelta;
        public final Item item;

        public ItemSetLoader(PlayerStatsDelta delta, Item item) {
            // DatabaseTaskWithResult is an inner class of DatabaseAgent, so the qualified super()
            // call supplies the enclosing agent instance.
            RPGPlusApplication.getDatabaseAgent().super();
            statsDelta = delta;
            this.item = item;
        }

        @Override
		public List<Item> doInBackground(DatabaseAdapter adapter) {
			return RPGPlusApplication.gameDatabase.getItems(adapter, this.item.mSetId);
		}

		@Override
		public void onPostExecute2(List<Item> itemsFromSet) {
			// Send the purchase synchronously when it completes the set
			if (isCompletingSet(item, itemsFromSet)) {
				new BuyItemCommand(activityRef, item, 1, statsDelta, protocol, Command.SYNCHRONOUS);
			} else {
                final StringBuilder builder = new StringBuilder();
                builder.append("IsLimited? ").append(item.mIsLimited).append(" will complete set? ").append(isCompletingSet(item, itemsFromSet));
                builder.toString();
				new BuyItemCommand(activityRef, item, 1, statsDelta, protocol);
			}
            // Runs after either command has been created.
            WaitDialog.close();
		}
    }

    /**
     * Reads the gift rows of one mystery group in the background and hands them to
     * showMysteryGifts on completion.
     */
    private class MysteryGiftLoader extends DatabaseAgent.DatabaseTaskWithResult<List<MysteryGift>> {
        public int giftSetId;
    	
		public MysteryGiftLoader(int mysteryGiftSetId) {
			RPGPlusApplication.getDatabaseAgent().super();
			giftSetId = mysteryGiftSetId;
		}

		@Override
		public List<MysteryGift> doInBackground(DatabaseAdapter adapter) {
			return RPGPlusApplication.gameDatabase.getMysteryGifts(adapter, giftSetId);
		}

		@Override
		public void onPostExecute2(List<MysteryGift> giftsFromSet) {
			StoreUnitDialog.this.showMysteryGifts(giftsFromSet);
		}
    }
    
    public final void showMysteryGifts(List<MysteryGift> giftsFromSet) {
    	// determine the rarity of the gifts in the set
    	float rareWeight = 0;
    	float commonWeight = 0;
    	float uncommonWeight = 0;
    	// Tags match the Rarity display names without regard to case; gifts with any other tag add
    	// to no weight and are left out of the total.
    	for (MysteryGift gift : giftsFromSet) {
    		if (gift.mTag.equalsIgnoreCase(Rarity.RARE.displayName))
    			rareWeight += gift.mMysteryGiftWeight;
    		else if (gift.mTag.equalsIgnoreCase(Rarity.COMMON.displayName))
    			commonWeight += gift.mMysteryGiftWeight;
    		else if (gift.mTag.equalsIgnoreCase(Rarity.UNCOMMON.displayName))
    			uncommonWeight += gift.mMysteryGiftWeight;
    	}
    	
    	// Example: weights rare 5, common 70, uncommon 25 give 5%, 70% and 25%. Weights 1, 1, 1
    	// give 33.3 each, shown as 33% after the int cast truncates, so the shown values can add
    	// up to less than 100. With no matching gifts the total is 0, each ratio is NaN, and the
    	// cast shows 0%.
    	float totalWeight = rareWeight + commonWeight + uncommonWeight;
    	float rare = (rareWeight / totalWeight) * 100;
    	float common = (commonWeight / totalWeight) * 100;
    	float uncommon = (uncommonWeight / totalWeight) * 100;
    	
    	// The quantity views are gone: they keep no room
        final TextView consumedLabel = (TextView) findViewById(R.id.consumed_textview);
        consumedLabel.setVisibility(View.GONE);
        
    	quantityView = (TextView) findViewById(R.id.quantity_textview);
        quantityView.setVisibility(View.GONE);
        ownedView = (TextView) findViewById(R.id.owned_textview);
        ownedView.setVisibility(View.GONE);
        
    	final TextView textView = (TextView) findViewById(R.id.currency_value);
        final ImageView cashCost = (ImageView) findViewById(R.id.currency_image);
        
        final Resources r = getContext().getResources();
        cashCost.setImageDrawable(r.getDrawable(R.drawable.icon_gold_currency_small));
        textView.setTextColor(r.getColor(R.color.white));
     	// The crate's price is the mystery group's gold cost, shown with the gold icon.
     	textView.setText(NumberFormatter.format(snapshot.extraInfo.mysteryGroup.mGoldCost));
     	
     	View rarityLayout = findViewById(R.id.crate_rarity_layout);
     	rarityLayout.setVisibility(View.VISIBLE);

     	TextView commonValue = (TextView) rarityLayout.findViewById(R.id.common_value_tv);
     	TextView uncommonValue = (TextView) rarityLayout.findViewById(R.id.uncommon_value_tv);
     	TextView rareValue = (TextView) rarityLayout.findViewById(R.id.rare_value_tv);
     	
     	commonValue.setText(String.format("%d%% " + Rarity.COMMON.displayName, (int) common));
     	uncommonValue.setText(String.format("%d%% " + Rarity.UNCOMMON.displayName, (int) uncommon));
     	rareValue.setText(String.format("%d%% " + Rarity.RARE.displayName, (int) rare));
     	
     	ImageButton infoButton = (ImageButton) findViewById(R.id.crates_info_bt);
        // The info button is bound to this crate's mystery group id.
        infoButton.setOnClickListener(new ExpandHoodClickListener(snapshot.extraInfo.mysteryGroup.mId));
    }
    
    /**
     * Determines if the item being purchased completes the item set:
     * every other item of the set must be owned in a greater quantity
     * than the item being purchased.
     *
     * @param item The item being purchased
     * @param items The items of the set
     * @return true if the item completes the set
     */
    public boolean isCompletingSet(Item item, List<Item> items){
        // A null list returns false. An empty list, or one holding only this item, returns true.
        // Example: buying A with 1 owned while B and C have 2 each returns true; if C has 1, then
        // 1 <= 1 and the method returns false.
        if (items == null) {
            return false;
        }
        int currentQuantity = GameDataManager.INSTANCE.playerState.getItemQuantity(item.mId);
        for(Item i : items){
            if(i.mId == item.mId) {
                continue;
            }
            if(GameDataManager.INSTANCE.playerState.getItemQuantity(i.mId) <= currentQuantity) {
                return false;
            }
        }
        return true;
    }
}
