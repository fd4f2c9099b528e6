package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import com.lorsarix.framework.services.data.provider.TableMetadata;

/**
 * Abstract holder for table definitions; each nested table class extends it and builds its own
 * content URI from this base one.
 */
public abstract class ModernWarContent {
    /**
     * URI to the main content of the provider
     */
    public static final Uri CONTENT_URI = Uri.parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

    /**
     * Table holding the building definitions
     */
    public static final class DbBuilding extends ModernWarContent {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/building");

        public DbBuilding() {
            super();
        }

        /**
         * The metadata names only ID as the key column, but the table's primary key is (ID,
         * VERSION), so several rows can share one ID.
         */
        public static TableMetadata getMetadata() {

            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        // creates the building table and its index on the name column
        public static void createTable(final SQLiteDatabase database) {

            // SQLite has no boolean type, so the flag columns (IS_IN_STORE, IS_LIMITED,
            // IS_AVAILABLE and the like) are declared integer, and fractional values are declared
            // real. The composite primary key lets the same building ID be stored once per
            // VERSION; inserting a second row with the same ID and VERSION violates the key and
            // fails. There is no IF NOT EXISTS, so this statement throws if the table already
            // exists.
            database.execSQL("CREATE TABLE building (" + COLUMNS.ID.getColumnName() + " integer, "
                            + COLUMNS.NAME.getColumnName() + " text, " + COLUMNS.DESCRIPTION.getColumnName() + " text, "
                            + COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, "
                            + COLUMNS.MIN_CLAN_SIZE.getColumnName() + " integer, "
                            + COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName() + " integer, "
                            + COLUMNS.MONEY_COST.getColumnName() + " integer, "
                            + COLUMNS.GOLD_COST.getColumnName() + " integer, "
                            + COLUMNS.DISPLAY_ORDER.getColumnName() + " integer, "
                            + COLUMNS.IS_IN_STORE.getColumnName() + " integer, "
                            + COLUMNS.IS_LIMITED.getColumnName() + " integer, "
                            + COLUMNS.BASE_CACHE_KEY.getColumnName() + " text, "
                            + COLUMNS.ANGLES.getColumnName() + " text, "
                            + COLUMNS.IS_PLAYER_BUILDING.getColumnName() + " integer, "
                            + COLUMNS.MAX_HEALTH.getColumnName() + " integer, "
                            + COLUMNS.BASE_ROB_STAMINA.getColumnName() + " integer, "
                            + COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName() + " real, "
                            + COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName() + " real, "
                            + COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName() + " integer, "
                            + COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName() + " integer, "
                            + COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName() + " real, "
                            + COLUMNS.BASE_NORMAL_ROB_XP.getColumnName() + " integer, "
                            + COLUMNS.BASE_FINAL_ROB_XP.getColumnName() + " integer, "
                            + COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName() + " integer, "
                            + COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName() + " real, "
                            + COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName() + " integer, "
                            + COLUMNS.ISO_WIDTH.getColumnName() + " real, "
                            + COLUMNS.ISO_LENGTH.getColumnName() + " real, "
                            + COLUMNS.ASSET_DATA.getColumnName() + " text, "
                            + COLUMNS.IMAGE_WIDTH.getColumnName() + " integer, "
                            + COLUMNS.IMAGE_HEIGHT.getColumnName() + " integer, "
                            + COLUMNS.DEFENSE.getColumnName() + " integer, "
                            + COLUMNS.MAX_OWNABLE.getColumnName() + " integer, "
                            + COLUMNS.ITEM_DEFENSE.getColumnName() + " integer, "
                            + COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName() + " integer, "
                            + COLUMNS.MAX_UPGRADE_RANK.getColumnName() + " integer, "
                            + COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName() + " real, "
                            + COLUMNS.BASE_OUTPUT_QTY.getColumnName() + " real, "
                            + COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName() + " integer, "
                            + COLUMNS.OUTPUT_TYPE.getColumnName() + " text, "
                            + COLUMNS.HOURS_TO_CONSTRUCT.getColumnName() + " real, "
                            + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                            + COLUMNS.MIN_CLIENT_VERSION.getColumnName() + " text, "
                            + COLUMNS.ENHANCEMENT_TYPE.getColumnName() + " text, "
                            + COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName() + " text, "
                            + COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName() + " integer, "
                            + COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName() + " real, "
                            + COLUMNS.VERSION.getColumnName() + " text, " + "PRIMARY KEY ("
                            + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + ")" + ");");

            // Must run after the table is created. The index is not unique, so several buildings
            // may share a name; it only speeds up lookups and sorting by name.
            database.execSQL("CREATE INDEX building_name on building"
                            + "(" + COLUMNS.NAME.getColumnName() + ");");
        }

        /**
         * Drops and recreates the building table
         * 
         * @param database
         * @param oldVersion
         * @param newVersion
         */
        public static void upgradeTable(final SQLiteDatabase database, final int oldVersion, final int newVersion) {

            // Drops every stored building whatever the old and new versions are, so the table
            // comes back empty and its contents must be inserted again. Dropping first is also
            // what lets createTable run without failing on an existing table.
            database.execSQL("DROP TABLE IF EXISTS building;");

            createTable(database);
        }

        /**
         * Creates the string used in bulk inserts into the building table
         * 
         * @return string
         */
        static String getBulkInsertString() {

            // The column order here defines the bind positions used by bindValuesInBulkInsert, and
            // there must be exactly one placeholder per column (48 columns). Adding, removing or
            // moving a column means changing createTable, this list, the placeholder count and the
            // binder together, at the same position. Otherwise values land in the wrong columns or
            // binding fails.
            return ("INSERT INTO building ( " + COLUMNS.ID.getColumnName() + ", "
                            + COLUMNS.NAME.getColumnName() + ", " + COLUMNS.DESCRIPTION.getColumnName() + ", "
                            + COLUMNS.UNLOCK_LEVEL.getColumnName() + ", " + COLUMNS.MIN_CLAN_SIZE.getColumnName() + ", "
                            + COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName() + ", "
                            + COLUMNS.MONEY_COST.getColumnName() + ", " + COLUMNS.GOLD_COST.getColumnName() + ", "
                            + COLUMNS.DISPLAY_ORDER.getColumnName() + ", " + COLUMNS.IS_IN_STORE.getColumnName() + ", "
                            + COLUMNS.IS_LIMITED.getColumnName() + ", " + COLUMNS.BASE_CACHE_KEY.getColumnName() + ", "
                            + COLUMNS.ANGLES.getColumnName() + ", " + COLUMNS.IS_PLAYER_BUILDING.getColumnName() + ", "
                            + COLUMNS.MAX_HEALTH.getColumnName() + ", " + COLUMNS.BASE_ROB_STAMINA.getColumnName()
                            + ", " + COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName() + ", "
                            + COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName() + ", "
                            + COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName() + ", "
                            + COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName() + ", "
                            + COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName() + ", "
                            + COLUMNS.BASE_NORMAL_ROB_XP.getColumnName() + ", "
                            + COLUMNS.BASE_FINAL_ROB_XP.getColumnName() + ", "
                            + COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName() + ", "
                            + COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName() + ", "
                            + COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName() + ", " + COLUMNS.ISO_WIDTH.getColumnName()
                            + ", " + COLUMNS.ISO_LENGTH.getColumnName() + ", " + COLUMNS.ASSET_DATA.getColumnName()
                            + ", " + COLUMNS.IMAGE_WIDTH.getColumnName() + ", " + COLUMNS.IMAGE_HEIGHT.getColumnName()
                            + ", " + COLUMNS.DEFENSE.getColumnName() + ", " + COLUMNS.MAX_OWNABLE.getColumnName() + ", "
                            + COLUMNS.ITEM_DEFENSE.getColumnName() + ", "
                            + COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName() + ", "
                            + COLUMNS.MAX_UPGRADE_RANK.getColumnName() + ", "
                            + COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName() + ", "
                            + COLUMNS.BASE_OUTPUT_QTY.getColumnName() + ", "
                            + COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName() + ", " + COLUMNS.OUTPUT_TYPE.getColumnName()
                            + ", " + COLUMNS.HOURS_TO_CONSTRUCT.getColumnName() + ", "
                            + COLUMNS.IS_AVAILABLE.getColumnName() + ", " + COLUMNS.MIN_CLIENT_VERSION.getColumnName()
                            + ", " + COLUMNS.ENHANCEMENT_TYPE.getColumnName() + ", "
                            + COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName() + ", "
                            + COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName() + ", "
                            + COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName() + ", " + COLUMNS.VERSION.getColumnName()
                            + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        }

        /**
         * bind the statement before inserting; missing text values are bound as empty strings
         * 
         * @param sqLiteStatement
         * @param contentValues
         */
        static void bindValuesInBulkInsert(final SQLiteStatement sqLiteStatement, final ContentValues contentValues) {

            // SQLiteStatement bind positions start at 1, not 0. Each bind below takes the next
            // position, so the call order must match the column order in getBulkInsertString
            // exactly.
            int index = 1;
            // Numeric values are not defaulted. getAsLong and getAsDouble return null for a
            // missing or unconvertible key, and unboxing that null into bindLong or bindDouble
            // throws NullPointerException, which aborts the row. Every integer and real column
            // must therefore be present in contentValues.
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.ID.getColumnName()));

            // Text columns are defaulted because bindString does not accept null. A missing text
            // value is stored as an empty string, never as SQL NULL, so readers should test for
            // empty rather than null.
            String name = contentValues.getAsString(COLUMNS.NAME.getColumnName());
            if (name == null) {
                name = "";
            }
            sqLiteStatement.bindString(index++, name);
            String description = contentValues.getAsString(COLUMNS.DESCRIPTION.getColumnName());
            if (description == null) {
                description = "";
            }
            sqLiteStatement.bindString(index++, description);

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.MIN_CLAN_SIZE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.GOLD_COST.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IS_LIMITED.getColumnName()));

            // Same empty-string default as the name column, so a row without a cache key still
            // inserts.
            String baseCacheKey = contentValues.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
            if (baseCacheKey == null) {
                baseCacheKey = "";
            }
            sqLiteStatement.bindString(index++, baseCacheKey);
            String angles = contentValues.getAsString(COLUMNS.ANGLES.getColumnName());
            if (angles == null) {
                angles = "";
            }
            sqLiteStatement.bindString(index++, angles);
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IS_PLAYER_BUILDING.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.MAX_HEALTH.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_ROB_STAMINA.getColumnName()));

            // Bound as doubles to match the real column type; integral values such as 5 are stored
            // as 5.0.
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName()));
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName()));

            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_NORMAL_ROB_XP.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_FINAL_ROB_XP.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName()));
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName()));

            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.ISO_WIDTH.getColumnName()));
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.ISO_LENGTH.getColumnName()));

            // Asset data is text and gets the same empty-string default, so a missing entry still
            // produces a row.
            String assetData = contentValues.getAsString(COLUMNS.ASSET_DATA.getColumnName());
            if (assetData == null) {
                assetData = "";
            }
            sqLiteStatement.bindString(index++, assetData);
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IMAGE_WIDTH.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IMAGE_HEIGHT.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.DEFENSE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.MAX_OWNABLE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.ITEM_DEFENSE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.MAX_UPGRADE_RANK.getColumnName()));
            // BASE_HOURS_TO_OUTPUT and BASE_OUTPUT_QTY are real columns, so fractional hours or
            // quantities such as 0.5 are kept.
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName()));
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.BASE_OUTPUT_QTY.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName()));
            String outputType = contentValues.getAsString(COLUMNS.OUTPUT_TYPE.getColumnName());
            if (outputType == null) {
                outputType = "";
            }
            sqLiteStatement.bindString(index++, outputType);
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.HOURS_TO_CONSTRUCT.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            // The minimum client version is stored as text, so any comparison made on it elsewhere
            // is a string comparison, not a numeric one.
            String minClientVersion = contentValues.getAsString(COLUMNS.MIN_CLIENT_VERSION.getColumnName());
            if (minClientVersion == null) {
                minClientVersion = "";
            }
            sqLiteStatement.bindString(index++, minClientVersion);
            String enhancementType = contentValues.getAsString(COLUMNS.ENHANCEMENT_TYPE.getColumnName());
            if (enhancementType == null) {
                enhancementType = "";
            }
            sqLiteStatement.bindString(index++, enhancementType);
            String enhancementDescription = contentValues.getAsString(COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName());
            if (enhancementDescription == null) {
                enhancementDescription = "";
            }
            sqLiteStatement.bindString(index++, enhancementDescription);
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName()));
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName()));
            // VERSION is part of the primary key. When it is missing it becomes an empty string,
            // so two version-less rows with the same ID collide on the key and the second insert
            // fails.
            String version = contentValues.getAsString(COLUMNS.VERSION.getColumnName());
            if (version == null) {
                version = "";
            }
            sqLiteStatement.bindString(index++, version);
        }
    }
}
