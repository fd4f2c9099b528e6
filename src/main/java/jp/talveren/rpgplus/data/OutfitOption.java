package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import jp.talveren.rpgplus.data.databaserow.OutfitOption.ColumnName;

/**
 * Bulk insert of outfit_option rows for RPGPlusProvider. The columns are those the
 * databaserow.OutfitOption reader uses.
 */
public class OutfitOption {

    public static final String TABLE_NAME = "outfit_option";

    private static final ColumnName[] INSERT_COLUMNS = ColumnName.values();

    /** INSERT statement with one placeholder per column, in ColumnName order. */
    public static String getBulkInsertString() {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(TABLE_NAME).append(" ( ");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < INSERT_COLUMNS.length; i++) {
            if (i > 0) {
                sql.append(", ");
                placeholders.append(", ");
            }
            sql.append(INSERT_COLUMNS[i].getName());
            placeholders.append('?');
        }
        return sql.append(" ) VALUES (").append(placeholders).append(")").toString();
    }

    /**
     * Binds one row to the statement from getBulkInsertString by 1-based position. A missing
     * value is bound as NULL.
     */
    public static void bindBulkInsert(SQLiteStatement statement, ContentValues values) {
        for (int i = 0; i < INSERT_COLUMNS.length; i++) {
            Object value = values.get(INSERT_COLUMNS[i].getName());
            int index = i + 1;
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Boolean) {
                statement.bindLong(index, ((Boolean) value) ? 1L : 0L);
            } else if (value instanceof Float || value instanceof Double) {
                statement.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(index, ((Number) value).longValue());
            } else {
                statement.bindString(index, value.toString());
            }
        }
    }
}
