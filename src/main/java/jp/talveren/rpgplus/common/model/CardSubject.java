/*
 * Wraps one thing shown on a card and answers display questions about it. That thing is either an
 * Item, alone or with a building, player building, consumable, prop, scratcher item, store package
 * or reward, or a scratcher, HrStoreItem or HrPlayerWeapon with no item. Constructors that take an
 * Item chain through CardSubject(Item), which loads the bonus text, bonus expiry and stackable
 * flag from GameDataManager, then store their extra source. The composite getters walk the set
 * fields in fixed orders that differ between getters, so one subject can take its name from one
 * source and its image from another. A reward, once set, takes over the reported quantity.
 */
package jp.talveren.rpgplus.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.hateandrevenge.store.HrStoreItem;
import jp.talveren.rpgplus.common.model.json.Scratcher;
import jp.talveren.rpgplus.common.model.json.ScratcherItem;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;

import unnamed.GameServices;
import unnamed.ImagePaths;
import unnamed.ScratcherManager;
import unnamed.NumberFormatter;
import unnamed.PlayerBuildingState;
import unnamed.PlayerItemComparable;
import unnamed.CurrencyItem;
import unnamed.GameDataManager;

public class CardSubject implements Serializable {

    /**
     * Null for subjects built from a scratcher, an HrStoreItem or an HrPlayerWeapon, and for any
     * constructor given a null item.
     */
    public final Item item;
    public Building building;
    public Prop prop;
    public ScratcherItem scratcherItem;
    public long costAmount;
    public boolean rewardFlg;
    public PlayerBuildingState localPlayerBuilding;
    public Item consumable;
    public long kothPower;
    public PlayerItemComparable localPlayerItem;
    public String bonusText;
    public Integer bonusExpireDate;
    public int minLevelRequired;

    /**
     * Starts at NO_INDEX (-1) until setCardSubjectIndex assigns a position.
     */
    public int cardSubjectIndex = NO_INDEX;
    public static final int NO_INDEX = -1;

    public StorePackageDetail storePackageDetail;
    public LeaderboardRewardInterface reward;
    /**
     * Stays -1 until setTab is called.
     */
    public int tab = -1;
    public int storeGroupId;
    public int minTokensRequired;
    public HrPlayerWeapon hrPlayerWeapon;

    public Scratcher scratcher;
    public ArrayList<ScratcherItem> scratcherItems;
    public long quantity = 0;
    public HrStoreItem hrStoreItem;
    public boolean bonusIsStackable;

    public CardSubject() {
        item = null;
    }

    /**
     * A null item leaves the bonus text, expiry and stackable flag at their defaults.
     */
    public CardSubject(Item item) {
        this.item = item;
        if (item != null) {
            this.bonusText = GameDataManager.INSTANCE.getBonusText(item.mId);
            // 0 means the bonus has no expiration
            int bonusExpiration = GameDataManager.INSTANCE.bonusValues.get(item.mId);
            // Kept boxed so that isBonusExpired can treat null as never expiring.
            this.bonusExpireDate = bonusExpiration != 0 ? Integer.valueOf(bonusExpiration) : null;
            // The stackable flag comes from isBonusEnabled for the same item id.
            bonusIsStackable = GameDataManager.INSTANCE.isBonusEnabled(item.mId);
        }
    }

    public CardSubject(PlayerItemComparable localPlayerItem) {
        // Reads localPlayerItem.item before anything else, so a null argument throws here.
        this(localPlayerItem.item);
        this.localPlayerItem = localPlayerItem;
    }

    public CardSubject(Item item, LeaderboardRewardInterface reward) {
        this(item);
        // Runs after this(item), so the reward's description replaces any bonus text loaded from
        // game data, and its quantity replaces the default 0.
        setReward(reward);
    }

    public CardSubject(HrStoreItem hrStoreItem) {
        this();
        this.hrStoreItem = hrStoreItem;
    }

    public CardSubject(Item item, Building building) {
        this(item);
        this.building = building;
    }

    public CardSubject(Item item, PlayerBuildingState localPlayerBuilding) {
        this(item);
        // Copies the state's building into the building field, so getters that check building see
        // it as well.
        building = localPlayerBuilding.building;
        this.localPlayerBuilding = localPlayerBuilding;
    }

    public CardSubject(Item item, Item consumable) {
        this(item);
        this.consumable = consumable;
    }

    public CardSubject(Item i, Prop p) {
        this(i);
        prop = p;
    }

    public CardSubject(Item item, ScratcherItem scratcherItem) {
        this(item);
        // The scratcher item's quantity is copied once here, at construction.
        quantity = scratcherItem.quantity;
        this.scratcherItem = scratcherItem;
    }

    /**
     * Constructor used in Scratchers style
     */
    public CardSubject(Scratcher scratcher, ArrayList<ScratcherItem> scratcherItems) {
        this();
        this.scratcher = scratcher;
        this.scratcherItems = scratcherItems;
    }

    /**
     * Package Constructor
     */
    public CardSubject(Item item, StorePackageDetail packageDetail) {
        this(item);
        storePackageDetail = packageDetail;
    }

    /**
     * Constructor for Hate and Revenge
     */
    public CardSubject(HrPlayerWeapon hrPlayerWeapon, long quantity) {
        this();
        this.hrPlayerWeapon = hrPlayerWeapon;
        setQuantity(quantity);
    }

    // region Rewards
    public LeaderboardRewardInterface getReward() {
        return reward;
    }

    /**
     * A null reward clears the reference but leaves the earlier quantity and bonus text in place.
     */
    public void setReward(LeaderboardRewardInterface reward) {
        this.reward = reward;
        if (reward != null) {
            setQuantity(reward.getQuantity());
            setBonusText(reward.getDescription());
        }
    }
    // endregion

    public long getAttack() {
        // A weapon's attack is preferred over the item's.
        if (hrPlayerWeapon != null) {
            return hrPlayerWeapon.attack;
        }
        if (item != null) {
            return item.mAttack;
        }
        return 0;
    }

    public boolean isLimitedTime() {
        // Checks the building, then the item, then the scratcher. A start date counts only when it
        // is after the epoch, so Date(0) is not limited time.
        if (building != null) {
            final Date startDate = building.mStartDate;
            return (startDate != null) && (startDate.getTime() > 0);
        } else if (item != null) {
            final Date startDate = item.mStartDate;
            return (startDate != null) && (startDate.getTime() > 0);
        } else if (scratcher != null) {
            // A scratcher is limited time only when it has the same id as the active scratcher
            // held by outfitUnlockState and that scratcher is active.
            final ScratcherManager scratcherManager = GameDataManager.INSTANCE.outfitUnlockState;
            final Scratcher activeScratcher = scratcherManager.scratcher;
            return (activeScratcher != null) &&
                    (scratcher.scratcherId == activeScratcher.scratcherId) &&
                    (scratcherManager.isScratcherActive());
        } else {
            return false;
        }
    }

    public boolean isHateWeapon() {
        return hrPlayerWeapon != null;
    }

    public long getDefense() {
        // A player building's harvest quantity is returned ahead of the weapon or item defense.
        if (localPlayerBuilding != null) {
            return localPlayerBuilding.getHarvestQuantity();
        }

        if (hrPlayerWeapon != null) {
            return hrPlayerWeapon.defense;
        }

        if (item != null) {
            return item.mDefense;
        }
        return 0;
    }

    public long getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(long costAmount) {
        this.costAmount = costAmount;
    }

    public boolean getRewardFlg() {
        return rewardFlg;
    }

    public void setRewardFlg(boolean rewardFlg) {
        this.rewardFlg = rewardFlg;
    }

    public boolean isKoth() {
        return getKothPower() > 0;
    }

    public long getKothPower() {
        return kothPower;
    }

    /**
     * A null value stores 0, which makes isKoth false.
     */
    public void setKothPower(Long kothPower) {
        if (kothPower != null) {
            this.kothPower = kothPower;
        } else {
            this.kothPower = 0;
        }
    }

    public long getQuantity() {
        // While a reward is set, its quantity is returned and setQuantity has no visible effect.
        if (reward != null) {
            return reward.getQuantity();
        }
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public Item getItem() {
        return item;
    }

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public Prop getProp() {
        return prop;
    }

    public void setProp(Prop prop) {
        this.prop = prop;
    }

    public PlayerBuildingState getLocalPlayerBuilding() {
        return localPlayerBuilding;
    }

    public PlayerItemComparable getLocalPlayerItem() {
        return localPlayerItem;
    }

    public HrStoreItem getHrStoreItem() {
        return hrStoreItem;
    }

    /**
     * @return the prop, the building or the item, in that order of preference
     */
    public DatabaseRow getRelevantDatabaseRow() {
        if (prop != null) {
            return prop;
        }
        if (building != null) {
            return building;
        }
        return item;
    }

    public int getDrawableResourceId() {
        // Returns -1 for any item that is not a CurrencyItem, including a null item.
        if (item instanceof CurrencyItem) {
            CurrencyItem item = (CurrencyItem) this.item;
            return item.iconRes;
        }
        return -1;
    }

    /**
     * Returns the duration of the building, item or scratcher
     */
    public long getDuration() {
        // Falls back to 0 when none of building, item or scratcher is set.
        if (building != null) {
            return building.mDuration;
        }
        if (item != null) {
            return item.mDuration;
        }
        if (scratcher != null) {
            return scratcher.duration;
        }

        return 0;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public int getCardSubjectIndex() {
        return cardSubjectIndex;
    }

    public void setCardSubjectIndex(int cardSubjectIndex) {
        this.cardSubjectIndex = cardSubjectIndex;
    }

    public Scratcher getScratcher() {
        return scratcher;
    }

    public ArrayList<ScratcherItem> getScratcherItems() {
        return scratcherItems;
    }

    public Item getConsumable() {
        return consumable;
    }

    public void setConsumable(Item consumable) {
        this.consumable = consumable;
    }

    public void setBonusText(String text) {
        bonusText = text;
    }

    public String getBonusText() {
        return bonusText;
    }

    public boolean isTempBonus() {
        // Always false for this class.
        return false;
    }

    public boolean isBonusStackable() {
        return bonusIsStackable;
    }

    public int getMinLevelRequired() {
        return minLevelRequired;
    }

    public void setMinLevelRequired(int minLevelRequired) {
        this.minLevelRequired = minLevelRequired;
    }

    public void setMinTokensRequired(int minTokensRequired) {
        this.minTokensRequired = minTokensRequired;
    }

    public int getMinTokensRequired() {
        return minTokensRequired;
    }

    public void setStoreGroupId(int storeGroupId) {
        this.storeGroupId = storeGroupId;
    }

    public int getStoreGroupId() {
        return storeGroupId;
    }

    public StorePackageDetail getStorePackageDetail() {
        return storePackageDetail;
    }

    public int getRequiredVipLevel() {
        // The item's level is preferred; the Hr branch checks that both hrStoreItem and its hrItem
        // are present.
        if (item != null) {
            return item.mVipLevel;
        } else if (hrStoreItem != null && hrStoreItem.hrItem != null) {
            return hrStoreItem.hrItem.vipLevel;
        }
        return 0;
    }

    /**
     * A building always shows the stats layout
     */
    public boolean showStatsLayout() {
        // Stats show when the item has nonzero attack or defense, when koth power is above 0, or
        // when bonus text exists, e.g. an item with 0 attack and 0 defense but bonus text "x2"
        // still shows them.
        return (item != null && (item.mAttack != 0 || item.mDefense != 0 || getKothPower() > 0)) || building != null || !TextUtils.isEmpty(getBonusText());
    }

    public Integer getBonusExpireDate() {
        return bonusExpireDate;
    }

    /**
     * A bonus is valid only when its text is non-empty and it has not expired.
     */
    public boolean hasValidBonus() {

        if (TextUtils.isEmpty(getBonusText())) {
            return false;
        }

        return !isBonusExpired();
    }

    public boolean isBonusExpired() {
        Integer bonusExpireDate = getBonusExpireDate();
        // A null expiry, which comes from a stored 0, never expires.
        if (bonusExpireDate == null) {
            return false;
        }
        // For example, a stored 100 becomes 100000 ms.
        long expireTime = NumberFormatter.toLong(bonusExpireDate) * 1000L;
        // The stored value is in seconds and is converted to milliseconds for the clock.
        return GameServices.messageCenter.nowMillis() > expireTime;
    }

    public String getImageUrl() {
        String imageUrl = null;
        // Prefers building, then prop, then item, scratcher, Hr store item and weapon; the last
        // four need a non-empty cache key. Returns null when no branch applies.
        if (building != null) {
            imageUrl = ImagePaths.storeBuildingPath(building.mBaseCacheKey);
        } else if (prop != null) {
            imageUrl = ImagePaths.propIconPath(prop.mBaseCacheKey);
        } else if (item != null && !TextUtils.isEmpty(item.mBaseCacheKey)) {
            imageUrl = ImagePaths.storeItemRetinaPath(item.mBaseCacheKey);
        } else if (scratcher != null && !TextUtils.isEmpty(scratcher.baseCacheKey)) {
            imageUrl = ImagePaths.scratcherPath(scratcher.baseCacheKey);
        } else if (hrStoreItem != null && !TextUtils.isEmpty(hrStoreItem.hrItem.baseCacheKey)) {
            imageUrl = ImagePaths.storeItemRetinaPath(hrStoreItem.hrItem.baseCacheKey);
        } else if (hrPlayerWeapon != null && !TextUtils.isEmpty(hrPlayerWeapon.baseCacheKey)) {
            imageUrl = ImagePaths.storeItemRetinaPath(hrPlayerWeapon.baseCacheKey);
        }

        return imageUrl;
    }

    public Date getStartDate() {
        if (building != null) {
            return building.mStartDate;
        } else if (item != null) {
            return item.mStartDate;
        } else if (scratcher != null) {
            return scratcher.startDate;
        }
        // With no building, item or scratcher, the epoch date is returned, which
        // isLimitedTime-style checks treat as no start date.
        return new Date(0);
    }

    public String getName() {
        // A consumable's name is preferred over the item's; an empty string is returned when
        // nothing is set.
        if (building != null) {
            return building.mName;
        } else if (prop != null) {
            return prop.mName;
        } else if (consumable != null) {
            return consumable.mName;
        } else if (item != null) {
            return item.mName;
        } else if (scratcher != null) {
            return scratcher.name;
        } else if (hrStoreItem != null) {
            return hrStoreItem.hrItem.name;
        } else if (hrPlayerWeapon != null) {
            return hrPlayerWeapon.name;
        }

        return "";
    }

}
