/*
 * Holds one row of the pvp_rank table as an immutable value whose public final fields are set once
 * by a constructor. The no-argument constructor gives zeros and empty strings, and the full
 * constructor takes sixteen arguments in the same order as ColumnName and PROJECTION. TABLE_NAME,
 * the MIME type strings, the enum and PROJECTION describe one shared column list, so queries and
 * object building stay aligned.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class PvpRank extends DatabaseRow {

    public final int    mId;
    public final int    mLevel;
    public final int    mMinDropLevel;
    public final int    mMaxRiseLevel;
    public final int    mPowerNeeded;
    public final int    mLevelNeeded;
    public final String mBaseCacheKey;
    public final String mRankName;
    public final String mTierName;
    /**
     * The two battle point values are long, while the level, power and reward fields are int, so
     * only these two can exceed Integer.MAX_VALUE.
     */
    public final long mBattlePointsIncrement;
    public final long mBattlePointsTotal;
        
    public final int mValorReward;
    public final int mCashReward;
    public final int mXpReward;
    public final int mGoldReward;

    public final int mItemUnlockId;
    
    /**
     * Every field defaults to zero or an empty string, so two default instances hold equal values
     * and carry no per-instance state such as a clock time.
     */
    public PvpRank() {
        mId                 = 0;
        mLevel              = 0;
        mMinDropLevel       = 0;
        mMaxRiseLevel       = 0;
        mPowerNeeded        = 0;
        mLevelNeeded        = 0;
        mBaseCacheKey       = "";
        mRankName           = "";
        mTierName           = "";
        mBattlePointsIncrement  = 0L;
        mBattlePointsTotal  = 0L;
        mValorReward        = 0;
        mCashReward         = 0;
        mXpReward           = 0;
        mGoldReward         = 0;
        mItemUnlockId       = 0;
    }

    /**
     * Values go into the fields unchecked, nulls included. The tenth and eleventh arguments are
     * the two long battle point values, matching BATTLE_POINTS_INCREMENT and BATTLE_POINTS_TOTAL
     * at positions ten and eleven of PROJECTION.
     */
    public PvpRank(final int id, final int level, final int minDropLevel, final int maxRiseLevel,
            final int powerNeeded, final int levelNeeded, final String baseCacheKey,
            final String rankName, final String tierName, final long battlePointsIncrement, final long battlePointsTotal,
            final int valorReward, final int cashReward, final int xpReward, 
            final int goldReward, final int itemUnlockId) {
        
        mId = id;
        mLevel = level;
        mMinDropLevel = minDropLevel;
        mMaxRiseLevel = maxRiseLevel;
        mPowerNeeded = powerNeeded;
        mLevelNeeded = levelNeeded;
        mBaseCacheKey = baseCacheKey;
        mRankName = rankName;
        mTierName = tierName;
        mBattlePointsIncrement = battlePointsIncrement;
        mBattlePointsTotal = battlePointsTotal;
        mValorReward = valorReward;
        mCashReward = cashReward;
        mXpReward = xpReward;
        mGoldReward = goldReward;
        mItemUnlockId = itemUnlockId;
    }
    /**
     * When the class is serializable, Java serialization checks this value, and a mismatch makes
     * previously written objects fail to deserialize.
     */
    public static final long serialVersionUID = -6554753804073715321L;

    /**
     * Android content-provider MIME types: the cursor.dir form names a set of pvp_rank rows and
     * the cursor.item form names a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/pvp_rank";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.pvp_rank";

    public static final String TABLE_NAME = "pvp_rank";

    /**
     * getName() returns the column string, while the inherited Enum.name() returns the constant,
     * so for MIN_DROP_LEVEL they give min_drop_level and MIN_DROP_LEVEL respectively.
     */
    public static enum ColumnName {
        ID("id"),
        LEVEL("level"),
        MIN_DROP_LEVEL("min_drop_level"),
        MAX_RISE_LEVEL("max_rise_level"),
        POWER_NEEDED("power_needed"),
        LEVEL_NEEDED("level_needed"),
        BASE_CACHE_KEY("base_cache_key"),
        RANK_NAME("rank_name"),
        TIER_NAME("tier_name"),
        BATTLE_POINTS_INCREMENT("battle_points_increment"),
        BATTLE_POINTS_TOTAL("battle_points_total"),
        VALOR_REWARD("valor_reward"),
        CASH_REWARD("cash_reward"),
        XP_REWARD("xp_reward"),
        GOLD_REWARD("gold_reward"),
        ITEM_UNLOCK_ID("item_unlock_id");
        
        public final String name;
        
        ColumnName(final String name) {
            this.name = name;
        }
        
        public String getName() {
            return name;
        }
    }

    /**
     * Sixteen column strings in enum and constructor order, so index i from a query made with this
     * projection corresponds to the i-th constructor argument.
     */
    public static final String[] PROJECTION = new String[] {
            ColumnName.ID.getName(),
            ColumnName.LEVEL.getName(),
            ColumnName.MIN_DROP_LEVEL.getName(),
            ColumnName.MAX_RISE_LEVEL.getName(),
            ColumnName.POWER_NEEDED.getName(),
            ColumnName.LEVEL_NEEDED.getName(),
            ColumnName.BASE_CACHE_KEY.getName(),
            ColumnName.RANK_NAME.getName(),
            ColumnName.TIER_NAME.getName(),
            ColumnName.BATTLE_POINTS_INCREMENT.getName(),
            ColumnName.BATTLE_POINTS_TOTAL.getName(),
            ColumnName.VALOR_REWARD.getName(),
            ColumnName.CASH_REWARD.getName(),
            ColumnName.XP_REWARD.getName(),
            ColumnName.GOLD_REWARD.getName(),
            ColumnName.ITEM_UNLOCK_ID.getName() };

}
