/*
 * Maps one crate entry between a CursorReader, a ValuesWriter and an SQLite table, linking it to
 * an Item and a Crate. The constructor reads the columns and resolves both related objects through
 * the reader, while writeValues writes only their ids back. The static helpers create, rebuild and
 * bulk-fill the crateItem table, binding values by position in the order getBulkInsertString lists
 * them.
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
 * One weighted entry in a crate, filled from mystery_gift.json.
 */
public class CrateItem extends DataObject {
	/**
	 * The path segment matches the crateItem table name used in the SQL below.
	 */
	public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/crateItem");

	public final int mId;
	public final int mQuantity;
	public final int mWeight;
	public final String mType;
	public final String mTag;
	public final int mItemId;
	public final Item mItem;
	public final int mCrateId;
	public final Crate mCrate;

	public CrateItem(final CursorReader source) {
		super(source);

		mId = source.getInt(COLUMNS.ID);
		mQuantity = source.getInt(COLUMNS.QUANTITY);
		mWeight = source.getInt(COLUMNS.WEIGHT);
		mType = source.getString(COLUMNS.TYPE);
		mTag = source.getString(COLUMNS.TAG);
		mItemId = source.getInt(COLUMNS.ITEM_ID);
		// Resolved from the id read just above, so ITEM_ID must be read first. The same holds for
		// the crate on the last line.
		mItem = source.getRelated(Item.class, mItemId);
		mCrateId = source.getInt(COLUMNS.CRATE_ID);
		mCrate = source.getRelated(Crate.class, mCrateId);
	}

	public void writeValues(final ValuesWriter output, final String version) {
		output.put(COLUMNS.ID, mId);
		output.put(COLUMNS.QUANTITY, mQuantity);
		output.put(COLUMNS.WEIGHT, mWeight);
		output.put(COLUMNS.TYPE, mType);
		output.put(COLUMNS.TAG, mTag);
		output.put(COLUMNS.ITEM_ID, mItemId);
		// Only the ids go out; mItem and mCrate are resolved again from them on the next read.
		output.put(COLUMNS.CRATE_ID, mCrateId);
		// NoVersionValuesWriter output gets no version column; other writers get the caller's
		// version.
		if (!(output instanceof NoVersionValuesWriter)) {
			output.put(COLUMNS.VERSION, version);
		}
	}

	public static void createTable(final SQLiteDatabase db) {
		// Keyed on (id, version), so one entry id can hold a row per stored version.
		db.execSQL("CREATE TABLE crateItem ("
				+ COLUMNS.ID.getColumnName() + " integer, "
				+ COLUMNS.QUANTITY.getColumnName() + " integer, "
				+ COLUMNS.WEIGHT.getColumnName() + " integer, "
				+ COLUMNS.TYPE.getColumnName() + " text, "
				+ COLUMNS.TAG.getColumnName() + " text, "
				+ COLUMNS.ITEM_ID.getColumnName() + " integer, "
				+ COLUMNS.CRATE_ID.getColumnName() + " integer, "
				+ COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY ("
				+ COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
	}

	public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Every crate item row is lost on upgrade, whatever the version numbers are.
		db.execSQL("DROP TABLE IF EXISTS crateItem;");
		// Recreated with the same schema as a fresh install.
		createTable(db);
	}

	public static String getBulkInsertString() {
		return "INSERT INTO crateItem ( "
				+ COLUMNS.ID.getColumnName() + ", "
				+ COLUMNS.QUANTITY.getColumnName() + ", "
				+ COLUMNS.WEIGHT.getColumnName() + ", "
				+ COLUMNS.TYPE.getColumnName() + ", "
				+ COLUMNS.TAG.getColumnName() + ", "
				+ COLUMNS.ITEM_ID.getColumnName() + ", "
				+ COLUMNS.CRATE_ID.getColumnName() + ", "
				+ COLUMNS.VERSION.getColumnName()
				+ " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	}

	/**
	 * Binds in the column order of getBulkInsertString(); a missing type, tag or version is bound
	 * as "".
	 */
	public static void bindBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
		// Parameter indexes start at 1 and i advances once per bind, so the eight binds line up
		// with the eight placeholders.
		int i = 1;
		// The five numeric columns must be present, because a null from getAsLong throws when
		// unboxed for bindLong.
		stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
		stmt.bindLong(i++, values.getAsLong(COLUMNS.QUANTITY.getColumnName()));
		stmt.bindLong(i++, values.getAsLong(COLUMNS.WEIGHT.getColumnName()));
		String value = values.getAsString(COLUMNS.TYPE.getColumnName());
		stmt.bindString(i++, value == null ? "" : value);
		value = values.getAsString(COLUMNS.TAG.getColumnName());
		stmt.bindString(i++, value == null ? "" : value);
		stmt.bindLong(i++, values.getAsLong(COLUMNS.ITEM_ID.getColumnName()));
		stmt.bindLong(i++, values.getAsLong(COLUMNS.CRATE_ID.getColumnName()));
		value = values.getAsString(COLUMNS.VERSION.getColumnName());
		stmt.bindString(i++, value == null ? "" : value);
	}

	/**
	 * getIndex() returns the ordinal, so constant order sets the column indexes. The database
	 * columns weight, itemId and crateId are filled from the file fields mystery_gift_weight,
	 * object_id and mystery_group_id.
	 */
	public enum COLUMNS implements ColumnDefinition {
		ID("_id", "id"),
		QUANTITY("quantity", "quantity"),
		WEIGHT("weight", "mystery_gift_weight"),
		TYPE("type", "type"),
		TAG("tag", "tag"),
		ITEM_ID("itemId", "object_id"),
		CRATE_ID("crateId", "mystery_group_id"),
		VERSION("version", "");

		/**
		 * Moving a constant shifts the index of every constant after it.
		 */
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
