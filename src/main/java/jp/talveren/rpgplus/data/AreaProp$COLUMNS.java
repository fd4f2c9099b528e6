package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * Declaration order matches the projection and the bulk insert column order. getIndex returns the
 * ordinal, so reordering the constants shifts every index.
 */
public enum AreaProp$COLUMNS implements ColumnDefinition {
    ID("_id", "id"),
    AREA_ID("areaId", "area_id"),
    PROP_ID("propId", "prop_id"),
    ISO_X("isoX", "iso_x"),
    ISO_Y("isoY", "iso_y"),
    ISO_DIRECTION("isoDirection", "iso_direction"),
    VERSION("version", "");

    private final String columnName;
    private final String fileName;

    private AreaProp$COLUMNS(String columnName, String fileName) {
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
