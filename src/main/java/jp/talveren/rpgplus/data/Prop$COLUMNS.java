package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

public enum Prop$COLUMNS implements ColumnDefinition {
    /**
     * "_id" is the key column name that Android cursor adapters expect.
     */
    ID("_id", "id"),
    NAME("name", "name"),

    UNLOCK_LEVEL("unlockLevel", "unlock_level"),
    MIN_CLAN_SIZE("minClanSize", "min_clan_size"),

    MONEY_COST("moneyCost", "money_cost"),
    GOLD_COST("goldCost", "gold_cost"),
    STEEL_COST("steelCost", "steel_cost"),
    DISPLAY_ORDER("displayOrder", "display_order"),
    IS_IN_STORE("isInStore", "in_store"),

    IS_AVAILABLE("isAvailable", "is_available"),
    IS_LIMITED("isLimited", "is_limited"),
    BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
    ANGLES("angles", "angles"),
    CATEGORY("category", "category"),
    ISO_WIDTH("isoWidth", "iso_width"),
    ISO_LENGTH("isoLength", "iso_length"),

    ASSET_DATA("assetData", "asset_data"),
    
    IMAGE_WIDTH("imageWidth", "image_width"),
    IMAGE_HEIGHT("imageHeight", "image_height"),
    MAX_OWNABLE("maxOwnable", "max_ownable"),

    MIN_CLIENT_VERSION("minClientVersion", "min_client_version"),

    /**
     * The only constant with an empty file name. Its value comes from writeTo's dataVersion
     * argument, not from a data field.
     */
    VERSION("version", "");

    private final String columnName;
    private final String fileName;

    Prop$COLUMNS(String columnName, String fileName) {
        this.columnName = columnName;
        this.fileName = fileName;
    }

    /**
     * The index is the declaration order. Reordering or inserting constants shifts every later
     * index, so keep this order matched to Prop.columns.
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
