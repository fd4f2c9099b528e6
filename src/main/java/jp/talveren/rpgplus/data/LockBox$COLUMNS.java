package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * getIndex() returns the ordinal, so the constant order sets the column indexes used by readers.
 * Each constant holds the database column name and the file field name.
 */
public enum LockBox$COLUMNS implements ColumnDefinition {
        ID("_id", "id"),
        MIN_ENERGY_REQUIRED("minEnergyRequired", "min_energy_required"),
        IS_AVAILABLE("isAvailable", "is_available"),
        DROP_RATE("dropRate", "drop_rate"),
        EVENT_ID("eventId", "event_id"),
        /**
         * Has no file name, so the value is supplied by putValues.
         */
        VERSION("version", "");
        
        @Override public int getIndex() { return ordinal(); }
        @Override public String getColumnName() { return columnName; }
        @Override public String getFileName() { return fileName; }
        
        private final String columnName;
        private final String fileName;
        
        private LockBox$COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }
    }
