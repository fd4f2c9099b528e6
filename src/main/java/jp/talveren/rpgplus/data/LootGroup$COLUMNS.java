package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * getIndex() returns the ordinal, so constant order sets the column indexes. Each constant holds
 * the database column name and the file field name.
 */
public enum LootGroup$COLUMNS implements ColumnDefinition {
        ID("_id", "id"),
        NAME("name", "name"),
        DROP_CHANCE("dropChance", "drop_chance"),
        IS_AVAILABLE("isAvailable", "is_available"),
        /**
         * Has no file name, so the value is supplied by putValues.
         */
        VERSION("version", "");
        
        @Override public int getIndex() { return ordinal(); }
        @Override public String getColumnName() { return columnName; }
        @Override public String getFileName() { return fileName; }
        
        private final String columnName;
        private final String fileName;
        
        private LootGroup$COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }
    }
