/*
 * Describes the localizedString table for the content provider: its content URI, a column array
 * kept in enum ordinal order, table metadata built from both, and a positional insert statement.
 * It declares no row fields, and its only constructor is protected and hands null to DataObject
 * instead of a cursor reader.
 */
package jp.talveren.rpgplus.data;

import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.ColumnDefinition;
import unnamed.DataObject;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;

public class LocalizedString extends DataObject {
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/" + "localizedString");
    /**
     * Must stay in COLUMNS ordinal order, since getIndex() returns the ordinal; moving an enum
     * constant without moving its entry here makes the two disagree.
     */
    public static final String[] columns = new String[] {
        COLUMNS.ID.getColumnName(),
        COLUMNS.LANGUAGE.getColumnName(),
        COLUMNS.KEY.getColumnName(),
        COLUMNS.TRANSLATION.getColumnName(),
        COLUMNS.VERSION.getColumnName()};
    
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, columns, COLUMNS.ID);
    }
    
    protected LocalizedString() {
        super(null);
    }
    
    /**
     * Placeholders 1 to 5 follow the same order, ID first and VERSION last, so a caller binding by
     * position must use that order.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO localizedString ( " +
                COLUMNS.ID.getColumnName() + ", " +
                COLUMNS.LANGUAGE.getColumnName() + ", " +
                COLUMNS.KEY.getColumnName() + ", " +
                COLUMNS.TRANSLATION.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?)";
    }

    public enum COLUMNS implements ColumnDefinition {
        ID("_id", "id"),
        LANGUAGE("language", "language"),
        KEY("key", "key"),
        TRANSLATION("translation", "translation"),
        VERSION("version", "");

        @Override public int getIndex() { return ordinal(); }
        @Override public String getColumnName() { return columnName; }
        @Override public String getFileName() { return fileName; }

        private final String columnName;
        private final String fileName;

        private COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }
    }
}
