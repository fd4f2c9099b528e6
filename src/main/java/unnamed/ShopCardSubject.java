/*
 * Card model for shop entries that extends CardSubject with store item, scratcher reward, tier
 * pack and inventory data. Each getter checks these cases in a fixed order and falls back to the
 * base class, so which flags and fields are set decides what the card shows. Every constructor
 * creates an empty gift list and takes the player state from the game data manager for quantity
 * and start-date lookups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.TierPackEvent;
import jp.talveren.rpgplus.common.model.json.TierPackEventType;
import jp.talveren.rpgplus.data.databaserow.CommerceProduct;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;

public class ShopCardSubject extends CardSubject {
    /**
     * The player state as of construction; getQuantity and starter tier packs read from it.
     */
    public AllianceArmyModel inventory;
    public List<MysteryGift> mysteryGifts;
    public boolean showBadge;
    public CommerceProduct commerceProduct;
    public String tagText;

    public int level;

    public MysteryGroupHolder storeItem;
    public boolean isStoreItem;
    public ScratcherReward scratcher;
    public boolean isScratcherReward;
    public boolean isPromo;
    public String bonusLabel;
    public boolean isTierPack;
    public TierPackEvent tierPackEvent;

    public boolean isPermanent;

    public ShopCardSubject(Item pItem) {
        super(pItem);
        mysteryGifts = new ArrayList<>();
        inventory = GameDataManager.INSTANCE.playerState;
    }

    @Override
    public int getDrawableResourceId() {
        int value;
        if (isTierPack) {
            // When isTierPack is set, tierPackEvent must be non-null.
            value = tierPackEvent.eventType.iconIdForStoreSpecial();
        }
        else {
            value = super.getDrawableResourceId();
        }
        return value;
    }

    @Override
    public long getDuration() {
        long value;
        // A store item takes precedence over a tier pack, so its duration in hours wins when both
        // are set.
        if (storeItem != null) {
            value = storeItem.mysteryGroup.mDurationHours;
        }
        else if (isTierPack) {
            value = tierPackEvent.durationHours;
        }
        else {
            value = super.getDuration();
        }
        return value;
    }

    @Override
    public String getImageUrl() {
        String value;
        // Tier packs have no branch here and take the base image URL.
        if (isScratcherReward && scratcher != null) {
            value = ImagePaths.storeItemPath(scratcher.mBaseCacheKey);
        }
        else if (isStoreItem && storeItem != null) {
            value = ImagePaths.storeItemPath(storeItem.mysteryGroup.mBaseCacheKey);
        }
        else {
            value = super.getImageUrl();
        }
        return value;
    }

    @Override
    public String getName() {
        String value;
        if (isTierPack) {
            value = tierPackEvent.name;
        }
        else if (isScratcherReward && scratcher != null) {
            value = scratcher.mName;
        }
        else if (isStoreItem && storeItem != null) {
            value = storeItem.mysteryGroup.mName;
        }
        else {
            value = super.getName();
        }
        return value;
    }

    @Override
    public long getQuantity() {
        long value;
        // A reward card, or any card without an item or inventory, keeps the base quantity;
        // otherwise the count is the player's quantity for this item id.
        if (reward != null) {
            value = super.getQuantity();
        } else if ((item == null) || (inventory == null)) {
            value = super.getQuantity();
        } else {
            int id = this.getItem().mId;
            value = this.inventory.getItemQuantity(id);
        }
        return value;
    }

    @Override
    public Date getStartDate() {
        Date value;
        if (storeItem != null) {
            value = storeItem.mysteryGroup.mStartDate;
        }
        else if (isTierPack) {
            // Starter packs count from the player's creation time, not from the event start.
            if (tierPackEvent.eventType == TierPackEventType.STARTER) {
                value = inventory.player.mTimeCreated;
            }
            else {
                value = tierPackEvent.startTime;
            }
        }
        else {
            value = super.getStartDate();
        }
        return value;
    }

    @Override
    public boolean isLimitedTime() {
        boolean value;
        // Permanent wins over every other case, and scratcher rewards are never limited time.
        if (this.isPermanent) {
            value = false;
        }
        else if (isScratcherReward && scratcher != null) {
            value = false;
        }
        else if (isStoreItem && storeItem != null) {
            // A store item is limited only when its start date is later than time zero and its
            // duration is positive; a start date with 0 hours gives false.
            value = storeItem.mysteryGroup.mStartDate != null
                    && storeItem.mysteryGroup.mStartDate.getTime() > 0
                    && storeItem.mysteryGroup.mDurationHours > 0;
        }
        else {
            value = super.isLimitedTime();
        }
        return value;
    }

    public ShopCardSubject(PlayerItemComparable pItem)
    {
        super(pItem);
        mysteryGifts = new ArrayList<>();
        inventory = GameDataManager.INSTANCE.playerState;
    }

    public ShopCardSubject(MysteryGroupHolder pStoreItem) {
        // A blank Item is passed to the base class; the store item supplies the name, image,
        // duration and start date instead.
        super(new Item());
        mysteryGifts = new ArrayList<>();
        inventory = GameDataManager.INSTANCE.playerState;
        isStoreItem = true;
        storeItem = pStoreItem;
    }

    public ShopCardSubject(TierPackEvent pTierPackEvent) {
        super(new Item());
        mysteryGifts = new ArrayList<>();
        inventory = GameDataManager.INSTANCE.playerState;
        isTierPack = true;
        tierPackEvent = pTierPackEvent;
    }

    public ShopCardSubject(CardSubjectSnapshot pSnapshot) {
        // Delegates to the Item constructor so the gift list and inventory are set before the
        // snapshot fields are copied.
        this(pSnapshot.item);
        this.localPlayerItem = pSnapshot.localPlayerItem;
        this.localPlayerBuilding = pSnapshot.localPlayerBuilding;
        // The building comes from the local player building, or stays null when there is none.
        this.building = this.localPlayerBuilding == null ? null : pSnapshot.localPlayerBuilding.building;
        this.consumable = pSnapshot.consumable;
        this.prop = pSnapshot.prop;
        this.commerceProduct = pSnapshot.commerceProduct;
        this.storeItem = pSnapshot.extraInfo;
        this.scratcher = pSnapshot.scratcherReward;
        // Snapshot flags map as follows: isFree to isPermanent, isSelected to isStoreItem,
        // isKothOwned to isScratcherReward and isMaxed to isPromo.
        this.isPermanent = pSnapshot.isFree;
        this.isStoreItem = pSnapshot.isSelected;
        this.isScratcherReward = pSnapshot.isKothOwned;
        this.isPromo = pSnapshot.isMaxed;
        this.bonusLabel = pSnapshot.bonusLabel;
        this.setKothPower(pSnapshot.kothPower);
        this.setBonusText(pSnapshot.bonusText);
        this.setStoreGroupId(pSnapshot.storeGroupId);
    }

    public ShopCardSubject(Item pItem, StorePackageDetail pStorePackageDetail) {
        super(pItem);
        storePackageDetail = pStorePackageDetail;
        mysteryGifts = new ArrayList<>();
        inventory = GameDataManager.INSTANCE.playerState;
    }
}
