package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * Each constant pairs the database column name with the name returned by getFileName. getIndex
 * returns the ordinal, so reordering the constants shifts every index.
 */
public enum AreaFlag$COLUMNS implements ColumnDefinition {
    ID("_id", "id"),
    AREA_ID("areaId", "area_id"),
    ISO_HEIGHT("isoHeight", "iso_height"),
    ISO_WIDTH("isoWidth", "iso_width"),
    FLAGS_RAW("flagsRaw", "flags"),
    VERSION("version", "");

    private final String columnName;
    private final String fileName;

    private AreaFlag$COLUMNS(String columnName, String fileName) {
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
