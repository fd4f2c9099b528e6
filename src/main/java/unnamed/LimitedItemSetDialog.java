/*
 * Shows up to four items of a limited item set as buyable cards, tracks how evenly the player owns
 * them and lists the set's reward loot. populate draws each visible slot, records the set id,
 * attaches per-item buy listeners and starts ItemSetLootTask, which fills the rewards list.
 * onBuyClicked picks the currency and checks the balance. It then shows a floating cost text,
 * plays a sound, creates a BuyItemCommand with this dialog as its CommandProtocol and refreshes
 * progress. onCommandSuccess copies the returned player item into the leaderboard cache entry and
 * starts any set reward loot.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.store.ItemPurchased;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.RewardLoot;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.FloatingTextsView;

/**
 * Limited edition item set
 */

public class LimitedItemSetDialog extends ImmersiveDialog implements CommandProtocol {
    public static final String TAG = "VO";

    /**
     * Weak so the dialog does not keep its context alive. Each use calls get() and skips its work
     * when that returns null.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Must be non-empty before populate, updateProgress or findCheapestIndices runs, since each
     * reads items.get(0). Only the first four are shown, but onBuyClicked compares against the
     * whole list.
     */
    public List<Item> items;
    /**
     * Slot views in display order. visibleCount never exceeds this length, so item i always maps
     * to slot i.
     */
    public final int[] itemLayoutIds = new int[]{R.id.limited_item_1_layout, R.id.limited_item_2_layout, R.id.limited_item_3_layout, R.id.limited_item_4_layout};
    /**
     * Read when a buy is clicked, so it may be assigned after populate.
     */
    public ItemPurchased purchaseListener;
    
    /**
     * Stays 0 until populate sees an item with a positive set id; the reward loot is loaded only
     * after that.
     */
    public int currentSetId;

    /**
     * Does not populate; the caller must set items and call populate itself.
     */
    public LimitedItemSetDialog(Context context) {
        super(context, R.style.Theme_Translucent_Dim);
        setContentView(R.layout.limited_item_set);
        contextRef = new WeakReference<>(context);
    }

    public LimitedItemSetDialog(Context context, ItemPurchased listener) {
        super(context, R.style.Theme_Translucent_Dim);
        setContentView(R.layout.limited_item_set);
        contextRef = new WeakReference<>(context);
        purchaseListener = listener;
    }

    public LimitedItemSetDialog(Context context, List<Item> items) {
        super(context, R.style.Theme_Translucent_Dim);
        setContentView(R.layout.limited_item_set);
        contextRef = new WeakReference<>(context);
        this.items = items;
        // Populates at once, so the list passed in must already hold at least one item.
        populate();
    }


    public final void populate() {
        updateProgress();
        // Slots beyond visibleCount are not touched and keep the layout's own visibility.
        for (int i = 0; i < visibleCount(); i++) {
            final Item curr = items.get(i);
            View layout = findViewById(itemLayoutIds[i]);
            layout.setVisibility(View.VISIBLE);
            final int position = i;

            // remember the set id of the shown items (last non zero one wins)
            if (curr.mSetId > 0) {
                currentSetId = curr.mSetId;
            }

            // basic info
            int numOwned = GameDataManager.INSTANCE.playerState.getItemQuantity(curr.mId);
            CardSubject cardSubject = new CardSubject(curr);
            // The card carries how many of this item the player owns.
            cardSubject.setQuantity(numOwned);

            // populate the card
            List cardPopulators = new ArrayList<>();
            cardPopulators.add(DefaultCardPopulatorFactory.createPopulator(layout));
            cardPopulators.add(new AttackDefenseArrowPopulator(layout));
            cardPopulators.add(new CashCardPopulator(layout));
            CardPopulatorList<CardSubject> cardItemPopulator = new CardPopulatorList<>(layout, cardPopulators);
            cardItemPopulator.populate(cardSubject);

            TextView goldValue = (TextView) layout.findViewById(R.id.gold_value_textview);
            // The gold cost is shown even when onBuyClicked would charge respect, which it checks
            // first.
            goldValue.setText(Long.toString(GameDataManager.INSTANCE.getGoldCost((DatabaseRow) curr)));

            // click to buy
            layout.findViewById(R.id.buy_button).setOnClickListener(new LimitedItemBuyClickListener(this, layout, curr, position));
        }
        
        // populate items (rewards)
        if (currentSetId > 0) {
            (new ItemSetLootTask(currentSetId)).execute();
        }

        // click to buy all
        findViewById(R.id.buy_all_button).setOnClickListener(new BulkPurchaseClickListener(this));

        CommonUtils.setDialogClickListener(this, findViewById(R.id.close_button));
    }

    /**
     * Updates each slot's owned count and checkmark and the "done of total" progress text. For
     * example, quantities 1,0,2,0 give a lowest count of 0 shared by 2 items: slots 1 and 3 are
     * checked and progress gets 2 and 4. Quantities 1,1,1,1 give no checks and 0 of 4, so owning
     * the same number of every item starts a fresh round.
     */
    public final void updateProgress() {
        int min;
        Item baseItem = items.get(0);
        // Seeded with the first item's quantity, so the first loop pass counts it as a tie and
        // minCount ends at least 1.
        min = GameDataManager.INSTANCE.playerState.getItemQuantity(baseItem.mId);
        // number of shown items that have the lowest quantity
        int minCount = 0;
        
        // display quantity
        for (int i = 0; i < visibleCount(); i++) {
            Item curr = items.get(i);
            if (curr != null) {
                View slot = findViewById(itemLayoutIds[i]);
                int quantity = GameDataManager.INSTANCE.playerState.getItemQuantity(curr.mId);
                // A new lowest count restarts the tally at 1, and each equal count adds one.
                // minCount ends as the number of visible items at the lowest quantity.
                if (quantity < min) {
                    min = quantity;
                    minCount = 1;
                } else if (quantity == min) {
                    minCount++;
                }

                TextView quantityTextView = (TextView) slot.findViewById(R.id.quantity_textview);
                // A count of zero hides the text instead of showing "x0".
                if (quantity == 0) {
                    quantityTextView.setVisibility(View.INVISIBLE);
                } else {
                    quantityTextView.setText("x" + quantity);
                    quantityTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        // display the checkmark
        min++;
        for (int i = 0; i < visibleCount(); i++) {
            Item curr = items.get(i);
            int quantity = GameDataManager.INSTANCE.playerState.getItemQuantity(curr.mId);
            View slot = findViewById(itemLayoutIds[i]);

            // min was raised by one above, so only items owned more often than the lowest count
            // get a check.
            if (quantity >= min) {
                ImageView check = (ImageView) slot.findViewById(R.id.check_imageview);
                check.setVisibility(View.VISIBLE);
            } else {
                ImageView check = (ImageView) slot.findViewById(R.id.check_imageview);
                check.setVisibility(View.INVISIBLE);
            }
        }

        Resources resources = RPGPlusApplication.appContext.getResources();
        String progressStr = resources.getString(R.string.limited_items_set_progress, visibleCount() - minCount, visibleCount());
        TextView progress = (TextView) findViewById(R.id.progress_textview);
        progress.setText(progressStr);
    }

    public final int visibleCount() {
        // Capped at four, the number of slots in itemLayoutIds.
        return Math.min(items.size(), 4);
    }

    /**
     * Returns the indices of visible items with the lowest owned quantity, ties kept in order. For
     * example, quantities 2,1,1,3 give [1, 2], and 0,0,5 give [0, 1].
     */
    public final List<Integer> findCheapestIndices() {
        Item baseItem = items.get(0);
        int curr = GameDataManager.INSTANCE.playerState.getItemQuantity(baseItem.mId);
        int min = curr;

        List<Integer> indeces = new ArrayList<>();

        for (int i = 0; i < visibleCount(); i++) {
            baseItem = items.get(i);
            curr = GameDataManager.INSTANCE.playerState.getItemQuantity(baseItem.mId);
            if (curr < min) {
                min = curr;
                indeces.clear();
                indeces.add(i);
            } else if (curr == min) {
                indeces.add(i);
            }
        }

        return indeces;
    }

    /**
     * Charges in the first currency with a positive cost: respect, then gold, then money. When the
     * player can pay, it updates the cache, floater and sound and sends a buy of quantity one;
     * otherwise it shows the need-more dialog for that currency.
     */
    public void onBuyClicked(View view, Item item, int locationIndex) {
        GameDataManager dataManager = GameDataManager.INSTANCE;
        AllianceArmyModel playerState = dataManager.playerState;
        String costString = "";
        long cost = 0;
        long totalCurrency = 0;
        String currencyString = null;
        if (dataManager.getRespectCost(item) > 0) {
            cost = dataManager.getRespectCost(item);
            totalCurrency = playerState.getRespect();
            currencyString = RPGPlusApplication.appContext.getResources().getString(R.string.store_currency_respect);
        } else if (dataManager.getGoldCost((DatabaseRow) item) > 0) {
            cost = dataManager.getGoldCost((DatabaseRow) item);
            totalCurrency = playerState.getGold();
            currencyString = RPGPlusApplication.appContext.getResources().getString(R.string.store_currency_gold);
        } else {
            // Money has a "$" prefix and an empty currency name, so a money cost of 200 floats as
            // "-$200 ".
            costString = "$";
            cost = dataManager.getMoneyCost(item);
            totalCurrency = playerState.getMoney();
            currencyString = "";
        }

        // The balance must be strictly greater than the cost; a balance equal to the cost takes
        // the need-more branch.
        if (totalCurrency > cost) {
            String playerId = playerState.player.mPlayerID;
            BuildingList lc = LeaderboardCache.INSTANCE.getOrCreate(playerId);
            List<PlayerItemComparable> set = lc.getEntries();

            // see if it's first by
            boolean found = false;
            // onCommandSuccess looks up this item's cache entry by id to update it in place.
            // Making sure an entry exists here gives it a receiver even on a first purchase.
            for (PlayerItemComparable i : set) {
                Item curr = i.item;
                if (item.mId == curr.mId) {
                    found = true;
                    break;
                }
            }

            // if not, add it (will have it now either way)
            if (!found) {
                PlayerItem pet = new PlayerItem();
                pet.mItemId = item.mId;
                // A placeholder count; the player item returned by the command is copied over it
                // in onCommandSuccess.
                pet.mQuantity = 0L;
                lc.addEntry(new PlayerItemComparable(pet, item));
            }

            // Get location to display floater:
            int[] locationInWindow = new int[2];
            View anchorView = view.findViewById(R.id.buy_button);
            // Window coordinates put the floater just above the pressed buy button, raised 50
            // pixels.
            anchorView.getLocationInWindow(locationInWindow);
            FloatingTextsView mFloatingTextView = (FloatingTextsView) findViewById(R.id.floater);
            int horizontalOffset = 0;

            // Give some leeway for the last floater to give room to the -%cost string.
            if (locationIndex == 3) {
                // Index 3 is the rightmost slot, so its floater is shifted left to fit the cost
                // text.
                horizontalOffset = -100;
            }
            // Colors match messages by position: red for the cost line, green for the item name.
            List<String> messages = Arrays.asList(new String[]{String.format("-%s%d %s", costString, cost, currencyString), item.mName});
            List<Integer> messageColors = Arrays.asList(new Integer[]{Color.RED, Color.GREEN});
            mFloatingTextView.addTexts(messages, messageColors, (locationInWindow[0] + horizontalOffset),
                    (locationInWindow[1] - 50), FloatingTextsView.AnimationType.GOING_UP);

            //Play sound
            if (item.mType.equals("infantry")) {
                GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_INFANTRY);
            } else if (item.mType.equals("ground")) {
                GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_GROUND);
            } else if (item.mType.equals("air")) {
                GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_AIR);
            } else if (item.mType.equals("sea")) {
                GameServices.getDataStore().soundManager.play(SoundEffectKey.STORE_BUY_SEA);
            }

            // BUY
            boolean haveCheaperItem = false;

            List<Item> itms = items;
            int qty = GameDataManager.INSTANCE.playerState.getItemQuantity(item.mId);
            // Scans the whole list, not only the visible items, and skips entries with the clicked
            // item's id.
            for (Item i2 : itms) {
                if (i2.mId == item.mId) {
                    continue;
                }

                int qty2 = GameDataManager.INSTANCE.playerState.getItemQuantity(i2.mId);
                // Any other item at the same or a lower count means this buy does not lift every
                // item to at least the same count.
                if (qty2 <= qty) {
                    haveCheaperItem = true;
                    break;
                }
            }

            // buy synchronously when no other item of the set has the same or a lower quantity
            if (!haveCheaperItem) {
                // This branch runs only when the clicked item alone holds the lowest count. For
                // example, with quantities 1,1,0, buying the third item brings every item to 1.
                // That buy is sent with Command.SYNCHRONOUS behind a wait dialog, which
                // onCommandError closes.
                Context ctx = contextRef.get();
                if (ctx != null) {
                    WaitDialog.show(ctx);
                }

                // This dialog is passed as the CommandProtocol, so the response comes back to
                // onCommandSuccess or onCommandError.
                new BuyItemCommand(contextRef, item, 1, null, this, Command.SYNCHRONOUS);
            } else {
                new BuyItemCommand(contextRef, item, 1, null, this);
            }

            // Progress and the purchase listener are updated right after the command is created,
            // without waiting for the response.
            updateProgress();
            if (purchaseListener != null) {
                purchaseListener.itemPurchased();
            }
        } else {
            Context ctx = contextRef.get();
            if (ctx == null) {
                return;
            }

            // Uses the same currency order as above, so the dialog names the currency whose
            // balance was compared.
            if (dataManager.getRespectCost(item) > 0) {
                NeedMoreRespectDialog gold = new NeedMoreRespectDialog(ctx, dataManager.getRespectCost(item), totalCurrency);
                gold.show();
            } else if (dataManager.getGoldCost((DatabaseRow) item) > 0) {
                NeedMoreGoldDialog gold = new NeedMoreGoldDialog(ctx, dataManager.getGoldCost((DatabaseRow) item), totalCurrency);
                gold.show();
            } else {
                NeedMoreMoneyDialog cash = new NeedMoreMoneyDialog(ctx, dataManager.getMoneyCost(item), totalCurrency);
                cash.show();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCommandSuccess(CommandResponse response) {
        // The return value is expected to be a map holding "player_item" and, when a set reward
        // applies, "set_reward_loot".
        HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;

        PlayerItem playerItem = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("player_item"), PlayerItem.class);

        // Get the leaderboard cache and find it
        BuildingList lc = LeaderboardCache.INSTANCE.getOrCreate(GameDataManager.INSTANCE.playerState.player.mPlayerID);
        List<PlayerItemComparable> set = lc.getEntries();

        // Finds the cache entry for the returned item by id. Without a match, receiver stays null
        // and the copy below is skipped.
        PlayerItem receiver = null;
        for (PlayerItemComparable i : set) {
            Item curr = i.item;
            if (playerItem.mItemId == curr.mId) {
                receiver = i.playerItem;
                break;
            }
        }

        // process rewards if any
        RewardLoot rewardLoot = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("set_reward_loot"), RewardLoot.class);
        Context ctx = contextRef.get();
        // Reward loot is handled only when the response includes it and the context still exists.
        if (rewardLoot != null && ctx != null) {
            LootRewardTask lrt = new LootRewardTask(ctx, rewardLoot);
            lrt.execute();
        }

        
        // Reflectively copy new data into the PlayerItem
        if (receiver != null && playerItem != null) {
            // Any Jackson or IO failure while copying is caught and ignored, leaving the cached
            // entry as it was.
            try {
                String itemString = RPGPlusApplication.getObjectMapper().writeValueAsString(playerItem);
    
                if (itemString != null) {
                    // readerForUpdating writes the parsed fields onto the existing receiver
                    // instead of building a new object, so anything holding that cache entry sees
                    // the new values.
                    RPGPlusApplication.getObjectMapper().readerForUpdating(receiver).readValue(itemString);
                }
            } catch (JsonGenerationException e) {
                String tag = TAG;
            } catch (JsonMappingException e) {
                String tag = TAG;
            } catch (JsonProcessingException e) {
                String tag = TAG;
            } catch (IOException e) {
                String tag = TAG;
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorId, String i18n) {
        // Closes the wait dialog used by synchronous buys; the error dialog is shown only if the
        // context still exists.
        WaitDialog.close();
        Context ctx = contextRef.get();
        if (ctx != null) {
            ErrorDialogs.showError(i18n, errorId, ctx);
        }
    }
    
    /**
     * Loads the set's reward loot in two steps. doInBackground reads the "item_set" loot group for
     * the set id, its loots and one item per loot. onPostExecute turns them into reward cards with
     * weight percentages.
     */
    private class ItemSetLootTask extends DatabaseAgent.DatabaseTask {
        
        public final int setId;
        /**
         * Kept parallel to lootList, one entry per loot with null entries included, so index i in
         * both lists refers to the same loot.
         */
        public final List<Item> items = new ArrayList<>();
        public List<Loot> lootList;

        public ItemSetLootTask(int id) {
            RPGPlusApplication.getDatabaseAgent().super();
            setId = id;
        }
        
        @Override
        public void doInBackground(DatabaseAdapter databaseAdapter) {
            LootGroupLocation loc = RPGPlusApplication.database.getLootGroupLocationBySourceIdAndType(databaseAdapter, setId, "item_set");
            lootList = RPGPlusApplication.database.getLootsByLootGroupId(databaseAdapter, loc.mLootGroupId);
            if (lootList == null) {
                return;
            }
            
            int size = lootList.size();
            if (size == 0) {
                return;
            }
            
            for (int i = 0; i < size; i++) {
                Loot l = lootList.get(i);
                Item item = RPGPlusApplication.database.getItem(databaseAdapter, l.mLootId);
                items.add(item);
            }
        }
        
        @Override
        public void onPostExecute() {            
            // The guards are repeated because onPostExecute also runs when doInBackground returned
            // early.
            if (lootList == null) {
                return;
            }
            
            int size = lootList.size();
            if (size == 0) {
                return;
            }
            
            Context ctx = contextRef.get();
            if (ctx == null) {
                return;
            }
            
            // total weight
            int tw = 0;
            for (Loot l : lootList) {
                // Sum of all loot weights, including loots whose item is missing, used as the base
                // for each percentage.
                tw += l.mLootWeight;
            }
            
            // create card populator
            List<ShopCardSubject> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                Loot l = lootList.get(i);
                Item t = items.get(i);
                // A missing item drops only its card; the parallel indices stay aligned.
                if (t != null) {
                    ShopCardSubject s = new ShopCardSubject(t);
                    s.tagText = l.mTag;
                    // Integer percent of the total weight, truncated. For example, weights 1,1,2
                    // give 25, 25 and 50, and weights 1,2 give 33 and 66.
                    s.level = (l.mLootWeight*100)/tw;
                    list.add(s);
                }
            }
            
            // display adapter
            HorizontalListView hlv = (HorizontalListView) findViewById(R.id.limited_item_rewards_list);
            // One factory instance is created on first use and shared afterwards.
            if (CardPopulatorFactoryImpl.instance == null) {
                CardPopulatorFactoryImpl.instance = new CardPopulatorFactoryImpl();
            }
            CardPopulatorFactoryImpl factory = CardPopulatorFactoryImpl.instance;
            RewardCardAdapter adapter = new RewardCardAdapter(ctx, R.layout.limited_items_set_rewards, factory);
            // Clears any old cards and loads the new ones before the adapter is attached to the
            // list.
            adapter.items.clear();
            adapter.items.addAll(list);
            adapter.notifyDataSetChanged();
            hlv.setAdapter(adapter);
        }
    }
    
    /**
     * Adapter for the rewards list. It inflates one card layout per row and applies the factory's
     * populator to each ShopCardSubject.
     */
    private static class RewardCardAdapter extends BaseCardSubjectAdapter<ShopCardSubject> {
        public final CardPopulatorFactory<? super ShopCardSubject> populatorFactory;
        public final LayoutInflater inflater;
        public final int layoutId;

        public RewardCardAdapter(Context context, int layoutId,
                                 CardPopulatorFactory<? super ShopCardSubject> populatorFactory) {
            inflater = LayoutInflater.from(context);
            this.layoutId = layoutId;
            this.populatorFactory = populatorFactory;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopCardSubject item = items.get(position);

            AbstractCardPopulator<? super ShopCardSubject> populator;
            // A new row is inflated and its populator stored as the view tag. A recycled row
            // reuses the populator from its tag, so every convertView must have come from this
            // adapter.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
                populator = populatorFactory.createCardPopulator(convertView);
                convertView.setTag(populator);
            } else {
                populator = (AbstractCardPopulator<? super ShopCardSubject>) convertView.getTag();
            }

            // Runs for new and recycled rows alike, so each recycled row is overwritten with the
            // current item.
            populator.populate(item);

            return convertView;
        }
    }
}
