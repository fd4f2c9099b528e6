package com.lorsarix.crimecity.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;

/**
 * Each nested class describes one table: its name, content URI, MIME types, columns and SQL. A
 * table URI is this base URI with "/" and the table name appended, for example "/boss".
 */
public abstract class ModernWarContent {
	/** The base content URI of the provider. */
	public static final Uri CONTENT_URI = Uri.parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

	/**
	 * Table metadata for the bonusGroup table
	 */
	public static final class DbBonusGroup extends ModernWarContent {

		/** The name of the entity */
		public static final String TABLE_NAME = "bonusGroup";

		/** The content URi for this table. */
		public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

		/** The mime type of a directory of items. */
		public static final String TYPE_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/modernwar-bonusgroup";

		/** The mime type of a single item. */
		public static final String TYPE_ELEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/modernwar-bonusgroup";

		/**
		 * A projection of all columns in this table.
		 */
		public static final String[] PROJECTION = new String[] { COLUMNS.ID.getColumnName(), COLUMNS.AMOUNT.getColumnName(),
				COLUMNS.DISPLAY_TEXT.getColumnName(), COLUMNS.NAME.getColumnName(), COLUMNS.BONUS_TYPE_ID.getColumnName(),
				COLUMNS.IS_PERCENT.getColumnName(), COLUMNS.IS_AVAILABLE.getColumnName(), COLUMNS.IS_STACKABLE.getColumnName(),
				COLUMNS.VERSION.getColumnName() };

		public DbBonusGroup() {
			super();
		}

		/**
		 * Get the metadata for this table.
		 * 
		 * @return the table metadata
		 */
		public static TableMetadata getMetadata() {
			// A new metadata object is built on each call. Only COLUMNS.ID is passed as the key
			// column, though rows are unique only together with version.
			return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
		}

		/**
		 * Creates the table.
		 */
		public static void createTable(final SQLiteDatabase db) {

			// The primary key is (_id, version): an id may appear once per version, and inserting
			// a duplicate pair fails. Integer columns here are filled with bindLong and text
			// columns with bindString, so changing a type needs a matching change to
			// bindValuesInBulkInsert.
			final StringBuilder builder = new StringBuilder("CREATE TABLE ").append(TABLE_NAME).append(" (")
					.append(COLUMNS.ID.getColumnName()).append(" integer, ").append(COLUMNS.AMOUNT.getColumnName())
					.append(" integer, ").append(COLUMNS.DISPLAY_TEXT.getColumnName()).append(" text, ")
					.append(COLUMNS.NAME.getColumnName()).append(" text, ").append(COLUMNS.BONUS_TYPE_ID.getColumnName())
					.append(" integer, ").append(COLUMNS.IS_PERCENT.getColumnName()).append(" integer, ")
					.append(COLUMNS.IS_AVAILABLE.getColumnName()).append(" integer, ").append(COLUMNS.IS_STACKABLE.getColumnName())
					.append(" integer, ").append(COLUMNS.VERSION.getColumnName()).append(" text, ").append("PRIMARY KEY (")
					.append(COLUMNS.ID.getColumnName()).append(", ").append(COLUMNS.VERSION.getColumnName()).append("));");

			db.execSQL(builder.toString());

		}

		/**
		 * Drops and recreates the table.
		 */
		public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// Every row is discarded on any upgrade; oldVersion and newVersion are not consulted,
			// so the table always comes back empty.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
			createTable(db);
		}

		/**
		 * an enum of the column metadata for the bonusGroup table
		 */
		public enum COLUMNS implements ColumnMetadata {

			/**
			 * _id is the column name Android cursor adapters expect for a row id.
			 */
			ID("_id", "id"),

			AMOUNT("amount", "bonus_amount"),

			DISPLAY_TEXT("displayText", "display_text"),

			NAME("name", "name"),

			BONUS_TYPE_ID("bonusTypeId", "bonus_type_id"),

			IS_PERCENT("isPercent", "is_percent"),

			IS_AVAILABLE("isAvailable", "is_available"),

			IS_STACKABLE("isStackable", "is_stackable"),

			VERSION("version", "");

			/**
			 * The two names may differ, for example AMOUNT is amount as a column but bonus_amount
			 * as a file name.
			 */
			private COLUMNS(final String columnName, final String fileName) {
				mColumnName = columnName;
				mFileName = fileName;
			}

			/**
			 * The index is the ordinal. It matches the column's position in PROJECTION only while
			 * both list the columns in the same order, so any constant added or moved must be
			 * mirrored in PROJECTION.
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

			private final String mColumnName;
			private final String mFileName;
		}

		/**
		 * @return The string that is used in a bulk insert statement
		 */
		static String getBulkInsertString() {
			// Nine columns take nine placeholders. The counts must stay equal and in the same
			// order as the binds.
			return "INSERT INTO " + TABLE_NAME + " ( " + COLUMNS.ID.getColumnName() + ", " + COLUMNS.AMOUNT.getColumnName()
					+ ", " + COLUMNS.DISPLAY_TEXT.getColumnName() + ", " + COLUMNS.NAME.getColumnName() + ", "
					+ COLUMNS.BONUS_TYPE_ID.getColumnName() + ", " + COLUMNS.IS_PERCENT.getColumnName() + ", "
					+ COLUMNS.IS_AVAILABLE.getColumnName() + ", " + COLUMNS.IS_STACKABLE.getColumnName() + ", "
					+ COLUMNS.VERSION.getColumnName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		}

		/**
		 * @param _stmt
		 *            the statement to bind the values to.
		 * @param _values
		 *            the values to bind
		 */
		static void bindValuesInBulkInsert(final SQLiteStatement _stmt, final ContentValues _values) {
			// SQLite parameters are numbered from 1. Each bind must follow the column order of
			// getBulkInsertString, because values are placed by position; reordering only one side
			// puts values into the wrong columns.
			int index = 1;

			// Every integer column must be present in _values and convertible to a number.
			// Otherwise getAsLong yields null, and unboxing it for bindLong throws
			// NullPointerException.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.ID.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.AMOUNT.getColumnName()));

			String text = _values.getAsString(COLUMNS.DISPLAY_TEXT.getColumnName());
			// bindString rejects null, so an absent or null text value is stored as an empty
			// string, never as SQL NULL.
			_stmt.bindString(index++, (text == null) ? "" : text);

			text = _values.getAsString(COLUMNS.NAME.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.BONUS_TYPE_ID.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.IS_PERCENT.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.IS_STACKABLE.getColumnName()));

			text = _values.getAsString(COLUMNS.VERSION.getColumnName());
			// Version is half of the primary key. Rows without a version are all stored under the
			// empty string, so two of them with the same id collide.
			_stmt.bindString(index++, (text == null) ? "" : text);
		}
	}
	
	/**
	 * Table metadata for the bonusType table
	 */
	public static final class DbBonusType extends ModernWarContent {

		/** The name of the entity */
		public static final String TABLE_NAME = "bonusType";

		/** The content URi for this table. */
		public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

		/** The mime type of a directory of items. */
		public static final String TYPE_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/modernwar-bonustype";

		/** The mime type of a single item. */
		public static final String TYPE_ELEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/modernwar-bonustype";

		/**
		 * A projection of all columns in this table.
		 */
		public static final String[] PROJECTION = new String[] { COLUMNS.ID.getColumnName(), COLUMNS.NAME.getColumnName(),
				COLUMNS.IS_AVAILABLE.getColumnName(), COLUMNS.VERSION.getColumnName() };

		public DbBonusType() {
			super();
		}

		/**
		 * Get the metadata for this table.
		 * 
		 * @return the table metadata
		 */
		public static TableMetadata getMetadata() {
			return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
		}

		/**
		 * Creates the table.
		 */
		public static void createTable(final SQLiteDatabase db) {
			// This yields "CREATE TABLE bonusType (_id integer, name text, isAvailable integer,
			// version text, PRIMARY KEY (_id, version));".
			final StringBuilder builder = new StringBuilder("CREATE TABLE ").append(TABLE_NAME).append(" (")
					.append(COLUMNS.ID.getColumnName()).append(" integer, ").append(COLUMNS.NAME.getColumnName())
					.append(" text, ").append(COLUMNS.IS_AVAILABLE.getColumnName()).append(" integer, ")
					.append(COLUMNS.VERSION.getColumnName()).append(" text, ").append("PRIMARY KEY (")
					.append(COLUMNS.ID.getColumnName()).append(", ").append(COLUMNS.VERSION.getColumnName()).append("));");

			db.execSQL(builder.toString());

		}

		/**
		 * Drops and recreates the table.
		 */
		public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// Drops all bonus types regardless of the versions passed in, then recreates an empty
			// table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
			createTable(db);		
		}

		/**
		 * an enum of the column metadata for the bonusType table
		 */
		public enum COLUMNS implements ColumnMetadata {

			ID("_id", "id"),

			NAME("name", "name"),

			IS_AVAILABLE("isAvailable", "is_available"),

			VERSION("version", "");

			private COLUMNS(final String columnName, final String fileName) {
				mColumnName = columnName;
				mFileName = fileName;
			}

			/**
			 * Ordinal order is ID, NAME, IS_AVAILABLE, VERSION, giving 0 to 3 and matching
			 * PROJECTION.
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

			private final String mColumnName;
			private final String mFileName;
		}

		/**
		 * @return The string that is used in a bulk insert statement
		 */
		static String getBulkInsertString() {
			// Four columns take four placeholders, in the order bindValuesInBulkInsert binds them.
			return "INSERT INTO " + TABLE_NAME + " ( " + COLUMNS.ID.getColumnName() + ", " + COLUMNS.NAME.getColumnName()
					+ ", " + COLUMNS.IS_AVAILABLE.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + " ) VALUES (?, ?, ?, ?)";
		}

		/**
		 * @param _stmt
		 *            the statement to bind the values to.
		 * @param _values
		 *            the values to bind
		 */
		static void bindValuesInBulkInsert(final SQLiteStatement _stmt, final ContentValues _values) {
			int index = 1;

			// Binding starts at 1 and follows the INSERT column order. The id and isAvailable must
			// be present, or unboxing throws.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.ID.getColumnName()));

			String text = _values.getAsString(COLUMNS.NAME.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));

			text = _values.getAsString(COLUMNS.VERSION.getColumnName());
			// An absent version becomes the empty string, which still takes part in the (_id,
			// version) key.
			_stmt.bindString(index++, (text == null) ? "" : text);
		}
	}


	/**
	 * Table metadata for the boss table
	 */
	public static final class DbBoss extends ModernWarContent {

		/** The name of the entity */
		public static final String TABLE_NAME = "boss";

		/** The content URi for this table. */
		public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

		/** The mime type of a directory of items. */
		public static final String TYPE_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/modernwar-boss";

		/** The mime type of a single item. */
		public static final String TYPE_ELEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/modernwar-boss";

		/**
		 * A projection of all columns in this table.
		 */
		public static final String[] PROJECTION = new String[] { COLUMNS.ID.getColumnName(), COLUMNS.NAME.getColumnName(),
				COLUMNS.NUM_CLICKS.getColumnName(), COLUMNS.EXP_PAYOUT.getColumnName(),
				COLUMNS.MONEY_PAYOUT_MIN.getColumnName(), COLUMNS.MONEY_PAYOUT_MAX.getColumnName(),
				COLUMNS.VERB_LIST_RAW.getColumnName(), COLUMNS.LOOT_ITEM_LIST_RAW.getColumnName(),
				COLUMNS.USE_RANDOM_VERB.getColumnName(), COLUMNS.STEEL_PAYOUT.getColumnName(),
				COLUMNS.ANIMATION_TYPE.getColumnName(), COLUMNS.DEFENSE_ADDED_PER_CLICK.getColumnName(),
				COLUMNS.CLICK_REGEN_TIME_MINS.getColumnName(), COLUMNS.VERSION.getColumnName() };

		public DbBoss() {
			super();
		}

		/**
		 * Get the metadata for this table.
		 * 
		 * @return the table metadata
		 */
		public static TableMetadata getMetadata() {
			return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
		}

		/**
		 * Creates the table.
		 */
		public static void createTable(final SQLiteDatabase db) {

			// Fourteen columns with the same composite key. animationType and the two raw list
			// columns are text; all the others apart from name and version are integer.
			final StringBuilder builder = new StringBuilder("CREATE TABLE ").append(TABLE_NAME).append(" (")
					.append(COLUMNS.ID.getColumnName()).append(" integer, ").append(COLUMNS.NAME.getColumnName())
					.append(" text, ").append(COLUMNS.NUM_CLICKS.getColumnName()).append(" integer, ")
					.append(COLUMNS.EXP_PAYOUT.getColumnName()).append(" integer, ")
					.append(COLUMNS.MONEY_PAYOUT_MIN.getColumnName()).append(" integer, ")
					.append(COLUMNS.MONEY_PAYOUT_MAX.getColumnName()).append(" integer, ")
					.append(COLUMNS.VERB_LIST_RAW.getColumnName()).append(" text, ")
					.append(COLUMNS.LOOT_ITEM_LIST_RAW.getColumnName()).append(" text, ")
					.append(COLUMNS.USE_RANDOM_VERB.getColumnName()).append(" integer, ")
					.append(COLUMNS.STEEL_PAYOUT.getColumnName()).append(" integer, ")
					.append(COLUMNS.ANIMATION_TYPE.getColumnName()).append(" text, ")
					.append(COLUMNS.DEFENSE_ADDED_PER_CLICK.getColumnName()).append(" integer, ")
					.append(COLUMNS.CLICK_REGEN_TIME_MINS.getColumnName()).append(" integer, ")
					.append(COLUMNS.VERSION.getColumnName()).append(" text, ").append("PRIMARY KEY (")
					.append(COLUMNS.ID.getColumnName()).append(", ").append(COLUMNS.VERSION.getColumnName()).append("));");

			db.execSQL(builder.toString());
		}

		/**
		 * Drops and recreates the table.
		 */
		public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// Drops all bosses regardless of the versions passed in, then recreates an empty
			// table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
			createTable(db);
		}

		/**
		 * an enum of the column metadata for the boss table
		 */
		public enum COLUMNS implements ColumnMetadata {

			ID("_id", "id"),

			NAME("name", "name"),

			NUM_CLICKS("numClicks", "num_clicks"),

			EXP_PAYOUT("expPayout", "exp_payout"),

			MONEY_PAYOUT_MIN("moneyPayoutMin", "money_payout_min"),

			MONEY_PAYOUT_MAX("moneyPayoutMax", "money_payout_max"),

			VERB_LIST_RAW("verbListRaw", "verb_list"),

			LOOT_ITEM_LIST_RAW("lootItemListRaw", "loot_list"),

			USE_RANDOM_VERB("useRandomVerb", "use_random_verb"),

			STEEL_PAYOUT("steelPayout", "steel_payout"),

			ANIMATION_TYPE("animationType", "animation_type"),

			DEFENSE_ADDED_PER_CLICK("defenseAddedPerClick", "defense_added_per_click"),

			CLICK_REGEN_TIME_MINS("clickRegenTimeMins", "click_regen_time_mins"),

			VERSION("version", "");

			private COLUMNS(final String columnName, final String fileName) {
				mColumnName = columnName;
				mFileName = fileName;
			}

			/**
			 * The ordinal runs from 0 for ID to 13 for VERSION, matching the order in PROJECTION.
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

			private final String mColumnName;
			private final String mFileName;
		}

		/**
		 * @return The string that is used in a bulk insert statement
		 */
		static String getBulkInsertString() {
			// Fourteen columns take fourteen placeholders. The order must match
			// bindValuesInBulkInsert exactly.
			return "INSERT INTO " + TABLE_NAME + " ( " + COLUMNS.ID.getColumnName() + ", " + COLUMNS.NAME.getColumnName()
					+ ", " + COLUMNS.NUM_CLICKS.getColumnName() + ", " + COLUMNS.EXP_PAYOUT.getColumnName() + ", "
					+ COLUMNS.MONEY_PAYOUT_MIN.getColumnName() + ", " + COLUMNS.MONEY_PAYOUT_MAX.getColumnName() + ", "
					+ COLUMNS.VERB_LIST_RAW.getColumnName() + ", " + COLUMNS.LOOT_ITEM_LIST_RAW.getColumnName() + ", "
					+ COLUMNS.USE_RANDOM_VERB.getColumnName() + ", " + COLUMNS.STEEL_PAYOUT.getColumnName() + ", "
					+ COLUMNS.ANIMATION_TYPE.getColumnName() + ", " + COLUMNS.DEFENSE_ADDED_PER_CLICK.getColumnName() + ", "
					+ COLUMNS.CLICK_REGEN_TIME_MINS.getColumnName() + ", " + COLUMNS.VERSION.getColumnName()
					+ " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		}

		/**
		 * @param _stmt
		 *            the statement to bind the values to.
		 * @param _values
		 *            the values to bind
		 */
		static void bindValuesInBulkInsert(final SQLiteStatement _stmt, final ContentValues _values) {
			int index = 1;

			// The id must be present as a number. Binding follows the INSERT order from index 1.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.ID.getColumnName()));

			String text = _values.getAsString(COLUMNS.NAME.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			// Each of these must be present, or unboxing its null Long for bindLong throws.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.NUM_CLICKS.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.EXP_PAYOUT.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.MONEY_PAYOUT_MIN.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.MONEY_PAYOUT_MAX.getColumnName()));

			// The raw lists are stored as text exactly as given, or as an empty string when
			// absent.
			text = _values.getAsString(COLUMNS.VERB_LIST_RAW.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			text = _values.getAsString(COLUMNS.LOOT_ITEM_LIST_RAW.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.USE_RANDOM_VERB.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.STEEL_PAYOUT.getColumnName()));

			text = _values.getAsString(COLUMNS.ANIMATION_TYPE.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			// These are the last integer columns before version, at parameters 12 and 13.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.DEFENSE_ADDED_PER_CLICK.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.CLICK_REGEN_TIME_MINS.getColumnName()));

			text = _values.getAsString(COLUMNS.VERSION.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);
		}
	}
	
	/**
	 * Table metadata for the building table
	 */
	public static final class DbBuilding extends ModernWarContent {

		/** The name of the entity */
		public static final String TABLE_NAME = "building";
    
		/** The content URi for this table. */
		public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

		/** The mime type of a directory of items. */
		public static final String TYPE_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/modernwar-building";

		/** The mime type of a single item. */
		public static final String TYPE_ELEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/modernwar-building";


		/**
		 * A projection of all columns in this table.
		 */
		public static final String[] PROJECTION = new String[] {
			COLUMNS.ID.getColumnName(), 
			COLUMNS.NAME.getColumnName(),
			COLUMNS.DESCRIPTION.getColumnName(),
			COLUMNS.UNLOCK_LEVEL.getColumnName(),
			COLUMNS.MIN_CLAN_SIZE.getColumnName(),
			COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName(),
			COLUMNS.MONEY_COST.getColumnName(),
			COLUMNS.GOLD_COST.getColumnName(),
			COLUMNS.DISPLAY_ORDER.getColumnName(),
			COLUMNS.IS_IN_STORE.getColumnName(),
			COLUMNS.IS_LIMITED.getColumnName(),
			COLUMNS.BASE_CACHE_KEY.getColumnName(),
			COLUMNS.ANGLES.getColumnName(),
			COLUMNS.IS_PLAYER_BUILDING.getColumnName(),
			COLUMNS.MAX_HEALTH.getColumnName(),
			COLUMNS.BASE_ROB_STAMINA.getColumnName(),
			COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName(),
			COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName(),
			COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName(),
			COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName(),
			COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName(),
			COLUMNS.BASE_NORMAL_ROB_XP.getColumnName(),
			COLUMNS.BASE_FINAL_ROB_XP.getColumnName(),
			COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName(),
			COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName(),
			COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName(),
			COLUMNS.ISO_WIDTH.getColumnName(),
			COLUMNS.ISO_LENGTH.getColumnName(),
			COLUMNS.ASSET_DATA.getColumnName(),
			COLUMNS.IMAGE_WIDTH.getColumnName(),
			COLUMNS.IMAGE_HEIGHT.getColumnName(),
			COLUMNS.DEFENSE.getColumnName(),
			COLUMNS.MAX_OWNABLE.getColumnName(),
			COLUMNS.ITEM_DEFENSE.getColumnName(),
			COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName(),
			COLUMNS.MAX_UPGRADE_RANK.getColumnName(),
			COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName(),
			COLUMNS.BASE_OUTPUT_QTY.getColumnName(),
			COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName(),
			COLUMNS.OUTPUT_TYPE.getColumnName(),
			COLUMNS.HOURS_TO_CONSTRUCT.getColumnName(),
			COLUMNS.IS_AVAILABLE.getColumnName(),
			COLUMNS.MIN_CLIENT_VERSION.getColumnName(),
			COLUMNS.ENHANCEMENT_TYPE.getColumnName(),
			COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName(),
			COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName(),
			COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName(),
			COLUMNS.VERSION.getColumnName(),
		};
	}
}
