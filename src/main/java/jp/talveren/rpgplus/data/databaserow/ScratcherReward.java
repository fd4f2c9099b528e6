/*
 * Holds one row of the scratcher_reward table as an immutable value with public final fields set
 * once in a constructor. Most reward columns come in pairs, a plain value and an event value, for
 * gold, money, respect and the melee, gun, armor and car ids. These are followed by a store flag,
 * two costs, a cache key and a display order. The no-argument constructor gives zeros, false and
 * empty strings. The full constructor takes twenty-two arguments in the order shared with
 * ColumnName and PROJECTION.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class ScratcherReward extends DatabaseRow {

    public final int    mId;
    public final String mName;
    public final int    mScratcherLevel;
    /**
     * Currency amounts and both costs are long, while the item id columns are int.
     */
    public final long   mGold;
    public final long   mEventGold;
    public final long   mMoney;
    public final long   mEventMoney;
    public final long   mRespect;
    public final long   mEventRespect;
    /**
     * Each item id is stored beside its event counterpart; this class keeps both and does not
     * choose between them.
     */
    public final int    mMeleeId;
    public final int    mEventMeleeId;
    public final int    mGunId;
    public final int    mEventGunId;
    public final int    mArmorId;
    public final int    mEventArmorId;
    public final int    mCarId;
    public final int    mEventCarId;
    public final boolean mInStore;
    public final long   mMoneyCost;
    public final long   mGoldCost;
    public final String mBaseCacheKey;
    public final int    mDisplayOrder;

    /**
     * All defaults are zero, false or empty strings, so default instances compare equal field by
     * field.
     */
    public ScratcherReward() {
        mId             = 0;
        mName           = "";
        mScratcherLevel = 0;
        mGold           = 0L;
        mEventGold      = 0L;
        mMoney          = 0L;
        mEventMoney     = 0L;
        mRespect        = 0L;
        mEventRespect   = 0L;
        mMeleeId        = 0;
        mEventMeleeId   = 0;
        mGunId          = 0;
        mEventGunId     = 0;
        mArmorId        = 0;
        mEventArmorId   = 0;
        mCarId          = 0;
        mEventCarId     = 0;
        mInStore        = false;
        mMoneyCost      = 0L;
        mGoldCost       = 0L;
        mBaseCacheKey   = "";
        mDisplayOrder   = 0;
    }

    /**
     * Assigned unchecked in declaration order. For example, the tenth argument, meleeId, lands in
     * mMeleeId and lines up with MELEE_ID, the tenth PROJECTION entry.
     */
    public ScratcherReward(final int id, final String name, final int scratcherLevel,
            final long gold, final long eventGold, final long money, final long eventMoney,
            final long respect, final long eventRespect, final int meleeId, final int eventMeleeId,
            final int gunId, final int eventGunId, final int armorId, final int eventArmorId,
            final int carId, final int eventCarId, final boolean inStore, final long moneyCost,
            final long goldCost, String baseCacheKey, final int displayOrder) {
        mId = id;
        mName = name;
        mScratcherLevel = scratcherLevel;
        mGold = gold;
        mEventGold = eventGold;
        mMoney = money;
        mEventMoney = eventMoney;
        mRespect = respect;
        mEventRespect = eventRespect;
        mMeleeId = meleeId;
        mEventMeleeId = eventMeleeId;
        mGunId = gunId;
        mEventGunId = eventGunId;
        mArmorId = armorId;
        mEventArmorId = eventArmorId;
        mCarId = carId;
        mEventCarId = eventCarId;
        mInStore = inStore;
        mMoneyCost = moneyCost;
        mGoldCost = goldCost;
        mBaseCacheKey = baseCacheKey;
        mDisplayOrder = displayOrder;
    }
    /**
     * When the class is serializable, Java serialization checks this value, and a different value
     * breaks deserializing objects written under it.
     */
    public static final long serialVersionUID = 1981312015070222756L;

    /**
     * Android content-provider MIME types: the cursor.dir form names a set of scratcher_reward
     * rows and the cursor.item form names a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/scratcher_reward";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.scratcher_reward";

    public static final String TABLE_NAME = "scratcher_reward";

    /**
     * getName() and the name field give the snake_case column string, such as event_gun_id,
     * whereas the inherited Enum.name() gives EVENT_GUN_ID.
     */
    public static enum ColumnName {
        ID("id"), 
        NAME("name"), 
        SCRATCHER_LEVEL("scratcher_level"), 
        GOLD("gold"), 
        EVENT_GOLD("event_gold"), 
        MONEY("money"), 
        EVENT_MONEY("event_money"), 
        RESPECT("respect"), 
        EVENT_RESPECT("event_respect"), 
        MELEE_ID("melee_id"), 
        EVENT_MELEE_ID("event_melee_id"), 
        GUN_ID("gun_id"), 
        EVENT_GUN_ID("event_gun_id"), 
        ARMOR_ID("armor_id"), 
        EVENT_ARMOR_ID("event_armor_id"), 
        CAR_ID("car_id"), 
        EVENT_CAR_ID("event_car_id"), 
        IN_STORE("in_store"), 
        MONEY_COST("money_cost"), 
        GOLD_COST("gold_cost"), 
        BASE_CACHE_KEY("base_cache_key"),
        DISPLAY_ORDER("display_order");

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The twenty-two column strings, several per line but still in enum and constructor order, so
     * index i of a query made with this projection feeds the i-th constructor argument.
     */
    public static final String[] PROJECTION = new String[] { ColumnName.ID.getName(),
            ColumnName.NAME.getName(), ColumnName.SCRATCHER_LEVEL.getName(),
            ColumnName.GOLD.getName(), ColumnName.EVENT_GOLD.getName(), ColumnName.MONEY.getName(),
            ColumnName.EVENT_MONEY.getName(), ColumnName.RESPECT.getName(),
            ColumnName.EVENT_RESPECT.getName(), ColumnName.MELEE_ID.getName(),
            ColumnName.EVENT_MELEE_ID.getName(), ColumnName.GUN_ID.getName(),
            ColumnName.EVENT_GUN_ID.getName(), ColumnName.ARMOR_ID.getName(),
            ColumnName.EVENT_ARMOR_ID.getName(), ColumnName.CAR_ID.getName(),
            ColumnName.EVENT_CAR_ID.getName(), ColumnName.IN_STORE.getName(),
            ColumnName.MONEY_COST.getName(), ColumnName.GOLD_COST.getName(),
            ColumnName.BASE_CACHE_KEY.getName(), ColumnName.DISPLAY_ORDER.getName() };
}
