/*
 * Holds one row of the store_group table as an immutable value with public final fields set once
 * by a constructor. The no-argument constructor gives zeros, empty strings, false and the current
 * time. The full constructor takes fifteen arguments in the order shared by ColumnName and
 * PROJECTION, so a query using PROJECTION returns columns in the order the constructor expects.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class StoreGroup extends DatabaseRow {

    public final int     mId;
    public final String  mName;
    public final String  mBaseCacheKey;
    public final String  mType;
    public final int     mUnlockLevel;
    public final int     mUnlockBuildingId;
    public final int     mMinClanSize;
    public final int     mDisplayOrder;
    public final int     mUnlockBuildingUpgradeRank;
    /**
     * Kept by reference, so the Date object passed in stays shared with the caller despite the
     * final modifier.
     */
    public final Date    mStartDate;
    public final int     mDuration;
    public final boolean mIsLimited;
    public final boolean mIsAvailable;
    public final boolean mIsSpecial;
    public final int     mSetId;

    /**
     * mStartDate is the only default that is not a constant: it is the moment this constructor
     * runs, not the epoch.
     */
    public StoreGroup() {
        mId                         = 0;
        mName                       = "";
        mBaseCacheKey               = "";
        mType                       = "";
        mUnlockLevel                = 0;
        mUnlockBuildingId           = 0;
        mMinClanSize                = 0;
        mDisplayOrder               = 0;
        mUnlockBuildingUpgradeRank  = 0;
        mStartDate                  = new Date();
        mDuration                   = 0;
        mIsLimited                  = false;
        mIsAvailable                = false;
        mIsSpecial                  = false;
        mSetId                      = 0;
    }

    /**
     * Arguments are stored without checks. For example, the ninth, unlockBuildingUpgradeRank,
     * follows displayOrder both here and in PROJECTION.
     */
    public StoreGroup(final int id, final String name, final String baseCacheKey, final String type, 
            final int unlockLevel, final int unlockBuildingId, final int minClanSize,
            final int displayOrder, final int unlockBuildingUpgradeRank, final Date startDate,
            final int duration, final boolean isLimited, final boolean isAvailable,
            final boolean isSpecial, final int setId) {
        mId = id;
        mName = name;
        mBaseCacheKey = baseCacheKey;
        mType = type;
        mUnlockLevel = unlockLevel;
        mUnlockBuildingId = unlockBuildingId;
        mMinClanSize = minClanSize;
        mDisplayOrder = displayOrder;
        mUnlockBuildingUpgradeRank = unlockBuildingUpgradeRank;
        mStartDate = startDate;
        mDuration = duration;
        mIsLimited = isLimited;
        mIsAvailable = isAvailable;
        mIsSpecial = isSpecial;
        mSetId = setId;
    }

    public static final long serialVersionUID = 4748628431326682385L;

    /**
     * Android content-provider MIME types: the cursor.dir form names a set of store_group rows and
     * the cursor.item form names a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/store_group";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.store_group";

    public static final String TABLE_NAME = "store_group";

    /**
     * Several constants share a line, but declaration order alone sets ordinal(): ID is 0 and
     * SET_ID is 14. getName() returns the snake_case string, while Enum.name() returns the
     * constant.
     */
    public static enum ColumnName {
        ID("id"), NAME("name"), BASE_CACHE_KEY("base_cache_key"), TYPE("type"), 
        UNLOCK_LEVEL("unlock_level"), UNLOCK_BUILDING_ID("unlock_building_id"),
        MIN_CLAN_SIZE("min_clan_size"), DISPLAY_ORDER("display_order"),
        UNLOCK_BUILDING_UPGRADE_RANK("unlock_building_upgrade_rank"),
        START_DATE("start_date"), DURATION("duration"), IS_LIMITED("is_limited"),
        IS_AVAILABLE("is_available"), IS_SPECIAL("is_special"), SET_ID("set_id");

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * All fifteen column strings in enum order, matching the constructor's parameter order index
     * for index.
     */
    public static final String[] PROJECTION = new String[] { ColumnName.ID.getName(),
            ColumnName.NAME.getName(), ColumnName.BASE_CACHE_KEY.getName(),
            ColumnName.TYPE.getName(), ColumnName.UNLOCK_LEVEL.getName(),
            ColumnName.UNLOCK_BUILDING_ID.getName(), ColumnName.MIN_CLAN_SIZE.getName(),
            ColumnName.DISPLAY_ORDER.getName(), ColumnName.UNLOCK_BUILDING_UPGRADE_RANK.getName(),
            ColumnName.START_DATE.getName(), ColumnName.DURATION.getName(), 
            ColumnName.IS_LIMITED.getName(), ColumnName.IS_AVAILABLE.getName(), 
            ColumnName.IS_SPECIAL.getName(), ColumnName.SET_ID.getName() };
}
