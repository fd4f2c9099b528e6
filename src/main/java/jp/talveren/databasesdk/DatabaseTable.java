package jp.talveren.databasesdk;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import unnamed.EmptyCursor;
import unnamed.QueryFilter;

/**
 * Base for database tables; provides query, count, save and delete helpers.
 * 
 */
public abstract class DatabaseTable {

	/**
	 * Returns a cursor over the given table, filtered and sorted by {@code filter}.
	 * 
	 * @param filter
	 *            - The filter to add to the query.
	 * 
	 */
	public Cursor getCursor(DatabaseAdapter adapter, QueryFilter filter, final String tableName, String[] projection) {
		// An empty selection becomes null, so the query has no WHERE clause and matches every row.
		String where = filter.selection.length() == 0 ? null : filter.selection.toString();
		String[] whereArgs = filter.getSelectionArgs();
		String sort = filter.sortOrder.length() == 0 ? null : filter.sortOrder.toString();

		if (adapter.isOpen()) {
			return adapter.query(tableName, projection, where, whereArgs, null, null, sort);
		} else {
			// A closed adapter gives an EmptyCursor instead of a query, so callers still get a
			// cursor to read and close.
			return new EmptyCursor(this);
		}
	}

	/**
	 * @return - The number of rows in the given table.
	 */
	public int getCount(DatabaseAdapter adapter, final String tableName, final String projection[]) {
		QueryFilter filter = new QueryFilter();
		Cursor cursor = getCursor(adapter, filter, tableName, projection);

		// Counts by fetching every row through an empty filter; the cursor is closed before
		// returning.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Inserts the given values into the table.
	 */
	public <T extends DatabaseRow> void save(DatabaseAdapter adapter, T asset, final String tableName, ContentValues values) {
		// Only values is inserted, and asset is not read; "foo" is passed as the null-column hack.
		adapter.insert(tableName, "foo", values);
	}

	/**
	 * Convenience method for calling {@link #save(DatabaseAdapter, DatabaseRow, String, ContentValues)} for each row of
	 * a list.
	 */
	public <T extends DatabaseRow> void save(DatabaseAdapter adapter, List<T> assets, final String tableName, ContentValues values) {
		// Each element inserts the same values once, so a list of three gives three identical
		// rows.
		for (T asset : assets) {
			save(adapter, asset, tableName, values);
		}
	}

	public void delete(DatabaseAdapter adapter, final String tableName) {
		// An empty QueryFilter yields a null where clause, which deletes every row in the table.
		delete(adapter, new QueryFilter(), tableName);
	}
	
	public void delete(DatabaseAdapter adapter, QueryFilter filter, final String tableName) {
		String whereClause = filter.selection.length() == 0 ? null : filter.selection.toString();
		String[] whereArgs = filter.getSelectionArgs();

		adapter.delete(tableName, whereClause, whereArgs);
	}
}
