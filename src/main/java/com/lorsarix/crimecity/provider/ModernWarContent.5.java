package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;

/**
 * Each nested class describes one SQLite table: its content URI, MIME types, projection, schema
 * and bulk-insert binding.
 */
public abstract class ModernWarContent {

    public static final Uri CONTENT_URI = Uri.parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

    public final static class DbBuilding extends ModernWarContent {

        /**
         * Each constant pairs the SQLite column name with the key the same field has in the file
         * data. getIndex() returns the declaration position, so inserting or moving a constant
         * shifts the index of every constant after it.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            DESCRIPTION("description", "description"),
            UNLOCK_LEVEL("unlockLevel", "unlock_level"),
            MIN_CLAN_SIZE("minClanSize", "min_clan_size"),
            BUILDABLE_TERRAIN_TYPE("buildableTerrainType", "buildable_terrain_type"),
            MONEY_COST("moneyCost", "money_cost"),
            GOLD_COST("goldCost", "gold_cost"),
            DISPLAY_ORDER("displayOrder", "display_order"),
            IS_IN_STORE("isInStore", "in_store"),
            IS_LIMITED("isLimited", "is_limited"),
            BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
            ANGLES("angles", "angles"),
            IS_PLAYER_BUILDING("isPlayerBuilding", "is_player_building"),
            MAX_HEALTH("maxHealth", "max_health"),
            BASE_ROB_STAMINA("baseRobStamina", "base_rob_stamina"),
            NORMAL_ROB_MONEY_PERCENT("normalRobMoneyPercent", "normal_rob_money_percent"),
            FINAL_ROB_MONEY_PERCENT("finalRobMoneyPercent", "final_rob_money_percent"),
            BASE_NORMAL_ROB_RESPECT("baseNormalRobRespect", "base_normal_rob_respect"),
            HAS_NO_RESOURCES_ON_CONSTRUCTION("hasNoResourcesOnConstruction",
                    "no_resources_on_construction"),
            ROB_RESPECT_DROP_CHANCE("robRespectDropChance", "rob_respect_drop_chance"),
            BASE_NORMAL_ROB_XP("baseNormalRobXp", "base_normal_rob_xp"),
            BASE_FINAL_ROB_XP("baseFinalRobXp", "base_final_rob_xp"),
            BASE_FINAL_ROB_RESPECT("baseFinalRobRespect", "base_final_rob_respect"),
            UPGRADE_HARVEST_PERCENT_ADD("upgradeHarvestPercentAdd",
                    "upgrade_harvest_percent_add"),
            UPGRADE_RESOURCE_INCREMENT("upgradeResourceIncrement", "upgrade_resource_increment"),
            ISO_WIDTH("isoWidth", "iso_width"),
            ISO_LENGTH("isoLength", "iso_length"),
            ASSET_DATA("assetData", "asset_data"),
            IMAGE_WIDTH("imageWidth", "image_width"),
            IMAGE_HEIGHT("imageHeight", "image_height"),
            DEFENSE("defense", "defense"),
            MAX_OWNABLE("maxOwnable", "max_ownable"),
            ITEM_DEFENSE("itemDefense", "item_defense"),
            ITEM_DEFENSE_ISO_RADIUS("itemDefenseIsoRadius", "item_defense_iso_radius"),
            MAX_UPGRADE_RANK("maxUpgradeRank", "max_upgrade_rank"),
            BASE_HOURS_TO_OUTPUT("baseHoursToOutput", "base_hours_to_output"),
            BASE_OUTPUT_QTY("baseOutputQty", "base_output_qty"),
            BASE_UPGRADE_GOLD_COST("baseUpgradeGoldCost", "base_upgrade_gold_cost"),
            OUTPUT_TYPE("outputType", "output_type"),
            HOURS_TO_CONSTRUCT("hoursToConstruct", "hours_to_construct"),
            IS_AVAILABLE("isAvailable", "is_available"),
            MIN_CLIENT_VERSION("minClientVersion", "min_client_version"),
            ENHANCEMENT_TYPE("enhancementType", "enhancement_type"),
            ENHANCEMENT_DESCRIPTION("enhancementDescription", "enhancement_description"),
            ENHANCEMENT_ADDITIVE("enhancementAdditive", "enhancement_additive"),
            ENHANCEMENT_MULTIPLICATIVE("enhancementMultiplicative", "enhancement_multiplicative"),
            VERSION("version", "");

            private final String mColumnName;

            private final String mFileName;

            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            /**
             * The index is the enum ordinal. In the table classes below, the enum order matches
             * PROJECTION, so the index is also the column's position in PROJECTION.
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
    }

    public final static class DbCharacterClass extends ModernWarContent {
        public static final String TABLE_NAME = "characterClass";
        /**
         * The table name is appended as a path segment under the provider's base URI, so each
         * table gets its own URI.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/"
                + TABLE_NAME);

        /**
         * The dir type covers a set of rows and the item type a single row, following the Android
         * cursor MIME convention.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-characterclass";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-characterclass";

        /**
         * This must keep the COLUMNS declaration order, because getIndex() returns the ordinal and
         * callers use it as the projection position.
         */
        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.NAME.getColumnName(),
            COLUMNS.DESCRIPTION.getColumnName(),
            COLUMNS.IS_AVAILABLE.getColumnName(),
            COLUMNS.GOLD_COST.getColumnName(),
            COLUMNS.MONEY_COST.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };

        public DbCharacterClass() {
            super();
        }

        /**
         * A new TableMetadata is built on every call.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(final SQLiteDatabase db) {
            // The primary key is (id, version), so one id may appear once per version. A second
            // plain INSERT with the same pair fails with a constraint error. The table name is
            // written out literally here and must stay equal to TABLE_NAME.
            db.execSQL("CREATE TABLE characterClass ("
                    + COLUMNS.ID.getColumnName() + " integer, "
                    + COLUMNS.NAME.getColumnName() + " text, "
                    + COLUMNS.DESCRIPTION.getColumnName() + " text, "
                    + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                    + COLUMNS.GOLD_COST.getColumnName() + " integer, "
                    + COLUMNS.MONEY_COST.getColumnName() + " integer, "
                    + COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY ("
                    + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
            // Only this table gets a secondary index, on the name column.
            db.execSQL("CREATE INDEX characterClass_name on characterClass("
                    + COLUMNS.NAME.getColumnName() + ");");
        }

        public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Upgrading ignores both version numbers and drops every row, so the table must be
            // filled again afterwards.
            db.execSQL("DROP TABLE IF EXISTS characterClass;");
            createTable(db);
        }

        static String getBulkInsertString() {
            // The column list and the seven placeholders must stay in the same order as the binds
            // in bindValuesInBulkInsert().
            return "INSERT INTO characterClass ( "
                    + COLUMNS.ID.getColumnName() + ", "
                    + COLUMNS.NAME.getColumnName() + ", "
                    + COLUMNS.DESCRIPTION.getColumnName() + ", "
                    + COLUMNS.IS_AVAILABLE.getColumnName() + ", "
                    + COLUMNS.GOLD_COST.getColumnName() + ", "
                    + COLUMNS.MONEY_COST.getColumnName() + ", "
                    + COLUMNS.VERSION.getColumnName()
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        // Binds in the column order of getBulkInsertString(); missing strings are bound as "".
        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
            // SQLite statement parameters are numbered from 1.
            int i = 1;
            // getAsLong() returns null for a missing or unconvertible key, and unboxing that null
            // throws NullPointerException. Every integer column is therefore required in the
            // values.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            String value = values.getAsString(COLUMNS.NAME.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
            value = values.getAsString(COLUMNS.DESCRIPTION.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
            // A missing version is stored as "". All such rows share one version in the primary
            // key, so two of them with the same id collide.
            value = values.getAsString(COLUMNS.VERSION.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
        }

        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            DESCRIPTION("description", "description"),
            IS_AVAILABLE("isAvailable", "is_available"),
            GOLD_COST("goldCost", "gold_cost"),
            MONEY_COST("moneyCost", "money_cost"),
            VERSION("version", "");

            private final String mColumnName;

            private final String mFileName;

            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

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
    }

    public final static class DbCharacterClassBuff extends ModernWarContent {
        public static final String TABLE_NAME = "characterClassBuff";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/"
                + TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-characterclassbuff";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-characterclassbuff";

        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.CHARACTER_CLASS_ID.getColumnName(),
            COLUMNS.BUFF_TYPE.getColumnName(),
            COLUMNS.ADDITIVE.getColumnName(),
            COLUMNS.MULTIPLICATIVE.getColumnName(),
            COLUMNS.IS_AVAILABLE.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };

        public DbCharacterClassBuff() {
            super();
        }

        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(final SQLiteDatabase db) {
            // The primary key is (id, version), the same rule as in characterClass. The table name
            // is written out literally and must match TABLE_NAME.
            db.execSQL("CREATE TABLE characterClassBuff ("
                    + COLUMNS.ID.getColumnName() + " integer, "
                    + COLUMNS.CHARACTER_CLASS_ID.getColumnName() + " integer, "
                    + COLUMNS.BUFF_TYPE.getColumnName() + " text, "
                    + COLUMNS.ADDITIVE.getColumnName() + " real, "
                    + COLUMNS.MULTIPLICATIVE.getColumnName() + " real, "
                    + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                    + COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY ("
                    + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
        }

        public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // This discards all buff rows whatever the old and new versions are.
            db.execSQL("DROP TABLE IF EXISTS characterClassBuff;");
            createTable(db);
        }

        static String getBulkInsertString() {
            // The seven placeholders must match the seven binds below, in the same order.
            return "INSERT INTO characterClassBuff ( "
                    + COLUMNS.ID.getColumnName() + ", "
                    + COLUMNS.CHARACTER_CLASS_ID.getColumnName() + ", "
                    + COLUMNS.BUFF_TYPE.getColumnName() + ", "
                    + COLUMNS.ADDITIVE.getColumnName() + ", "
                    + COLUMNS.MULTIPLICATIVE.getColumnName() + ", "
                    + COLUMNS.IS_AVAILABLE.getColumnName() + ", "
                    + COLUMNS.VERSION.getColumnName()
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        // Binds in the column order of getBulkInsertString(); missing strings are bound as "".
        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
            int i = 1;
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            // A missing character class id throws NullPointerException on unboxing, the same as
            // the other integer columns.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.CHARACTER_CLASS_ID.getColumnName()));
            String value = values.getAsString(COLUMNS.BUFF_TYPE.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
            // The additive and multiplicative columns are real. getAsDouble() returns null when
            // the key is missing, and unboxing that null throws NullPointerException.
            stmt.bindDouble(i++, values.getAsDouble(COLUMNS.ADDITIVE.getColumnName()));
            stmt.bindDouble(i++, values.getAsDouble(COLUMNS.MULTIPLICATIVE.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            value = values.getAsString(COLUMNS.VERSION.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
        }

        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            CHARACTER_CLASS_ID("characterClassId", "character_class_id"),
            BUFF_TYPE("buffType", "buff_type"),
            ADDITIVE("additive", "additive"),
            MULTIPLICATIVE("multiplicative", "multiplicative"),
            IS_AVAILABLE("isAvailable", "is_available"),
            VERSION("version", "");

            private final String mColumnName;

            private final String mFileName;

            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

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
    }

    public final static class DbCrate extends ModernWarContent {
        public static final String TABLE_NAME = "crate";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/"
                + TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-crate";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-crate";

        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.NAME.getColumnName(),
            COLUMNS.BASE_CACHE_KEY.getColumnName(),
            COLUMNS.IS_IN_STORE.getColumnName(),
            COLUMNS.GOLD_COST.getColumnName(),
            COLUMNS.DISPLAY_ORDER.getColumnName(),
            COLUMNS.NUMBER_GIFTS_TO_REWARD.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };

        public DbCrate() {
            super();
        }

        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(final SQLiteDatabase db) {
            // The primary key is (id, version) here too. The table name is written out literally
            // and must match TABLE_NAME.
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
            // Every crate row is lost on upgrade, whatever the version numbers are.
            db.execSQL("DROP TABLE IF EXISTS crate;");
            createTable(db);
        }

        static String getBulkInsertString() {
            // Eight columns need eight placeholders. Adding a column means changing this list, the
            // placeholder count, the schema, PROJECTION and the binds together.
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

        // Binds in the column order of getBulkInsertString(); missing strings are bound as "".
        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {
            int i = 1;
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            String value = values.getAsString(COLUMNS.NAME.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
            value = values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
            // An absent gift count throws NullPointerException rather than being stored as 0.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.NUMBER_GIFTS_TO_REWARD.getColumnName()));
            value = values.getAsString(COLUMNS.VERSION.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
        }

        /**
         * The declaration order must match PROJECTION, because getIndex() returns the ordinal.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
            IS_IN_STORE("isInStore", "in_store"),
            GOLD_COST("goldCost", "gold_cost"),
            DISPLAY_ORDER("displayOrder", "display_order"),
            NUMBER_GIFTS_TO_REWARD("numberGiftsToReward", "number_gifts_to_reward"),
            VERSION("version", "");

            private final String mColumnName;

            private final String mFileName;

            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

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
    }
}
