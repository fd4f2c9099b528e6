package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * Declaration order matches the projection and the bulk insert column order. getIndex returns the
 * ordinal, so moving a constant shifts every later index. The reward file names share the
 * area_mastery_ prefix.
 */
public enum AreaMasteryReward$COLUMNS implements ColumnDefinition {
    ID("_id", "id"),
    AREA_ID("areaId", "area_id"),
    MASTERY_LEVEL("masteryLevel", "mastery_level"),
    EXPERIENCE_REWARD("experienceReward", "area_mastery_exp_reward"),
    GOLD_REWARD("goldReward", "area_mastery_gold_reward"),
    MONEY_REWARD("moneyReward", "area_mastery_money_reward"),
    RESPECT_REWARD("respectReward", "area_mastery_respect_reward"),
    SKILL_POINT_REWARD("skillPointReward", "area_mastery_skill_point_reward"),
    IS_AVAILABLE("isAvailable", "is_available"),
    REWARD_TYPE("rewardType", "area_mastery_reward_type"),
    REWARD_ID("rewardId", "area_mastery_reward_id"),
    REWARD_QUANTITY("rewardQuantity", "area_mastery_reward_quantity"),
    VERSION("version", "");

    private final String columnName;
    private final String fileName;

    private AreaMasteryReward$COLUMNS(String columnName, String fileName) {
        this.columnName = columnName;
        this.fileName = fileName;
    }

    @Override
    public int getIndex() {
        return ordinal();
    }

    @Override
    public String getColumnName() {
        return columnName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }
}
