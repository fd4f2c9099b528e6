/*
 * Holds one reward of a leaderboard tier, filled either by Jackson through the annotated fields or
 * by the JsonNode constructor. initialize must run before the reward is displayed or sorted: it
 * builds cardSubject from rewardType and rewardId, copies the quantity onto it, looks up its KOTH
 * power, and then calls setOrderNum. compareTo and getRewardTypeId read the orderNum and
 * cardSubject that this call leaves behind.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.data.databaserow.Item;

import unnamed.RaidBossManager;
import unnamed.CurrencyItem;
import unnamed.GameDataManager;

public class TierReward implements LeaderboardRewardInterface, Comparable<TierReward> {
    
    @JsonProperty("id")
    public int                  id;
    @JsonProperty("tier_id")
    public int                  tierId;
    @JsonProperty("reward_type")
    public String               rewardType;
    @JsonProperty("reward_id")
    public int                  rewardId;
    @JsonProperty("quantity")
    public int                  quantity;
    @JsonProperty("is_available")
    public boolean              isAvailable;
    
    /**
     * Values of reward_type. GUILD_CURRENCY is never a reward_type branch here; setOrderNum
     * compares it with the mType of an ITEM reward's item.
     */
    public static final String  TOKENS                   = "raid_boss_token";
    public static final String  ITEM                     = "item";
    public static final String  GUILD_ITEM               = "guild_item";
    public static final String  GUILD_CURRENCY           = "guild_currency";
    public static final String  GOLD                     = "gold";
    public static final String  MONEY                    = "money";
    public static final String  RESPECT                  = "respect";


    /**
     * Sort ranks written to orderNum. compareTo sorts in descending order, so TYPE_GOLD (6) comes
     * first and TYPE_INDIVIDUAL (0) comes last.
     */
    public static final int TYPE_INDIVIDUAL = 0;
    public static final int TYPE_GUILD = 1;
    public static final int TYPE_TOKENS = 2;
    public static final int TYPE_BRICKS = 3;
    public static final int TYPE_RESPECT = 4;
    public static final int TYPE_MONEY = 5;
    public static final int TYPE_GOLD = 6;
    
    /**
     * Stays 0, the TYPE_INDIVIDUAL rank, until setOrderNum assigns it.
     */
    public int                  orderNum;
    public CardSubject          cardSubject;

    public TierReward() {

    }

    public TierReward(JsonNode json) {

        // A missing node or a JSON null leaves every field at its Java default, including a null
        // rewardType.
        if (json == null || json.isNull()) {
            return;
        }
        
        id = JsonParserSupport.getInt("id", json);
        tierId = JsonParserSupport.getInt("tier_id", json);
        rewardType = JsonParserSupport.getString("reward_type", json);
        rewardId = JsonParserSupport.getInt("reward_id", json);
        quantity = JsonParserSupport.getInt("quantity", json);
        isAvailable = JsonParserSupport.getBoolean("is_available", json);
    }
    
    /**
     * Builds the card subject for this reward and sets its quantity, KOTH power and sort order.
     */
    public void initialize(DatabaseAdapter adapter) {
        
        // Item and guild item rewards both resolve rewardId through the database card subject
        // lookup.
        if (rewardType.equals(ITEM) || rewardType.equals(GUILD_ITEM)) {
            cardSubject = RPGPlusApplication.database.getCardSubject(adapter, rewardId);
            
        } else if (rewardType.equals(TOKENS)) {
            // The raid boss token item is passed as both constructor arguments.
            Item item = RaidBossManager.getInstance().getTokenItem();
            cardSubject = new CardSubject(item, item);

        } else if (rewardType.equals(GOLD)) {
            CurrencyItem item = CurrencyItem.createGold();
            cardSubject = new CardSubject(item);
            
        } else if (rewardType.equals(MONEY)) {
            CurrencyItem item = CurrencyItem.createCash();
            cardSubject = new CardSubject(item);

        } else if (rewardType.equals(RESPECT)) {
            // Respect is shown as a currency named "Valor" with the large respect icon.
            CurrencyItem cItem = new CurrencyItem("Valor");
            cItem.iconRes = R.drawable.icon_respect_large;
            cardSubject = new CardSubject(cItem);
        }

        // Precondition: rewardType must match one of the branches above, so that cardSubject is
        // set before this line.
        cardSubject.setQuantity(getQuantity());

        Item item = cardSubject.getItem();
        if (item != null) {
            // KOTH power is keyed by item id. Items with no entry keep the card subject's existing
            // power.
            Long deployPoints = GameDataManager.INSTANCE.kinghillDeployPoints.get(item.mId);
            if (deployPoints != null) {
                cardSubject.setKothPower(deployPoints);
            }
        }

        // This must come last, because for ITEM rewards setOrderNum reads the item type of the
        // card subject built above.
        setOrderNum();
    }
    
    /**
     * Sets the sort order of this reward by its type.
     */
    public void setOrderNum() {

        // Maps rewardType to a rank. For example, an "item" reward whose item mType is
        // "guild_currency" gets TYPE_BRICKS (3), and "guild_item" gets TYPE_GUILD (1). An
        // unrecognised type leaves orderNum unchanged.
        if (rewardType.equals(GOLD)) {
            orderNum = TYPE_GOLD;
        } else if (rewardType.equals(MONEY)) {
            orderNum = TYPE_MONEY;
        } else if (rewardType.equals(RESPECT)) {
            orderNum = TYPE_RESPECT;
        } else if (rewardType.equals(ITEM)) {
            // An ITEM reward with no card subject yet keeps its current orderNum.
            if (cardSubject != null) {
                if (GUILD_CURRENCY.equals(cardSubject.getItem().mType)) {
                    orderNum = TYPE_BRICKS;
                } else {
                    orderNum = TYPE_INDIVIDUAL;
                }
            }
        } else if (rewardType.equals(TOKENS)) {
            orderNum = TYPE_TOKENS;
        } else if (rewardType.equals(GUILD_ITEM)) {
            orderNum = TYPE_GUILD;
        }
    }

    @Override
    public int compareTo(TierReward another) {
        // Gives a descending order. Comparing gold (6) with money (5) returns 5 - 6 = -1, so gold
        // sorts first. Ranks lie from 0 to 6, so the subtraction cannot overflow.
        return another.orderNum - orderNum;
    }

    // Methods implementing LeaderboardRewardInterface.
    @Override
    public int getMinRank() {
        // A tier reward carries no rank range of its own, so both bounds return 0 and the
        // description is null.
        return 0;
    }

    @Override
    public int getMaxRank() {
        return 0;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public String getRewardType() {
        return rewardType;
    }

    @Override
    public int getRewardTypeId() {
        // Id of the card subject's item, or 0 if there is no card subject.
        if (cardSubject != null) {
            return cardSubject.getItem().mId;
        }
        return 0;
    }
}
