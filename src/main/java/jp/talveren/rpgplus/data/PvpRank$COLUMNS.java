package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * Each constant pairs a database column name with the key passed as fileName.
 */
public enum PvpRank$COLUMNS implements ColumnDefinition {
    ID("_id", "id"),
    TIER_NAME("tierName", "tier_name"),
    RANK_NAME("rankName", "rank_name"),
    BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
    LEVEL("level", "level"),
    LEVEL_NEEDED("levelNeeded", "level_needed"),
    POWER_NEEDED("powerNeeded", "power_needed"),
    MIN_DROP_LEVEL("minDropLevel", "min_drop_level"),
    MAX_RISE_LEVEL("maxRiseLevel", "max_rise_level"),
    RESPECT_REWARD("respectReward", "valor_reward"),
    MONEY_REWARD("moneyReward", "cash_reward"),
    GOLD_REWARD("goldReward", "gold_reward"),
    EXP_REWARD("expReward", "xp_reward"),
    BATTLE_POINTS_INCREMENT("battlePointsIncrement", "battle_points_increment"),
    BATTLE_POINTS_TOTAL("battlePointsTotal", "battle_points_total"),
    ITEM_UNLOCK_ID("itemUnlockId", "item_unlock_id"),
    VERSION("version", "");

    private final String columnName;
    private final String fileName;

    private PvpRank$COLUMNS(String columnName, String fileName) {
        this.columnName = columnName;
        this.fileName = fileName;
    }

    @Override
    public int getIndex() {
        // The index is the declaration position, so adding or reordering constants shifts the
        // indices of every later column.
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
