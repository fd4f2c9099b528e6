/*
 * Holds one row of the prop table as an immutable value: every field is public and final and is
 * set once by one of two constructors. The no-argument constructor fills in zeros, empty strings,
 * false and the current time. The full constructor copies its twenty-four arguments into the
 * fields in declaration order. TABLE_NAME, the two Android MIME type strings, the ColumnName enum
 * and PROJECTION all describe the same columns, so code that queries the table and code that
 * builds Prop objects can agree on names and positions.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class Prop extends DatabaseRow {

    public final int                                mId;
    public final String                             mName;
    public final String                             mBaseCacheKey;
    public final int                                mUnlockLevel;
    public final String                             mCategory;
    public final int                                mMaxOwnable;
    public final int                                mMinClanSize;
    /**
     * The four cost fields are long, unlike the int counts and sizes around them, so only these
     * can hold values above Integer.MAX_VALUE (2147483647).
     */
    public final long                               mMoneyCost;
    public final long                               mSteelCost;
    public final long                               mRespectCost;
    public final long                               mGoldCost;
    public final int                                mDisplayOrder;
    public final String                             mAngles;
    public final int                                mIsoWidth;
    public final int                                mIsoLength;
    public final int                                mImageWidth;
    public final int                                mImageHeight;
    public final boolean                            mInStore;
    public final boolean                            mIsLimited;
    /**
     * Date is mutable and is kept by reference, so the caller that supplied it and every reader of
     * this field share one object. The final modifier only stops reassignment.
     */
    public final Date                               mStartDate;
    public final int                                mDuration;

    public final String mAssetData;
    
    public final String mMinClientVersion;        
    public final boolean mIsAvailable;    

    /**
     * Every default is zero, an empty string or false, except mStartDate, which takes the clock
     * time at construction; two default rows built a second apart therefore hold different start
     * dates.
     */
    public Prop() {
        mId             = 0;
        mName           = "";
        mBaseCacheKey   = "";
        mUnlockLevel    = 0;
        mCategory       = "";
        mMaxOwnable     = 0;
        mMinClanSize    = 0;
        mMoneyCost      = 0L;
        mSteelCost      = 0L;
        mRespectCost    = 0L;
        mGoldCost       = 0L;
        mDisplayOrder   = 0;
        mAngles         = "";
        mIsoWidth       = 0;
        mIsoLength      = 0;
        mImageWidth     = 0;
        mImageHeight    = 0;
        mInStore        = false;
        mIsLimited      = false;
        mStartDate      = new Date();
        mDuration       = 0;
        mAssetData      = "";
        mMinClientVersion = "";
        mIsAvailable = false;
    }

    /**
     * Arguments are assigned without checks, so null strings or a null date go straight into the
     * fields. Their order matches ColumnName and PROJECTION: for example, the eighth argument,
     * moneyCost, lines up with MONEY_COST, the eighth projection entry.
     */
    public Prop(final int id, final String name, final String baseCacheKey,
            final int unlockLevel, final String category, final int maxOwnable,
            final int minClanSize, final long moneyCost, final long steelCost,
            final long respectCost, final long goldCost, final int displayOrder, final String angles,
            final int isoWidth, final int isoLength, final int imageWidth, final int imageHeight,
            final boolean inStore, final boolean isLimited, final Date startDate,
            final int duration, String assetData, String minClientVersion, boolean isAvailable) {
        mId = id;
        mName = name;
        mBaseCacheKey = baseCacheKey;
        mUnlockLevel = unlockLevel;
        mCategory = category;
        mMaxOwnable = maxOwnable;
        mMinClanSize = minClanSize;
        mMoneyCost = moneyCost;
        mSteelCost = steelCost;
        mRespectCost = respectCost;
        mGoldCost = goldCost;
        mDisplayOrder = displayOrder;
        mAngles = angles;
        mIsoWidth = isoWidth;
        mIsoLength = isoLength;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mInStore = inStore;
        mIsLimited = isLimited;
        mStartDate = startDate;
        mDuration = duration;
        mAssetData = assetData;
        mMinClientVersion = minClientVersion;
        mIsAvailable = isAvailable;
    }

    /**
     * Android content-provider MIME types: the cursor.dir form names a set of prop rows and the
     * cursor.item form names a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/prop";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.prop";

    public static final String TABLE_NAME = "prop";

    /**
     * When the class is serializable, Java serialization compares this value, and objects
     * serialized under a different value fail to deserialize.
     */
    public static final long serialVersionUID = 2849444208680001739L;

    /**
     * Maps each constant to its snake_case column string. The inherited Enum.name() still returns
     * the constant itself, so ColumnName.BASE_CACHE_KEY.name() gives BASE_CACHE_KEY, while
     * getName() and the name field give base_cache_key.
     */
    public static enum ColumnName {
        ID("id"),
        NAME("name"),
        BASE_CACHE_KEY("base_cache_key"),
        UNLOCK_LEVEL("unlock_level"),
        CATEGORY("category"),
        MAX_OWNABLE("max_ownable"),
        MIN_CLAN_SIZE("min_clan_size"),
        MONEY_COST("money_cost"),
        STEEL_COST("steel_cost"),
        RESPECT_COST("respect_cost"),
        GOLD_COST("gold_cost"),
        DISPLAY_ORDER("display_order"),
        ANGLES("angles"),
        ISO_WIDTH("iso_width"),
        ISO_LENGTH("iso_length"),
        IMAGE_WIDTH("image_width"),
        IMAGE_HEIGHT("image_height"),
        IN_STORE("in_store"),
        IS_LIMITED("is_limited"),
        START_DATE("start_date"),
        DURATION("duration"),
        ASSET_DATA("asset_data"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_AVAILABLE("is_available");
        
        public final String name;
        
        ColumnName(final String name) {
            this.name = name;
        }
        
        public String getName() {
            return name;
        }
    }

    /**
     * Lists all twenty-four column strings in enum order, which is also the constructor's
     * parameter order, so index i of a query made with this projection feeds the i-th constructor
     * argument. A new column has to be added in the same place in the fields, both constructors,
     * the enum and this array.
     */
    public static final String[] PROJECTION = new String[] {
            ColumnName.ID.getName(),
            ColumnName.NAME.getName(),
            ColumnName.BASE_CACHE_KEY.getName(),
            ColumnName.UNLOCK_LEVEL.getName(),
            ColumnName.CATEGORY.getName(),
            ColumnName.MAX_OWNABLE.getName(),
            ColumnName.MIN_CLAN_SIZE.getName(),
            ColumnName.MONEY_COST.getName(),
            ColumnName.STEEL_COST.getName(),
            ColumnName.RESPECT_COST.getName(),
            ColumnName.GOLD_COST.getName(),
            ColumnName.DISPLAY_ORDER.getName(),
            ColumnName.ANGLES.getName(),
            ColumnName.ISO_WIDTH.getName(),
            ColumnName.ISO_LENGTH.getName(),
            ColumnName.IMAGE_WIDTH.getName(),
            ColumnName.IMAGE_HEIGHT.getName(),
            ColumnName.IN_STORE.getName(),
            ColumnName.IS_LIMITED.getName(),
            ColumnName.START_DATE.getName(),
            ColumnName.DURATION.getName(),
            ColumnName.ASSET_DATA.getName(),
            ColumnName.MIN_CLIENT_VERSION.getName(),
            ColumnName.IS_AVAILABLE.getName() };

}
