package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * Each constant pairs the database column name with the file field name. getIndex() is the
 * ordinal, so reordering constants shifts every column index.
 */
public enum LocalizedString$COLUMNS implements ColumnDefinition {
        ID("_id", "id"),
        LANGUAGE("language", "language"),
        KEY("key", "key"),
        TRANSLATION("translation", "translation"),
        /**
         * VERSION has an empty file name because its value is supplied when rows are written, not
         * read from the file.
         */
        VERSION("version", "");
        
        @Override public int getIndex() { return ordinal(); }
        @Override public String getColumnName() { return columnName; }
        @Override public String getFileName() { return fileName; }
        
        private final String columnName;
        private final String fileName;
        
        private LocalizedString$COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }
    }
