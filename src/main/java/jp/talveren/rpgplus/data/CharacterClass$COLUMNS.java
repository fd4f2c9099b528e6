package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * Each constant pairs a database column name with the source file name. The declaration order
 * fixes the index.
 */
public enum CharacterClass$COLUMNS implements ColumnDefinition {

    ID("_id", "id"),

    NAME("name", "name"),

    DESCRIPTION("description", "description"),

    IS_AVAILABLE("isAvailable", "is_available"),

    GOLD_COST("goldCost", "gold_cost"),

    MONEY_COST("moneyCost", "money_cost"),

    /**
     * VERSION has no file name. Its value comes from the version argument of writeValues.
     */
    VERSION("version", "");

    private final String columnName;
    private final String fileName;

    CharacterClass$COLUMNS(String columnName, String fileName) {
        this.columnName = columnName;
        this.fileName = fileName;
    }

    @Override
    public int getIndex() {
        // Reordering constants changes these indexes and must be matched in PROJECTION.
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
