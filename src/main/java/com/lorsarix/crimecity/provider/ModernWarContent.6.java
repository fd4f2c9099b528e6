package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;

/**
 * Groups the content URI, table schema, projection and bulk-insert binding for each table served
 * under one provider authority. Each nested class extends this type so it can use the shared
 * CONTENT_URI as its base.
 */
public abstract class ModernWarContent {
    public static final Uri CONTENT_URI = Uri.parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

    public static final class DbItem extends ModernWarContent {
        /**
         * Built by appending "/item" to the string form of the base URI, which gives the base
         * authority URI followed by /item.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/item");
        public static final String TABLE_NAME = "item";

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of items.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-item";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single item.
         */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-item";

        /**
         * Listed in the same order as the COLUMNS constants, so COLUMNS.X.getIndex() can be used
         * as the cursor column index for a query with this projection. All 30 columns are
         * included.
         */
        public static final String[] PROJECTION = new String[] {
                COLUMNS.ID.getColumnName(),
                COLUMNS.NAME.getColumnName(),
                COLUMNS.PLURAL_NAME.getColumnName(),
                COLUMNS.UNLOCK_LEVEL.getColumnName(),
                COLUMNS.MIN_CLAN_SIZE.getColumnName(),
                COLUMNS.MONEY_COST.getColumnName(),
                COLUMNS.RESPECT_COST.getColumnName(),
                COLUMNS.GOLD_COST.getColumnName(),
                COLUMNS.STEEL_COST.getColumnName(),
                COLUMNS.DISPLAY_ORDER.getColumnName(),
                COLUMNS.IS_IN_STORE.getColumnName(),
                COLUMNS.BASE_CACHE_KEY.getColumnName(),
                COLUMNS.IS_AVAILABLE.getColumnName(),
                COLUMNS.IS_LIMITED.getColumnName(),
                COLUMNS.IS_LOOT.getColumnName(),
                COLUMNS.EFFECTIVE_LEVEL.getColumnName(),
                COLUMNS.CONSUME_PERCENT.getColumnName(),
                COLUMNS.CONSUME_DESCRIPTION.getColumnName(),
                COLUMNS.TYPE.getColumnName(),
                COLUMNS.DIMINISH_PERCENT.getColumnName(),
                COLUMNS.ATTACK.getColumnName(),
                COLUMNS.DEFENSE.getColumnName(),
                COLUMNS.IS_CONSUMABLE.getColumnName(),
                COLUMNS.LIMITED_ITEM_START_DATE.getColumnName(),
                COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK.getColumnName(),
                COLUMNS.UNLOCK_BUILDING_ID.getColumnName(),
                COLUMNS.COUNTERS_TYPE.getColumnName(),
                COLUMNS.LIMITED_ITEM_DURATION.getColumnName(),
                COLUMNS.MIN_CLIENT_VERSION.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        /**
         * Each constant pairs the database column name with the name returned by getFileName. For
         * LIMITED_ITEM_START_DATE, the column is "limitedItemStartDate" and the file name is
         * "start_date".
         */
        public static enum COLUMNS implements ColumnMetadata {
            /**
             * The key column is named "_id", the column name Android's CursorAdapter requires.
             */
            ID("_id", "id"),
            NAME("name", "name"),
            PLURAL_NAME("pluralName", "plural_name"),
            UNLOCK_LEVEL("unlockLevel", "unlock_level"),
            MIN_CLAN_SIZE("minClanSize", "min_clan_size"),
            MONEY_COST("moneyCost", "money_cost"),
            RESPECT_COST("respectCost", "respect_cost"),
            GOLD_COST("goldCost", "gold_cost"),
            STEEL_COST("steelCost", "steel_cost"),
            DISPLAY_ORDER("displayOrder", "display_order"),
            IS_IN_STORE("isInStore", "in_store"),
            BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
            IS_AVAILABLE("isAvailable", "is_available"),
            IS_LIMITED("isLimited", "is_limited"),
            IS_LOOT("isLoot", "is_loot"),
            EFFECTIVE_LEVEL("effectiveLevel", "effective_level"),
            CONSUME_PERCENT("consumePercent", "consume_percent"),
            CONSUME_DESCRIPTION("consumeDescription", "consume_description"),
            TYPE("type", "type"),
            DIMINISH_PERCENT("diminishPercent", "diminish_percent"),
            ATTACK("attack", "attack"),
            DEFENSE("defense", "defense"),
            IS_CONSUMABLE("isConsumable", "is_consumable"),
            LIMITED_ITEM_START_DATE("limitedItemStartDate", "start_date"),
            UNLOCK_BUILDING_UPGRADE_RANK("unlockBuildingUpgradeRank", "unlock_building_upgrade_rank"),
            UNLOCK_BUILDING_ID("unlockBuildingId", "unlock_building_id"),
            COUNTERS_TYPE("countersType", "counters_type"),
            LIMITED_ITEM_DURATION("limitedItemDuration", "duration"),
            MIN_CLIENT_VERSION("minClientVersion", "min_client_version"),
            /**
             * Part of the primary key. Like the other text columns, it is bound as an empty string
             * when absent, so rows without a version share a single version value per id.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            COLUMNS(String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // The index is the enum ordinal, so the constant order must match PROJECTION and
                // the column order in getBulkInsertString. ATTACK has ordinal 20, PROJECTION[20]
                // is "attack", and it is bound at parameter 21. Reordering, inserting or removing
                // a constant shifts every later index.
                return this.ordinal();
            }

            @Override
            public String getColumnName() {
                return mColumnName;
            }

            @Override
            public String getFileName() {
                return mFileName;
            }
        }

        /**
         * Builds new metadata on every call, from this table's URI, the full projection and ID as
         * the key column.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(ModernWarContent.DbItem.CONTENT_URI, ModernWarContent.DbItem.PROJECTION, ModernWarContent.DbItem.COLUMNS.ID);
        }

        /**
         * Creates the item table with a composite primary key of id and version, plus an index on
         * name. A row is unique only per (id, version) pair, so the same id can appear once for
         * each version value.
         */
        public static void createTable(SQLiteDatabase db) {
            // @formatter:off
            db.execSQL(
                "CREATE TABLE " + ModernWarContent.DbItem.TABLE_NAME + " ("
                + ModernWarContent.DbItem.COLUMNS.ID.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.NAME.getColumnName() + " text" + ", "
                + ModernWarContent.DbItem.COLUMNS.PLURAL_NAME.getColumnName() + " text" + ", "
                + ModernWarContent.DbItem.COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.MIN_CLAN_SIZE.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.MONEY_COST.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.RESPECT_COST.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.GOLD_COST.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.STEEL_COST.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.DISPLAY_ORDER.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.IS_IN_STORE.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.BASE_CACHE_KEY.getColumnName() + " text" + ", "
                + ModernWarContent.DbItem.COLUMNS.IS_AVAILABLE.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.IS_LIMITED.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.IS_LOOT.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.EFFECTIVE_LEVEL.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.CONSUME_PERCENT.getColumnName() + " real" + ", "
                + ModernWarContent.DbItem.COLUMNS.CONSUME_DESCRIPTION.getColumnName() + " text" + ", "
                + ModernWarContent.DbItem.COLUMNS.TYPE.getColumnName() + " text" + ", "
                + ModernWarContent.DbItem.COLUMNS.DIMINISH_PERCENT.getColumnName() + " real" + ", "
                + ModernWarContent.DbItem.COLUMNS.ATTACK.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.DEFENSE.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.IS_CONSUMABLE.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.LIMITED_ITEM_START_DATE.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_ID.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.COUNTERS_TYPE.getColumnName() + " text" + ", "
                + ModernWarContent.DbItem.COLUMNS.LIMITED_ITEM_DURATION.getColumnName() + " integer" + ", "
                + ModernWarContent.DbItem.COLUMNS.MIN_CLIENT_VERSION.getColumnName() + " text" + ", "
                + ModernWarContent.DbItem.COLUMNS.VERSION.getColumnName() + " text"
                + ", " + "PRIMARY KEY (" + ModernWarContent.DbItem.COLUMNS.ID.getColumnName() + ", "
                + ModernWarContent.DbItem.COLUMNS.VERSION.getColumnName() + "));");
            // @formatter:on

            db.execSQL("CREATE INDEX " + ModernWarContent.DbItem.TABLE_NAME + "_" + ModernWarContent.DbItem.COLUMNS.NAME.getColumnName() + " on " + ModernWarContent.DbItem.TABLE_NAME + "(" + ModernWarContent.DbItem.COLUMNS.NAME.getColumnName()
                    + ");");
        }

        /**
         * oldVersion and newVersion are not read.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every row is discarded whatever oldVersion and newVersion are. The table comes back
            // empty and has to be filled again from the source data.
            db.execSQL("DROP TABLE IF EXISTS " + ModernWarContent.DbItem.TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * Plain INSERT, with no conflict clause. Inserting an (id, version) pair that already
         * exists violates the primary key and does not replace the row.
         */
        static String getBulkInsertString() {
            // @formatter:off
            return "INSERT INTO " + ModernWarContent.DbItem.TABLE_NAME + " ( "
            + ModernWarContent.DbItem.COLUMNS.ID.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.NAME.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.PLURAL_NAME.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.UNLOCK_LEVEL.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.MIN_CLAN_SIZE.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.MONEY_COST.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.RESPECT_COST.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.GOLD_COST.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.STEEL_COST.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.DISPLAY_ORDER.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.IS_IN_STORE.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.BASE_CACHE_KEY.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.IS_AVAILABLE.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.IS_LIMITED.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.IS_LOOT.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.EFFECTIVE_LEVEL.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.CONSUME_PERCENT.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.CONSUME_DESCRIPTION.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.TYPE.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.DIMINISH_PERCENT.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.ATTACK.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.DEFENSE.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.IS_CONSUMABLE.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.LIMITED_ITEM_START_DATE.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_ID.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.COUNTERS_TYPE.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.LIMITED_ITEM_DURATION.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.MIN_CLIENT_VERSION.getColumnName() + ", "
            + ModernWarContent.DbItem.COLUMNS.VERSION.getColumnName() + " ) VALUES "
            + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // @formatter:on
        }

        /**
         * Binds one row in the column order of getBulkInsertString. Each bind must stay in step
         * with that list, because parameters are matched by position and not by name. A missing or
         * null numeric key makes getAsLong or getAsDouble return null, and unboxing it throws
         * NullPointerException. A missing or null text key is stored as an empty string, never as
         * SQL NULL.
         */
        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {

            // SQLiteStatement bind indexes are 1-based. After the last bind, i is 31, one past the
            // 30 placeholders.
            int i = 1;
            // ID is bound as a long into an integer column. It must be present, for the null
            // reason given above.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.ID.getColumnName()));

            String nameStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.NAME.getColumnName());
            stmt.bindString(i++, nameStr == null ? "" : nameStr);

            String pluralNameStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.PLURAL_NAME.getColumnName());
            stmt.bindString(i++, pluralNameStr == null ? "" : pluralNameStr);

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.UNLOCK_LEVEL.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.MIN_CLAN_SIZE.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.MONEY_COST.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.RESPECT_COST.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.GOLD_COST.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.STEEL_COST.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.DISPLAY_ORDER.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.IS_IN_STORE.getColumnName()));

            String baseCacheKeyStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.BASE_CACHE_KEY.getColumnName());
            stmt.bindString(i++, baseCacheKeyStr == null ? "" : baseCacheKeyStr);

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.IS_AVAILABLE.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.IS_LIMITED.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.IS_LOOT.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.EFFECTIVE_LEVEL.getColumnName()));

            // CONSUME_PERCENT and DIMINISH_PERCENT are stored in real columns, so they are bound
            // as doubles. The flag columns (IS_*) are bound as longs into integer columns.
            stmt.bindDouble(i++, values.getAsDouble(ModernWarContent.DbItem.COLUMNS.CONSUME_PERCENT.getColumnName()));

            String consumeDescriptionStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.CONSUME_DESCRIPTION.getColumnName());
            stmt.bindString(i++, consumeDescriptionStr == null ? "" : consumeDescriptionStr);

            String typeStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.TYPE.getColumnName());
            stmt.bindString(i++, typeStr == null ? "" : typeStr);

            stmt.bindDouble(i++, values.getAsDouble(ModernWarContent.DbItem.COLUMNS.DIMINISH_PERCENT.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.ATTACK.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.DEFENSE.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.IS_CONSUMABLE.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.LIMITED_ITEM_START_DATE.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_ID.getColumnName()));

            String countersTypeStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.COUNTERS_TYPE.getColumnName());
            stmt.bindString(i++, countersTypeStr == null ? "" : countersTypeStr);

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.LIMITED_ITEM_DURATION.getColumnName()));

            String minClientVersionStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.MIN_CLIENT_VERSION.getColumnName());
            stmt.bindString(i++, minClientVersionStr == null ? "" : minClientVersionStr);

            String versionStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.VERSION.getColumnName());
            stmt.bindString(i++, versionStr == null ? "" : versionStr);

        }
    }

    /**
     * Same layout as DbItem, for the crateItem table with 8 columns.
     */
    public static final class DbCrateItem extends ModernWarContent {
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/crateItem");
        public static final String TABLE_NAME = "crateItem";

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of crate items.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-crateitem";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single crate item.
         */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-crateitem";

        /**
         * Kept in COLUMNS declaration order so getIndex() matches the cursor column index. For
         * example, ITEM_ID has ordinal 5 and PROJECTION[5] is "itemId".
         */
        public static final String[] PROJECTION = new String[] {
                COLUMNS.ID.getColumnName(),
                COLUMNS.QUANTITY.getColumnName(),
                COLUMNS.WEIGHT.getColumnName(),
                COLUMNS.TYPE.getColumnName(),
                COLUMNS.TAG.getColumnName(),
                COLUMNS.ITEM_ID.getColumnName(),
                COLUMNS.CRATE_ID.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        /**
         * Reordering these constants changes getIndex() and must be matched in PROJECTION,
         * createTable, getBulkInsertString and bindValuesInBulkInsert.
         */
        public static enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            QUANTITY("quantity", "quantity"),
            /**
             * The database column "weight" is filled from the file field "mystery_gift_weight".
             * ITEM_ID and CRATE_ID are likewise renamed from "object_id" and "mystery_group_id".
             */
            WEIGHT("weight", "mystery_gift_weight"),
            TYPE("type", "type"),
            TAG("tag", "tag"),
            ITEM_ID("itemId", "object_id"),
            CRATE_ID("crateId", "mystery_group_id"),
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            COLUMNS(String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                return this.ordinal();
            }

            @Override
            public String getColumnName() {
                return mColumnName;
            }

            @Override
            public String getFileName() {
                return mFileName;
            }
        }

        public static TableMetadata getMetadata() {
            return new TableMetadata(ModernWarContent.DbCrateItem.CONTENT_URI, ModernWarContent.DbCrateItem.PROJECTION, ModernWarContent.DbCrateItem.COLUMNS.ID);
        }

        /**
         * Primary key is (id, version), as in DbItem. No secondary index is created for this
         * table.
         */
        public static void createTable(SQLiteDatabase db) {
            // @formatter:off
            db.execSQL(
                "CREATE TABLE " + ModernWarContent.DbCrateItem.TABLE_NAME + " ("
                + ModernWarContent.DbCrateItem.COLUMNS.ID.getColumnName() + " integer" + ", "
                + ModernWarContent.DbCrateItem.COLUMNS.QUANTITY.getColumnName() + " integer" + ", "
                + ModernWarContent.DbCrateItem.COLUMNS.WEIGHT.getColumnName() + " integer" + ", "
                + ModernWarContent.DbCrateItem.COLUMNS.TYPE.getColumnName() + " text" + ", "
                + ModernWarContent.DbCrateItem.COLUMNS.TAG.getColumnName() + " text" + ", "
                + ModernWarContent.DbCrateItem.COLUMNS.ITEM_ID.getColumnName() + " integer" + ", "
                + ModernWarContent.DbCrateItem.COLUMNS.CRATE_ID.getColumnName() + " integer" + ", "
                + ModernWarContent.DbCrateItem.COLUMNS.VERSION.getColumnName() + " text"
                + ", "  + "PRIMARY KEY (" + ModernWarContent.DbCrateItem.COLUMNS.ID.getColumnName() + ", "
                + ModernWarContent.DbCrateItem.COLUMNS.VERSION.getColumnName() + "));");
            // @formatter:on

        }

        /**
         * Drops and recreates the table unconditionally, losing all crate rows on any schema
         * version change.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + ModernWarContent.DbCrateItem.TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * 8 columns and 8 placeholders. Both lists must change together with
         * bindValuesInBulkInsert.
         */
        static String getBulkInsertString() {
            // @formatter:off
            return "INSERT INTO " + ModernWarContent.DbCrateItem.TABLE_NAME + " ( "
            + ModernWarContent.DbCrateItem.COLUMNS.ID.getColumnName() + ", "
            + ModernWarContent.DbCrateItem.COLUMNS.QUANTITY.getColumnName() + ", "
            + ModernWarContent.DbCrateItem.COLUMNS.WEIGHT.getColumnName() + ", "
            + ModernWarContent.DbCrateItem.COLUMNS.TYPE.getColumnName() + ", "
            + ModernWarContent.DbCrateItem.COLUMNS.TAG.getColumnName() + ", "
            + ModernWarContent.DbCrateItem.COLUMNS.ITEM_ID.getColumnName() + ", "
            + ModernWarContent.DbCrateItem.COLUMNS.CRATE_ID.getColumnName() + ", "
            + ModernWarContent.DbCrateItem.COLUMNS.VERSION.getColumnName() + " ) VALUES "
            + "(?, ?, ?, ?, ?, ?, ?, ?)";
            // @formatter:on
        }

        /**
         * Binds in getBulkInsertString order, from parameter 1 to parameter 8. ID, QUANTITY,
         * WEIGHT, ITEM_ID and CRATE_ID must be present, or unboxing throws NullPointerException.
         * TYPE, TAG and VERSION fall back to an empty string.
         */
        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {

            int i = 1;
            // ID goes to parameter 1. ITEM_ID, the sixth column, is bound at parameter 6.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbCrateItem.COLUMNS.ID.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbCrateItem.COLUMNS.QUANTITY.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbCrateItem.COLUMNS.WEIGHT.getColumnName()));

            String typeStr = values.getAsString(ModernWarContent.DbCrateItem.COLUMNS.TYPE.getColumnName());
            stmt.bindString(i++, typeStr == null ? "" : typeStr);

            String tagStr = values.getAsString(ModernWarContent.DbCrateItem.COLUMNS.TAG.getColumnName());
            stmt.bindString(i++, tagStr == null ? "" : tagStr);

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbCrateItem.COLUMNS.ITEM_ID.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbCrateItem.COLUMNS.CRATE_ID.getColumnName()));

            // Missing versions are stored as an empty string, so such rows still take part in the
            // (id, version) key.
            String versionStr = values.getAsString(ModernWarContent.DbCrateItem.COLUMNS.VERSION.getColumnName());
            stmt.bindString(i++, versionStr == null ? "" : versionStr);

        }
    }

}
