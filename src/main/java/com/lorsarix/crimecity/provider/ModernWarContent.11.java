package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;

/**
 * Holds one nested class per provider table. Each one bundles the table's URI, MIME types, column
 * enum, DDL and bulk-insert helpers.
 */
public abstract class ModernWarContent {
	public static final Uri CONTENT_URI = Uri
			.parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

	// Table: prop
	public static final class DbProp extends ModernWarContent {
		public static final String TABLE_NAME = "prop";
		/**
		 * Table URI is the provider authority URI plus "/" and the table name.
		 */
		public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/"
				+ TABLE_NAME);
		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-prop";
		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-prop";

		// DB columns
		public enum COLUMNS implements ColumnMetadata {
			/**
			 * Each constant pairs the SQLite column name with the key used for the same field in
			 * the source file. getColumnName() is the name used in SQL and in ContentValues.
			 */
			ID("_id", "id"), NAME("name", "name"), UNLOCK_LEVEL("unlockLevel",
					"unlock_level"), MIN_CLAN_SIZE("minClanSize", "min_clan_size"), MONEY_COST(
					"moneyCost", "money_cost"), GOLD_COST("goldCost", "gold_cost"), STEEL_COST(
					"steelCost", "steel_cost"), DISPLAY_ORDER("displayOrder",
					"display_order"), IS_IN_STORE("isInStore", "in_store"), IS_AVAILABLE(
					"isAvailable", "is_available"), IS_LIMITED("isLimited", "in_limited"), BASE_CACHE_KEY(
					"baseCacheKey", "base_cache_key"), ANGLES("angles", "angles"), CATEGORY(
					"category", "category"),
			ISO_WIDTH("isoWidth", "iso_width"), ISO_LENGTH("isoLength", "iso_length"), ASSET_DATA(
					"assetData", "asset_data"),
			IMAGE_WIDTH("imageWidth", "image_width"), IMAGE_HEIGHT("imageHeight",
					"image_height"), MAX_OWNABLE("maxOwnable", "max_ownable"), MIN_CLIENT_VERSION(
					"minClientVersion", "min_client_version"), VERSION("version", "");

			private final String mColumnName;
			private final String mFileName;

			private COLUMNS(final String columnName, final String fileName) {
				mColumnName = columnName;
				mFileName = fileName;
			}

			/**
			 * The ordinal doubles as the cursor column index, which holds only while PROJECTION
			 * lists the columns in declaration order. Reordering constants or PROJECTION entries
			 * shifts every index.
			 */
			public int getIndex() {
				return ordinal();
			}

			public String getColumnName() {
				return mColumnName;
			}

			public String getFileName() {
				return mFileName;
			}
		}

		/**
		 * Must list every column in enum declaration order so that getIndex() matches the cursor
		 * position.
		 */
		public static final String[] PROJECTION = new String[] { COLUMNS.ID.getColumnName(),
				COLUMNS.NAME.getColumnName(), COLUMNS.UNLOCK_LEVEL.getColumnName(),
				COLUMNS.MIN_CLAN_SIZE.getColumnName(), COLUMNS.MONEY_COST.getColumnName(),
				COLUMNS.GOLD_COST.getColumnName(), COLUMNS.STEEL_COST.getColumnName(),
				COLUMNS.DISPLAY_ORDER.getColumnName(), COLUMNS.IS_IN_STORE.getColumnName(),
				COLUMNS.IS_AVAILABLE.getColumnName(), COLUMNS.IS_LIMITED.getColumnName(),
				COLUMNS.BASE_CACHE_KEY.getColumnName(), COLUMNS.ANGLES.getColumnName(),
				COLUMNS.CATEGORY.getColumnName(), COLUMNS.ISO_WIDTH.getColumnName(),
				COLUMNS.ISO_LENGTH.getColumnName(), COLUMNS.ASSET_DATA.getColumnName(),
				COLUMNS.IMAGE_WIDTH.getColumnName(), COLUMNS.IMAGE_HEIGHT.getColumnName(),
				COLUMNS.MAX_OWNABLE.getColumnName(), COLUMNS.MIN_CLIENT_VERSION.getColumnName(),
				COLUMNS.VERSION.getColumnName() };

		public DbProp() {
			super();
		}

		/**
		 * Exposes the table URI, the projection and ID as the key column.
		 */
		public static TableMetadata getMetadata() {
			return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
		}

		/**
		 * The key is the pair (_id, version), so one id can hold a row per version. Inserting the
		 * same pair twice violates the key.
		 */
		public static void createTable(final SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName()
					+ " integer, " + COLUMNS.NAME.getColumnName() + " text, "
					+ COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, "
					+ COLUMNS.MIN_CLAN_SIZE.getColumnName() + " integer, "
					+ COLUMNS.MONEY_COST.getColumnName() + " integer, "
					+ COLUMNS.GOLD_COST.getColumnName() + " integer, "
					+ COLUMNS.STEEL_COST.getColumnName() + " integer, "
					+ COLUMNS.DISPLAY_ORDER.getColumnName() + " integer, "
					+ COLUMNS.IS_IN_STORE.getColumnName() + " integer, "
					+ COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
					+ COLUMNS.IS_LIMITED.getColumnName() + " integer, "
					+ COLUMNS.BASE_CACHE_KEY.getColumnName() + " text, "
					+ COLUMNS.ANGLES.getColumnName() + " text, "
					+ COLUMNS.CATEGORY.getColumnName() + " text, "
					+ COLUMNS.ISO_WIDTH.getColumnName() + " real, "
					+ COLUMNS.ISO_LENGTH.getColumnName() + " real, "
					+ COLUMNS.ASSET_DATA.getColumnName() + " text, "
					+ COLUMNS.IMAGE_WIDTH.getColumnName() + " integer, "
					+ COLUMNS.IMAGE_HEIGHT.getColumnName() + " integer, "
					+ COLUMNS.MAX_OWNABLE.getColumnName() + " integer, "
					+ COLUMNS.MIN_CLIENT_VERSION.getColumnName() + " text, "
					+ COLUMNS.VERSION.getColumnName() + " text, " +
					"PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", "
					+ COLUMNS.VERSION.getColumnName() + "));");

			// add the indices
			db.execSQL("CREATE INDEX " + TABLE_NAME + "_" + COLUMNS.NAME.getColumnName()
					+ " on " + TABLE_NAME + "(" + COLUMNS.NAME.getColumnName() + ");");

		}

		/**
		 * Drops the table and every stored row, then rebuilds the current schema. Both version
		 * numbers are ignored, so any upgrade path ends in the same empty table.
		 */
		public static void upgradeTable(final SQLiteDatabase db, final int oldVersion,
				final int newVersion) {
			// simply re-create the table
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
			createTable(db);
		}

		/**
		 * The column list and the placeholder count below must change together with createTable()
		 * and bindValuesInBulkInsert() whenever a column is added or removed.
		 */
		static String getBulkInsertString() {
			final StringBuilder sql = new StringBuilder();
			sql.append("INSERT INTO ").append(TABLE_NAME).append(" ( ")
			// columns
					.append(COLUMNS.ID.getColumnName()).append(", ")
					.append(COLUMNS.NAME.getColumnName()).append(", ")
					.append(COLUMNS.UNLOCK_LEVEL.getColumnName()).append(", ")
					.append(COLUMNS.MIN_CLAN_SIZE.getColumnName()).append(", ")
					.append(COLUMNS.MONEY_COST.getColumnName()).append(", ")
					.append(COLUMNS.GOLD_COST.getColumnName()).append(", ")
					.append(COLUMNS.STEEL_COST.getColumnName()).append(", ")
					.append(COLUMNS.DISPLAY_ORDER.getColumnName()).append(", ")
					.append(COLUMNS.IS_IN_STORE.getColumnName()).append(", ")
					.append(COLUMNS.IS_AVAILABLE.getColumnName()).append(", ")
					.append(COLUMNS.IS_LIMITED.getColumnName()).append(", ")
					.append(COLUMNS.BASE_CACHE_KEY.getColumnName()).append(", ")
					.append(COLUMNS.ANGLES.getColumnName()).append(", ")
					.append(COLUMNS.CATEGORY.getColumnName()).append(", ")
					.append(COLUMNS.ISO_WIDTH.getColumnName()).append(", ")
					.append(COLUMNS.ISO_LENGTH.getColumnName()).append(", ")
					.append(COLUMNS.ASSET_DATA.getColumnName()).append(", ")
					.append(COLUMNS.IMAGE_WIDTH.getColumnName()).append(", ")
					.append(COLUMNS.IMAGE_HEIGHT.getColumnName()).append(", ")
					.append(COLUMNS.MAX_OWNABLE.getColumnName()).append(", ")
					.append(COLUMNS.MIN_CLIENT_VERSION.getColumnName()).append(", ")
					.append(COLUMNS.VERSION.getColumnName())
					// end
					.append(" ) VALUES (");

			// Emits one placeholder per inserted column, with ", " between them and none after the
			// last; for example 3 gives "?, ?, ?". The count 22 must equal the number of columns
			// listed above, or the statement fails to compile or bind.
			for (int i = 22; i > 0; i--) {
				sql.append("?");
				if (i > 1) {
					sql.append(", ");
				}
			}
			sql.append(")");

			return sql.toString();
		}

		/**
		 * Binds one row into a statement built from getBulkInsertString(). The caller owns the
		 * statement and executes it once per row.
		 */
		static void bindValuesInBulkInsert(final SQLiteStatement stmt,
				final ContentValues values) {
			final String defaultString = "";
			int index = 1;
			// Bind order must follow the column order of getBulkInsertString(), and SQLite bind
			// indices start at 1. Every numeric key must be present in values, because
			// getAsLong/getAsDouble return a boxed null that throws NullPointerException when
			// unboxed.
			stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
			String tmpString = values.getAsString(COLUMNS.NAME.getColumnName());
			// A missing or null text value is stored as an empty string, never as SQL NULL.
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			stmt.bindLong(index++, values.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MIN_CLAN_SIZE.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.STEEL_COST.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_LIMITED.getColumnName()));
			tmpString = values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			tmpString = values.getAsString(COLUMNS.ANGLES.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			tmpString = values.getAsString(COLUMNS.CATEGORY.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			stmt.bindDouble(index++, values.getAsDouble(COLUMNS.ISO_WIDTH.getColumnName()));
			stmt.bindDouble(index++, values.getAsDouble(COLUMNS.ISO_LENGTH.getColumnName()));
			tmpString = values.getAsString(COLUMNS.ASSET_DATA.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			stmt.bindLong(index++, values.getAsLong(COLUMNS.IMAGE_WIDTH.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.IMAGE_HEIGHT.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MAX_OWNABLE.getColumnName()));
			tmpString = values.getAsString(COLUMNS.MIN_CLIENT_VERSION.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			tmpString = values.getAsString(COLUMNS.VERSION.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			// end
		}
	}

	// Table: PVP Rank
	public static final class DbPvpRank extends ModernWarContent {
		public static final String TABLE_NAME = "pvpRank";
		/**
		 * Built as the provider URI plus "/pvpRank".
		 */
		public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/"
				+ TABLE_NAME);
		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-pvprank";
		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-pvprank";

		// DB columns
		public enum COLUMNS implements ColumnMetadata {
			/**
			 * First argument is the SQLite column name, second the source-file key; several keys
			 * differ in wording from the column name, e.g. RESPECT_REWARD reads "valor_reward".
			 */
			ID("_id", "id"), TIER_NAME("tierName", "tier_name"), RANK_NAME("rankName",
					"rank_name"), BASE_CACHE_KEY("baseCacheKey", "base_cache_key"), LEVEL(
					"level", "level"), LEVEL_NEEDED("levelNeeded", "level_needed"), POWER_NEEDED(
					"powerNeeded", "power_needed"), MIN_DROP_LEVEL("minDropLevel",
					"min_drop_level"), MAX_RISE_LEVEL("maxRiseLevel", "max_rise_level"), RESPECT_REWARD(
					"respectReward", "valor_reward"), MONEY_REWARD("moneyReward",
					"cash_reward"), GOLD_REWARD("goldReward", "gold_reward"), EXP_REWARD(
					"expReward", "xp_reward"), BATTLE_POINTS_INCREMENT(
					"battlePointsIncrement", "battle_points_increment"), BATTLE_POINTS_TOTAL(
					"battlePointsTotal", "battle_points_total"), ITEM_UNLOCK_ID(
					"itemUnlockId", "item_unlock_id"), VERSION("version", "");

			private final String mColumnName;
			private final String mFileName;

			private COLUMNS(final String columnName, final String fileName) {
				mColumnName = columnName;
				mFileName = fileName;
			}

			/**
			 * The ordinal is used as the column index, so enum order and PROJECTION order must
			 * stay aligned.
			 */
			public int getIndex() {
				return ordinal();
			}

			public String getColumnName() {
				return mColumnName;
			}

			public String getFileName() {
				return mFileName;
			}
		}

		/**
		 * Kept in enum declaration order; getIndex() depends on it.
		 */
		public static final String[] PROJECTION = new String[] { COLUMNS.ID.getColumnName(),
				COLUMNS.TIER_NAME.getColumnName(), COLUMNS.RANK_NAME.getColumnName(),
				COLUMNS.BASE_CACHE_KEY.getColumnName(), COLUMNS.LEVEL.getColumnName(),
				COLUMNS.LEVEL_NEEDED.getColumnName(), COLUMNS.POWER_NEEDED.getColumnName(),
				COLUMNS.MIN_DROP_LEVEL.getColumnName(), COLUMNS.MAX_RISE_LEVEL.getColumnName(),
				COLUMNS.RESPECT_REWARD.getColumnName(), COLUMNS.MONEY_REWARD.getColumnName(),
				COLUMNS.GOLD_REWARD.getColumnName(), COLUMNS.EXP_REWARD.getColumnName(),
				COLUMNS.BATTLE_POINTS_INCREMENT.getColumnName(),
				COLUMNS.BATTLE_POINTS_TOTAL.getColumnName(),
				COLUMNS.ITEM_UNLOCK_ID.getColumnName(), COLUMNS.VERSION.getColumnName() };

		public DbPvpRank() {
			super();
		}

		/**
		 * Exposes the table URI, the projection and ID as the key column.
		 */
		public static TableMetadata getMetadata() {
			return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
		}

		/**
		 * The composite key (_id, version) allows one row per id and version. A second insert of
		 * the same pair violates the key.
		 */
		public static void createTable(final SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName()
					+ " integer, " + COLUMNS.TIER_NAME.getColumnName() + " text, "
					+ COLUMNS.RANK_NAME.getColumnName() + " text, "
					+ COLUMNS.BASE_CACHE_KEY.getColumnName() + " text, "
					+ COLUMNS.LEVEL.getColumnName() + " integer, "
					+ COLUMNS.LEVEL_NEEDED.getColumnName() + " integer, "
					+ COLUMNS.POWER_NEEDED.getColumnName() + " integer, "
					+ COLUMNS.MIN_DROP_LEVEL.getColumnName() + " integer, "
					+ COLUMNS.MAX_RISE_LEVEL.getColumnName() + " integer, "
					+ COLUMNS.RESPECT_REWARD.getColumnName() + " integer, "
					+ COLUMNS.MONEY_REWARD.getColumnName() + " integer, "
					+ COLUMNS.GOLD_REWARD.getColumnName() + " integer, "
					+ COLUMNS.EXP_REWARD.getColumnName() + " integer, "
					+ COLUMNS.BATTLE_POINTS_INCREMENT.getColumnName() + " integer, "
					+ COLUMNS.BATTLE_POINTS_TOTAL.getColumnName() + " integer, "
					+ COLUMNS.ITEM_UNLOCK_ID.getColumnName() + " integer, "
					+ COLUMNS.VERSION.getColumnName() + " text, " +
					"PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", "
					+ COLUMNS.VERSION.getColumnName() + "));");

			// add the indices
			db.execSQL("CREATE INDEX " + TABLE_NAME + "_"
					+ COLUMNS.TIER_NAME.getColumnName() + " on " + TABLE_NAME + "("
					+ COLUMNS.TIER_NAME.getColumnName() + ");");
		}

		/**
		 * Any version change discards all rows and recreates the table from scratch; oldVersion
		 * and newVersion are not consulted.
		 */
		public static void upgradeTable(final SQLiteDatabase db, final int oldVersion,
				final int newVersion) {
			// simply re-create the table
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
			createTable(db);
		}

		/**
		 * Keep the column list, the placeholder count and bindValuesInBulkInsert() in step with
		 * createTable().
		 */
		static String getBulkInsertString() {
			final StringBuilder sql = new StringBuilder();
			sql.append("INSERT INTO ").append(TABLE_NAME).append(" ( ")
			// columns
					.append(COLUMNS.ID.getColumnName()).append(", ")
					.append(COLUMNS.TIER_NAME.getColumnName()).append(", ")
					.append(COLUMNS.RANK_NAME.getColumnName()).append(", ")
					.append(COLUMNS.BASE_CACHE_KEY.getColumnName()).append(", ")
					.append(COLUMNS.LEVEL.getColumnName()).append(", ")
					.append(COLUMNS.LEVEL_NEEDED.getColumnName()).append(", ")
					.append(COLUMNS.POWER_NEEDED.getColumnName()).append(", ")
					.append(COLUMNS.MIN_DROP_LEVEL.getColumnName()).append(", ")
					.append(COLUMNS.MAX_RISE_LEVEL.getColumnName()).append(", ")
					.append(COLUMNS.RESPECT_REWARD.getColumnName()).append(", ")
					.append(COLUMNS.MONEY_REWARD.getColumnName()).append(", ")
					.append(COLUMNS.GOLD_REWARD.getColumnName()).append(", ")
					.append(COLUMNS.EXP_REWARD.getColumnName()).append(", ")
					.append(COLUMNS.BATTLE_POINTS_INCREMENT.getColumnName()).append(", ")
					.append(COLUMNS.BATTLE_POINTS_TOTAL.getColumnName()).append(", ")
					.append(COLUMNS.ITEM_UNLOCK_ID.getColumnName()).append(", ")
					.append(COLUMNS.VERSION.getColumnName())
					// end
					.append(" ) VALUES (");

			// Same placeholder rule as the prop table: the count 17 must equal the number of
			// columns listed above.
			for (int i = 17; i > 0; i--) {
				sql.append("?");
				if (i > 1) {
					sql.append(", ");
				}
			}
			sql.append(")");

			return sql.toString();
		}

		/**
		 * Binds one row into the statement from getBulkInsertString(). Executing it is left to the
		 * caller.
		 */
		static void bindValuesInBulkInsert(final SQLiteStatement stmt,
				final ContentValues values) {
			final String defaultString = "";
			int index = 1;
			// Binds in the same order as getBulkInsertString(), starting at index 1. Numeric keys
			// must be present, or unboxing the null from getAsLong throws; absent strings become
			// empty strings.
			stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
			String tmpString = values.getAsString(COLUMNS.TIER_NAME.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			tmpString = values.getAsString(COLUMNS.RANK_NAME.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			tmpString = values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			stmt.bindLong(index++, values.getAsLong(COLUMNS.LEVEL.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.LEVEL_NEEDED.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.POWER_NEEDED.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MIN_DROP_LEVEL.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MAX_RISE_LEVEL.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.RESPECT_REWARD.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MONEY_REWARD.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.GOLD_REWARD.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.EXP_REWARD.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.BATTLE_POINTS_INCREMENT
					.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.BATTLE_POINTS_TOTAL
					.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.ITEM_UNLOCK_ID.getColumnName()));
			tmpString = values.getAsString(COLUMNS.VERSION.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			// end
		}
	}
}
