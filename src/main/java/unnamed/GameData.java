/*
 * Each row is loaded by asking the app's content resolver for the data class's metadata URI and
 * projection, then building the object from the cursor's current row. RowReader reads columns by
 * name, and its related-row methods call back into get. A class being built can therefore start
 * nested queries, each on its own cursor. Every cursor is closed in a finally block, even when
 * building fails. Reflection failures are rethrown as IllegalArgumentException naming the class.
 */
package unnamed;

import android.content.ContentUris;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;

/**
 * Reads the static game data rows (Item, Building...) that RPGPlusProvider serves. A data class
 * is found by its static getMetadata() and built by its constructor taking a CursorReader.
 */
public class GameData {
    private static final GameData INSTANCE = new GameData();

    public static GameData getInstance() {
        return INSTANCE;
    }

    /** The row of the given data class with that id (its newest version), or null when there is none. */
    public <T> T get(Class<T> type, int id) {
        Cursor cursor = null;
        try {
            TableMetadata metadata = (TableMetadata) type.getMethod("getMetadata").invoke(null);
            cursor = RPGPlusApplication.getContext().getContentResolver().query(
                    ContentUris.withAppendedId(metadata.contentUri, id), metadata.contentProjection, null, null, "version DESC");
            // A null cursor and an empty result both give null. The finally block still closes any
            // cursor that was opened.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // The cursor is closed as soon as this returns, so the constructor must read every
            // field it needs right away.
            return type.getConstructor(CursorReader.class).newInstance(new RowReader(cursor));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a game data class: " + type.getName(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The rows of the given data class that match the filter, in the filter's sort order. */
    public <T> List<T> query(Class<T> type, QueryFilter filter) {
        List<T> rows = new ArrayList<T>();
        Cursor cursor = null;
        try {
            TableMetadata metadata = (TableMetadata) type.getMethod("getMetadata").invoke(null);
            // An empty selection or sort order is passed as null, which means no filter and the
            // provider's default order.
            cursor = RPGPlusApplication.getContext().getContentResolver().query(metadata.contentUri, metadata.contentProjection,
                    filter.selection.length() == 0 ? null : filter.selection.toString(), filter.getSelectionArgs(),
                    filter.sortOrder.length() == 0 ? null : filter.sortOrder.toString());
            // A null cursor gives an empty list, never null.
            if (cursor == null) {
                return rows;
            }
            // All rows share one reader, which always reads the cursor's current position. Each
            // constructor must finish reading before moveToNext moves on.
            RowReader reader = new RowReader(cursor);
            while (cursor.moveToNext()) {
                rows.add(type.getConstructor(CursorReader.class).newInstance(reader));
            }
            return rows;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a game data class: " + type.getName(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The current row of a cursor, read by column name; related rows come from GameData. */
    private final class RowReader implements CursorReader {
        private final Cursor cursor;

        RowReader(Cursor cursor) {
            this.cursor = cursor;
        }

        private int index(ColumnDefinition column) {
            // getColumnIndexOrThrow throws when the name is not in the cursor. Every column a data
            // class reads must be in its contentProjection.
            return cursor.getColumnIndexOrThrow(column.getColumnName());
        }

        public int getInt(ColumnDefinition column) {
            return cursor.getInt(index(column));
        }

        public int readInt(ColumnDefinition column) {
            return getInt(column);
        }

        public long getLong(ColumnDefinition column) {
            return cursor.getLong(index(column));
        }

        public float getFloat(ColumnDefinition column) {
            return cursor.getFloat(index(column));
        }

        public boolean getBoolean(ColumnDefinition column) {
            // Any non-zero value reads as true. Example: 2 gives true, 0 gives false.
            return cursor.getInt(index(column)) != 0;
        }

        public boolean readBoolean(ColumnDefinition column) {
            return getBoolean(column);
        }

        public String getString(ColumnDefinition column) {
            return cursor.getString(index(column));
        }

        public String readString(ColumnDefinition column) {
            return getString(column);
        }

        /** Dates are stored as epoch milliseconds (see ValuesWriter). */
        public Date getDate(ColumnDefinition column) {
            int i = index(column);
            // isNull is checked first, so a null column gives a null Date instead of a date built
            // from whatever getLong returns.
            return cursor.isNull(i) ? null : new Date(cursor.getLong(i));
        }

        /**
         * This and the four lookups below all make the same call to get: the newest row of that
         * class with the id, or null.
         */
        public <T> T getRelated(Class<T> type, int id) {
            return get(type, id);
        }

        public <T> T getRecord(Class<T> type, int id) {
            return get(type, id);
        }

        public <T> T getReference(Class<T> type, int id) {
            return get(type, id);
        }

        public <T> T readReference(Class<T> type, int id) {
            return get(type, id);
        }

        public <T> T getById(Class<T> type, int id) {
            return get(type, id);
        }
    }
}
