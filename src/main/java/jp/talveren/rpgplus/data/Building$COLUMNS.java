package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * One constant per building column. Declaration order is the column order: getIndex() returns the
 * ordinal, and PROJECTION, the bulk insert and bindValues all list columns in this same order.
 * Moving or inserting a constant shifts every later index.
 */
public enum Building$COLUMNS implements ColumnDefinition {
    /**
     * Stored under "_id", the column name Android cursor adapters look for. Its file name is "id".
     */
    ID("_id", "id"),
    NAME("name", "name"),
    DESCRIPTION("description", "description"),
    UNLOCK_LEVEL("unlockLevel", "unlock_level"),
    MIN_CLAN_SIZE("minClanSize", "min_clan_size"),
    BUILDABLE_TERRAIN_TYPE("buildableTerrainType", "buildable_terrain_type"),
    MONEY_COST("moneyCost", "money_cost"),
    GOLD_COST("goldCost", "gold_cost"),
    DISPLAY_ORDER("displayOrder", "display_order"),
    IS_IN_STORE("isInStore", "in_store"),
    IS_LIMITED("isLimited", "is_limited"),
    BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
    ANGLES("angles", "angles"),
    IS_PLAYER_BUILDING("isPlayerBuilding", "is_player_building"),
    MAX_HEALTH("maxHealth", "max_health"),
    BASE_ROB_STAMINA("baseRobStamina", "base_rob_stamina"),
    NORMAL_ROB_MONEY_PERCENT("normalRobMoneyPercent", "normal_rob_money_percent"),
    FINAL_ROB_MONEY_PERCENT("finalRobMoneyPercent", "final_rob_money_percent"),
    BASE_NORMAL_ROB_RESPECT("baseNormalRobRespect", "base_normal_rob_respect"),
    HAS_NO_RESOURCES_ON_CONSTRUCTION("hasNoResourcesOnConstruction", "no_resources_on_construction"),
    ROB_RESPECT_DROP_CHANCE("robRespectDropChance", "rob_respect_drop_chance"),
    BASE_NORMAL_ROB_XP("baseNormalRobXp", "base_normal_rob_xp"),
    BASE_FINAL_ROB_XP("baseFinalRobXp", "base_final_rob_xp"),
    BASE_FINAL_ROB_RESPECT("baseFinalRobRespect", "base_final_rob_respect"),
    UPGRADE_HARVEST_PERCENT_ADD("upgradeHarvestPercentAdd", "upgrade_harvest_percent_add"),
    UPGRADE_RESOURCE_INCREMENT("upgradeResourceIncrement", "upgrade_resource_increment"),
    ISO_WIDTH("isoWidth", "iso_width"),
    ISO_LENGTH("isoLength", "iso_length"),
    ASSET_DATA("assetData", "asset_data"),
    IMAGE_WIDTH("imageWidth", "image_width"),
    IMAGE_HEIGHT("imageHeight", "image_height"),
    DEFENSE("defense", "defense"),
    MAX_OWNABLE("maxOwnable", "max_ownable"),
    ITEM_DEFENSE("itemDefense", "item_defense"),
    ITEM_DEFENSE_ISO_RADIUS("itemDefenseIsoRadius", "item_defense_iso_radius"),
    MAX_UPGRADE_RANK("maxUpgradeRank", "max_upgrade_rank"),
    BASE_HOURS_TO_OUTPUT("baseHoursToOutput", "base_hours_to_output"),
    BASE_OUTPUT_QTY("baseOutputQty", "base_output_qty"),
    BASE_UPGRADE_GOLD_COST("baseUpgradeGoldCost", "base_upgrade_gold_cost"),
    OUTPUT_TYPE("outputType", "output_type"),
    HOURS_TO_CONSTRUCT("hoursToConstruct", "hours_to_construct"),
    IS_AVAILABLE("isAvailable", "is_available"),
    MIN_CLIENT_VERSION("minClientVersion", "min_client_version"),
    ENHANCEMENT_TYPE("enhancementType", "enhancement_type"),
    ENHANCEMENT_DESCRIPTION("enhancementDescription", "enhancement_description"),
    ENHANCEMENT_ADDITIVE("enhancementAdditive", "enhancement_additive"),
    ENHANCEMENT_MULTIPLICATIVE("enhancementMultiplicative", "enhancement_multiplicative"),
    /**
     * VERSION has no field in Building. putValues writes it only for writers other than
     * NoVersionValuesWriter. It stays last in every column list and is bound as parameter 48.
     */
    VERSION("version", "");
    /**
     * The name used in SQL, in PROJECTION, and as the ContentValues key in bindValues.
     */
    private final String columnName;
    /**
     * A second name per column, in lower case with underscores. It is returned by getFileName and
     * is not read anywhere in Building.
     */
    private final String fileName;

    Building$COLUMNS(String columnName, String fileName) {
        this.columnName = columnName;
        this.fileName = fileName;
    }

    /**
     * Based on ordinal(), so the index depends only on declaration position, not on the column
     * name.
     */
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
