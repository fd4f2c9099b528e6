/*
 * Holds one immutable row of the area_mastery_reward table. The row ties an area and a mastery
 * level to fixed amounts of experience, money, respect, gold and skill points, plus one extra
 * reward given by type, id and quantity. ColumnName provides the column strings behind PROJECTION.
 * The constructors either give an all-zero, unavailable row or copy twelve values in column order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of data from the table "area_mastery_reward".
 */
public class AreaMasteryReward extends DatabaseRow {
    static public final String TABLE_NAME = "area_mastery_reward";
    static public final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    static public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static final long serialVersionUID = -3020052121523839991L;

    /**
     * Lists all twelve columns in enum order, which matches the parameters of the full
     * constructor, so a new column has to be added to the enum, this array and the constructor in
     * the same position.
     */
    @SuppressWarnings("unused")
    public static final String[] PROJECTION = new String[] {
            ColumnName.ID.getName(),
            ColumnName.AREA_ID.getName(),
            ColumnName.MASTERY_LEVEL.getName(),
            ColumnName.AREA_MASTERY_EXP_REWARD.getName(),
            ColumnName.AREA_MASTERY_MONEY_REWARD.getName(),
            ColumnName.AREA_MASTERY_RESPECT_REWARD.getName(),
            ColumnName.AREA_MASTERY_GOLD_REWARD.getName(),
            ColumnName.AREA_MASTERY_SKILL_POINT_REWARD.getName(),
            ColumnName.AREA_MASTERY_REWARD_TYPE.getName(),
            ColumnName.AREA_MASTERY_REWARD_ID.getName(),
            ColumnName.AREA_MASTERY_REWARD_QUANTITY.getName(),
            ColumnName.IS_AVAILABLE.getName(),
    };

    public final int mId;
    /**
     * mAreaId and mMasteryLevel together say which area and level the row belongs to, and nothing
     * in this class prevents two rows from having the same pair.
     */
    public final int mAreaId;
    public final int mMasteryLevel;
    /**
     * The five fixed amounts are int, unlike the long gold cost in Area, so each amount is capped
     * at Integer.MAX_VALUE.
     */
    public final int mAreaMasteryExpReward;
    public final int mAreaMasteryMoneyReward;
    public final int mAreaMasteryRespectReward;
    public final int mAreaMasteryGoldReward;
    public final int mAreaMasterySkillPointReward;
    /**
     * The type, id and quantity fields form one extra reward triple, kept apart from the fixed
     * amounts above.
     */
    public final String mAreaMasteryRewardType;
    public final int mAreaMasteryRewardId;
    public final int mAreaMasteryRewardQuantity;
    /**
     * Stored directly as a boolean, unlike the short Area constructor, which derives its flags
     * from ints.
     */
    public final boolean mIsAvailable;

    /**
     * Every amount is 0, the reward type is an empty string rather than null, and mIsAvailable is
     * false, so a placeholder row has zero amounts and is marked unavailable.
     */
    public AreaMasteryReward() {
        this.mId = 0;
        this.mAreaId = 0;
        this.mMasteryLevel = 0;
        this.mAreaMasteryExpReward = 0;
        this.mAreaMasteryMoneyReward = 0;
        this.mAreaMasteryRespectReward = 0;
        this.mAreaMasteryGoldReward = 0;
        this.mAreaMasterySkillPointReward = 0;
        this.mAreaMasteryRewardType = "";
        this.mAreaMasteryRewardId = 0;
        this.mAreaMasteryRewardQuantity = 0;
        this.mIsAvailable = false;
    }

    /**
     * Assigns each argument unchanged, so negative amounts or a null reward type are kept as
     * passed.
     */
    public AreaMasteryReward(int id, int areaId, int masteryLevel, int areaMasteryExpReward,
            int areaMasteryMoneyReward, int areaMasteryRespectReward, int areaMasteryGoldReward,
            int areaMasterySkillPointReward, String areaMasteryRewardType, int areaMasteryRewardId,
            int areaMasteryRewardQuantity, boolean isAvailable) {
        this.mId = id;
        this.mAreaId = areaId;
        this.mMasteryLevel = masteryLevel;
        this.mAreaMasteryExpReward = areaMasteryExpReward;
        this.mAreaMasteryMoneyReward = areaMasteryMoneyReward;
        this.mAreaMasteryRespectReward = areaMasteryRespectReward;
        this.mAreaMasteryGoldReward = areaMasteryGoldReward;
        this.mAreaMasterySkillPointReward = areaMasterySkillPointReward;
        this.mAreaMasteryRewardType = areaMasteryRewardType;
        this.mAreaMasteryRewardId = areaMasteryRewardId;
        this.mAreaMasteryRewardQuantity = areaMasteryRewardQuantity;
        this.mIsAvailable = isAvailable;
    }


    /** Provides the names associated with the table's columns. */
    public enum ColumnName {
        ID("id"),
        AREA_ID("area_id"),
        MASTERY_LEVEL("mastery_level"),
        AREA_MASTERY_EXP_REWARD("area_mastery_exp_reward"),
        AREA_MASTERY_MONEY_REWARD("area_mastery_money_reward"),
        AREA_MASTERY_RESPECT_REWARD("area_mastery_respect_reward"),
        AREA_MASTERY_GOLD_REWARD("area_mastery_gold_reward"),
        AREA_MASTERY_SKILL_POINT_REWARD("area_mastery_skill_point_reward"),
        AREA_MASTERY_REWARD_TYPE("area_mastery_reward_type"),
        AREA_MASTERY_REWARD_ID("area_mastery_reward_id"),
        AREA_MASTERY_REWARD_QUANTITY("area_mastery_reward_quantity"),
        IS_AVAILABLE("is_available"),
        ;

        /**
         * Holds the column string, such as area_mastery_reward_type, whereas Enum.name() would
         * return AREA_MASTERY_REWARD_TYPE.
         */
        public final String name;

        // private constructor
        ColumnName(String s) {
            name = s;
        }

        /**
         * Gets the name associated with the column.
         *
         * @return The name associated with the column.
         */
        public String getName() {
            return name;
        }
    }
}
