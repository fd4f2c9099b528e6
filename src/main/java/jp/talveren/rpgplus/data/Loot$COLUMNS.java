package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * getIndex() returns the ordinal, so constant order sets the column indexes. Each constant holds
 * the database column name and the file field name.
 */
public enum Loot$COLUMNS implements ColumnDefinition {
        ID("_id", "id"),
        /**
         * The file field for itemId is named loot_id.
         */
        ITEM_ID("itemId", "loot_id"),
        LOOT_TYPE("lootType", "loot_type"),
        TAG("tag", "tag"),
        IS_AVAILABLE("isAvailable", "is_available"),
        LOOT_WEIGHT("lootWeight", "loot_weight"),
        QUANTITY("quantity", "quantity"),
        LOOT_GROUP_ID("lootGroupId", "loot_group_id"),
        /**
         * Has no file name, so the value is supplied by putValues.
         */
        VERSION("version", "");
        
        @Override public int getIndex() { return ordinal(); }
        @Override public String getColumnName() { return columnName; }
        @Override public String getFileName() { return fileName; }
        
        private final String columnName;
        private final String fileName;
        
        private Loot$COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }
    }
