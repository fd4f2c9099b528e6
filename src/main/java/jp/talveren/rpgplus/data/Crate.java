/*
 * Maps one crate row between a CursorReader, a ValuesWriter and an SQLite table. The constructor
 * reads the columns named by the COLUMNS enum, and writeValues writes them back with a version.
 * The static helpers create, rebuild and bulk-fill the crate table. getBulkInsertString and
 * bindBulkInsert must list the columns in the same order, since binding is by position.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.ColumnDefinition;
import unnamed.CursorReader;
import unnamed.DataObject;
import unnamed.NoVersionValuesWriter;
import unnamed.ValuesWriter;

/**
 * One row of the crate table, filled from mystery_group.json.
 */
public class Crate extends DataObject {
	/**
	 * Table address under the provider's content URI. The path segment matches the table name used
	 * in the SQL below.
	 */
	public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/crate");

	public final int mId;
	public final String mName;
	public final String mBaseCacheKey;
	public final boolean mIsInStore;
	public final int mGoldCost;
	public final int mDisplayOrder;
	public final int mNumberGiftsToReward;

	public Crate(final CursorReader source) {
		super(source);

		mId = source.getInt(COLUMNS.ID);
		mName = source.getString(COLUMNS.NAME);
		mBaseCacheKey = source.getString(COLUMNS.BASE_CACHE_KEY);
		mIsInStore = source.getBoolean(COLUMNS.IS_IN_STORE);
		mGoldCost = source.getInt(COLUMNS.GOLD_COST);
		mDisplayOrder = source.getInt(COLUMNS.DISPLAY_ORDER);
		mNumberGiftsToReward = source.getInt(COLUMNS.NUMBER_GIFTS_TO_REWARD);
	}

	public void writeValues(final ValuesWriter output, final String version) {
		output.put(COLUMNS.ID, mId);
		output.put(COLUMNS.NAME, mName);
		output.put(COLUMNS.BASE_CACHE_KEY, mBaseCacheKey);
		output.put(COLUMNS.IS_IN_STORE, mIsInStore);
		output.put(COLUMNS.GOLD_COST, mGoldCost);
		output.put(COLUMNS.DISPLAY_ORDER, mDisplayOrder);
		output.put(COLUMNS.NUMBER_GIFTS_TO_REWARD, mNumberGiftsToReward);
		// Writers of type NoVersionValuesWriter get no version column; every other writer gets the
		// caller's version.
		if (!(output instanceof NoVersionValuesWriter)) {
			output.put(COLUMNS.VERSION, version);
		}
	}

	public static void createTable(final SQLiteDatabase db) {
		// The key is (id, version), so the same crate id can be stored once per version.
		db.execSQL("CREATE TABLE crate ("
				+ COLUMNS.ID.getColumnName() + " integer, "
				+ COLUMNS.NAME.getColumnName() + " text, "
				+ COLUMNS.BASE_CACHE_KEY.getColumnName() + " text, "
				+ COLUMNS.IS_IN_STORE.getColumnName() + " integer, "
				+ COLUMNS.GOLD_COST.getColumnName() + " integer, "
				+ COLUMNS.DISPLAY_ORDER.getColumnName() + " integer, "
				+ COLUMNS.NUMBER_GIFTS_TO_REWARD.getColumnName() + " integer, "
				+ COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY ("
				+ COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
	}

	public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Drops and recreates the table whatever the version numbers are, so every stored crate
		// row is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS crate;");
		createTable(db);
	}

	public static String getBulkInsertString() {
		return "INSERT INTO crate ( "
				+ COLUMNS.ID.getColumnName() + ", "
				+ COLUMNS.NAME.getColumnName() + ", "
				+ COLUMNS.BASE_CACHE_KEY.getColumnName() + ", "
				+ COLUMNS.IS_IN_STORE.getColumnName() + ", "
				+ COLUMNS.GOLD_COST.getColumnName() + ", "
				+ COLUMNS.DISPLAY_ORDER.getColumnName() + ", "
				+ COLUMNS.NUMBER_GIFTS_TO_REWARD.getColumnName() + ", "
				+ COLUMNS.VERSION.getColumnName()
				+ " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	}

	/**
	 * Binds in the column order of getBulkInsertString(); missing strings are bound as "".
	 */
	public static void bindBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
		// SQLite parameter indexes start at 1. Each bind advances i, so the eight binds fill the
		// eight placeholders in order.
		int i = 1;
		// Numeric columns must be present: getAsLong returns null for a missing key, and unboxing
		// that null for bindLong throws NullPointerException.
		stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
		String value = values.getAsString(COLUMNS.NAME.getColumnName());
		stmt.bindString(i++, value == null ? "" : value);
		value = values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
		stmt.bindString(i++, value == null ? "" : value);
		stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
		stmt.bindLong(i++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
		stmt.bindLong(i++, values.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
		stmt.bindLong(i++, values.getAsLong(COLUMNS.NUMBER_GIFTS_TO_REWARD.getColumnName()));
		value = values.getAsString(COLUMNS.VERSION.getColumnName());
		stmt.bindString(i++, value == null ? "" : value);
	}

	/**
	 * Each constant pairs the database column name with the field name in the source file.
	 * getIndex() is the ordinal, so reordering the constants changes the indexes.
	 */
	public enum COLUMNS implements ColumnDefinition {
		ID("_id", "id"),
		NAME("name", "name"),
		BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
		/**
		 * The database column isInStore is filled from the file field in_store.
		 */
		IS_IN_STORE("isInStore", "in_store"),
		GOLD_COST("goldCost", "gold_cost"),
		DISPLAY_ORDER("displayOrder", "display_order"),
		NUMBER_GIFTS_TO_REWARD("numberGiftsToReward", "number_gifts_to_reward"),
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
