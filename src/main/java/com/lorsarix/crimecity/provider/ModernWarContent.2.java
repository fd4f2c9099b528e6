package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;

/**
 * Table definitions for the Modern War content provider: the area flag, area mastery reward,
 * area property and bonus carrier tables, with their column enums and bulk insert helpers.
 */
public abstract class ModernWarContent {
    /**
     * Base URI of the provider. Each table appends "/" and its endpoint.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://jp.talveren.modernwar.provider.ModernWarProvider");


    /**
     * The areaFlag table: per-area iso height and width plus a raw flags string, keyed by id and
     * version.
     */
    public static final class DbAreaFlag extends ModernWarContent {
        private static final String ENDPOINT = "areaFlag";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + ENDPOINT);
        /**
         * MIME types for many rows (dir) and for a single row (item), in the Android
         * vnd.android.cursor form.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-areaflag";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-areaflag";
        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.AREA_ID.getColumnName(),
            COLUMNS.ISO_HEIGHT.getColumnName(),
            COLUMNS.ISO_WIDTH.getColumnName(),
            COLUMNS.FLAGS_RAW.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };
        public static final String TABLE_NAME = "areaFlag";
        
        public enum COLUMNS implements ColumnMetadata {
            /**
             * The database column is named _id, the name Android cursor adapters expect for the
             * row id.
             */
            ID ("_id", "id"),
            AREA_ID ("areaId", "area_id"),
            ISO_HEIGHT ("isoHeight", "iso_height"),
            ISO_WIDTH ("isoWidth", "iso_width"),
            FLAGS_RAW ("flagsRaw", "flags"),
            VERSION ("version", "");


            COLUMNS (String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            /**
             * The index is the ordinal. It equals the position in PROJECTION only because both
             * list the columns in the same order, so reordering the constants shifts every index.
             */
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

            private final String mColumnName;
            private final String mFileName;

        }

        public DbAreaFlag () {
            super();
        }

        /**
         * Builds the table metadata from this table's URI, its projection and its ID column.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(
                CONTENT_URI,
                PROJECTION,
                COLUMNS.ID
            );
        }

        public static void createTable(SQLiteDatabase db) {
            // The key is (_id, version), so one id may appear once per version. The column types
            // must agree with the binds: integer columns are bound with bindLong, text columns
            // with bindString.
            String sb = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMNS.ID.getColumnName() + " integer, " +
                COLUMNS.AREA_ID.getColumnName() + " integer, " +
                COLUMNS.ISO_HEIGHT.getColumnName() + " integer, " +
                COLUMNS.ISO_WIDTH.getColumnName() + " integer, " +
                COLUMNS.FLAGS_RAW.getColumnName() + " text, " +
                COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));";
            db.execSQL(sb);
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any upgrade drops the table with all its rows and recreates it empty. The result is
            // the same whatever oldVersion and newVersion are, so the rows have to be inserted
            // again afterwards.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString () {
            // A plain INSERT with no conflict clause. A second row with the same (_id, version)
            // pair is rejected by the primary key rather than replacing the first. The column list
            // and the placeholder count must both match bindValuesInBulkInsert: six of each here.
            String bulkInsertString = "INSERT INTO " + TABLE_NAME +
            " ( " + 
                                        COLUMNS.ID.getColumnName() + ", " + 
                                        COLUMNS.AREA_ID.getColumnName() + ", " + 
                                        COLUMNS.ISO_HEIGHT.getColumnName() + ", " + 
                                        COLUMNS.ISO_WIDTH.getColumnName() + ", " + 
                                        COLUMNS.FLAGS_RAW.getColumnName() + ", " + 
                                        COLUMNS.VERSION.getColumnName() +
                                        " ) VALUES (?, ?, ?, ?, ?, ?)";
                            return bulkInsertString;
                        }

                        static void bindValuesInBulkInsert (SQLiteStatement stmt, ContentValues values) {
                            int index = 1;
                            // Every integer column must be present in values and convertible to a
                            // number. getAsLong returns null for a missing or unconvertible key,
                            // and unboxing that null for bindLong throws NullPointerException.
                            // Parameters are 1-based, and the binds must follow the column order
                            // of getBulkInsertString.
                            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_HEIGHT.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_WIDTH.getColumnName()));
        // A null text value is bound as an empty string, so this path never stores NULL in a text
        // column.
        String flagsRaw = values.getAsString(COLUMNS.FLAGS_RAW.getColumnName());
                                        stmt.bindString(index++, flagsRaw != null ? flagsRaw : "");
        // A missing version is stored as an empty string, and that value is still part of the
        // primary key. Two rows with the same id and no version therefore collide.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
                                        stmt.bindString(index++, version != null ? version : "");
        
                        }
    }

    /**
     * The areaMasteryReward table: the rewards granted at each mastery level of an area, keyed by
     * id and version.
     */
    public static final class DbAreaMasteryReward extends ModernWarContent {
        private static final String ENDPOINT = "areaMasteryReward";
        /**
         * Resolves to the base URI followed by /areaMasteryReward.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + ENDPOINT);
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-areamasteryreward";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-areamasteryreward";
        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.AREA_ID.getColumnName(),
            COLUMNS.MASTERY_LEVEL.getColumnName(),
            COLUMNS.EXPERIENCE_REWARD.getColumnName(),
            COLUMNS.GOLD_REWARD.getColumnName(),
            COLUMNS.MONEY_REWARD.getColumnName(),
            COLUMNS.RESPECT_REWARD.getColumnName(),
            COLUMNS.SKILL_POINT_REWARD.getColumnName(),
            COLUMNS.IS_AVAILABLE.getColumnName(),
            COLUMNS.REWARD_TYPE.getColumnName(),
            COLUMNS.REWARD_ID.getColumnName(),
            COLUMNS.REWARD_QUANTITY.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };
        public static final String TABLE_NAME = "areaMasteryReward";
        
        public enum COLUMNS implements ColumnMetadata {
            ID ("_id", "id"),
            AREA_ID ("areaId", "area_id"),
            MASTERY_LEVEL ("masteryLevel", "mastery_level"),
            EXPERIENCE_REWARD ("experienceReward", "area_mastery_exp_reward"),
            GOLD_REWARD ("goldReward", "area_mastery_gold_reward"),
            MONEY_REWARD ("moneyReward", "area_mastery_money_reward"),
            RESPECT_REWARD ("respectReward", "area_mastery_respect_reward"),
            SKILL_POINT_REWARD ("skillPointReward", "area_mastery_skill_point_reward"),
            IS_AVAILABLE ("isAvailable", "is_available"),
            REWARD_TYPE ("rewardType", "area_mastery_reward_type"),
            REWARD_ID ("rewardId", "area_mastery_reward_id"),
            REWARD_QUANTITY ("rewardQuantity", "area_mastery_reward_quantity"),
            VERSION ("version", "");


            COLUMNS (String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            /**
             * Ordinal index. It stays aligned with PROJECTION only while both keep the same column
             * order.
             */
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

            private final String mColumnName;
            private final String mFileName;

        }

        public DbAreaMasteryReward () {
            super();
        }

        public static TableMetadata getMetadata() {
            return new TableMetadata(
                CONTENT_URI,
                PROJECTION,
                COLUMNS.ID
            );
        }

        public static void createTable(SQLiteDatabase db) {
            // Key is (_id, version). Reward type and version are text and every other column is
            // integer, matching the binds.
            String sb = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMNS.ID.getColumnName() + " integer, " +
                COLUMNS.AREA_ID.getColumnName() + " integer, " +
                COLUMNS.MASTERY_LEVEL.getColumnName() + " integer, " +
                COLUMNS.EXPERIENCE_REWARD.getColumnName() + " integer, " +
                COLUMNS.GOLD_REWARD.getColumnName() + " integer, " +
                COLUMNS.MONEY_REWARD.getColumnName() + " integer, " +
                COLUMNS.RESPECT_REWARD.getColumnName() + " integer, " +
                COLUMNS.SKILL_POINT_REWARD.getColumnName() + " integer, " +
                COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " +
                COLUMNS.REWARD_TYPE.getColumnName() + " text, " +
                COLUMNS.REWARD_ID.getColumnName() + " integer, " +
                COLUMNS.REWARD_QUANTITY.getColumnName() + " integer, " +
                COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));";
            db.execSQL(sb);
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops every row and recreates the table empty, whatever the version numbers.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString () {
            // Thirteen columns and thirteen placeholders. They must stay in step with the bind
            // order below.
            String bulkInsertString = "INSERT INTO " + TABLE_NAME +
            " ( " + 
                                        COLUMNS.ID.getColumnName() + ", " + 
                                        COLUMNS.AREA_ID.getColumnName() + ", " + 
                                        COLUMNS.MASTERY_LEVEL.getColumnName() + ", " + 
                                        COLUMNS.EXPERIENCE_REWARD.getColumnName() + ", " + 
                                        COLUMNS.GOLD_REWARD.getColumnName() + ", " + 
                                        COLUMNS.MONEY_REWARD.getColumnName() + ", " + 
                                        COLUMNS.RESPECT_REWARD.getColumnName() + ", " + 
                                        COLUMNS.SKILL_POINT_REWARD.getColumnName() + ", " + 
                                        COLUMNS.IS_AVAILABLE.getColumnName() + ", " + 
                                        COLUMNS.REWARD_TYPE.getColumnName() + ", " + 
                                        COLUMNS.REWARD_ID.getColumnName() + ", " + 
                                        COLUMNS.REWARD_QUANTITY.getColumnName() + ", " + 
                                        COLUMNS.VERSION.getColumnName() +
                                        " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                            return bulkInsertString;
                        }

                        static void bindValuesInBulkInsert (SQLiteStatement stmt, ContentValues values) {
                            int index = 1;
                            // Same rule as the other tables: each integer column must be present,
                            // or unboxing throws. Binds follow the column order of the INSERT.
                            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.MASTERY_LEVEL.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.EXPERIENCE_REWARD.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.GOLD_REWARD.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.MONEY_REWARD.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.RESPECT_REWARD.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.SKILL_POINT_REWARD.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        // A null reward type is stored as an empty string.
        String rewardType = values.getAsString(COLUMNS.REWARD_TYPE.getColumnName());
                                        stmt.bindString(index++, rewardType != null ? rewardType : "");
        stmt.bindLong(index++, values.getAsLong(COLUMNS.REWARD_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.REWARD_QUANTITY.getColumnName()));
        // An absent version becomes an empty string inside the (_id, version) key.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
                                        stmt.bindString(index++, version != null ? version : "");
        
                        }
    }

    /**
     * The areaProp table: props placed in an area at iso coordinates with a direction, keyed by id
     * and version.
     */
    public static final class DbAreaProp extends ModernWarContent {
        private static final String ENDPOINT = "areaProp";
        /**
         * Resolves to the base URI followed by /areaProp.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + ENDPOINT);
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-areaprop";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-areaprop";
        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.AREA_ID.getColumnName(),
            COLUMNS.PROP_ID.getColumnName(),
            COLUMNS.ISO_X.getColumnName(),
            COLUMNS.ISO_Y.getColumnName(),
            COLUMNS.ISO_DIRECTION.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };
        public static final String TABLE_NAME = "areaProp";
        
        public enum COLUMNS implements ColumnMetadata {
            ID ("_id", "id"),
            AREA_ID ("areaId", "area_id"),
            PROP_ID ("propId", "prop_id"),
            ISO_X ("isoX", "iso_x"),
            ISO_Y ("isoY", "iso_y"),
            ISO_DIRECTION ("isoDirection", "iso_direction"),
            VERSION ("version", "");


            COLUMNS (String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            /**
             * Ordinal index. It stays aligned with PROJECTION only while both keep the same column
             * order.
             */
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

            private final String mColumnName;
            private final String mFileName;

        }

        public DbAreaProp () {
            super();
        }

        public static TableMetadata getMetadata() {
            return new TableMetadata(
                CONTENT_URI,
                PROJECTION,
                COLUMNS.ID
            );
        }

        public static void createTable(SQLiteDatabase db) {
            // Key is (_id, version). Direction and version are text and the other columns are
            // integer, matching the binds.
            String sb = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMNS.ID.getColumnName() + " integer, " +
                COLUMNS.AREA_ID.getColumnName() + " integer, " +
                COLUMNS.PROP_ID.getColumnName() + " integer, " +
                COLUMNS.ISO_X.getColumnName() + " integer, " +
                COLUMNS.ISO_Y.getColumnName() + " integer, " +
                COLUMNS.ISO_DIRECTION.getColumnName() + " text, " +
                COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));";
            db.execSQL(sb);
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops every row and recreates the table empty, whatever the version numbers.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString () {
            // Seven columns and seven placeholders, in the same order as the binds below.
            String bulkInsertString = "INSERT INTO " + TABLE_NAME +
            " ( " + 
                                        COLUMNS.ID.getColumnName() + ", " + 
                                        COLUMNS.AREA_ID.getColumnName() + ", " + 
                                        COLUMNS.PROP_ID.getColumnName() + ", " + 
                                        COLUMNS.ISO_X.getColumnName() + ", " + 
                                        COLUMNS.ISO_Y.getColumnName() + ", " + 
                                        COLUMNS.ISO_DIRECTION.getColumnName() + ", " + 
                                        COLUMNS.VERSION.getColumnName() +
                                        " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
                            return bulkInsertString;
                        }

                        static void bindValuesInBulkInsert (SQLiteStatement stmt, ContentValues values) {
                            int index = 1;
                            // Each integer column must be present, or unboxing throws. Binds
                            // follow the column order of the INSERT.
                            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.PROP_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_X.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_Y.getColumnName()));
        // A null direction is stored as an empty string.
        String isoDirection = values.getAsString(COLUMNS.ISO_DIRECTION.getColumnName());
                                        stmt.bindString(index++, isoDirection != null ? isoDirection : "");
        // An absent version becomes an empty string inside the (_id, version) key.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
                                        stmt.bindString(index++, version != null ? version : "");
        
                        }
    }

    /**
     * The bonusCarrier table: links a carrier id and type to a bonus group, keyed by id and
     * version.
     */
    public static final class DbBonusCarrier extends ModernWarContent {
        private static final String ENDPOINT = "bonusCarrier";
        /**
         * Resolves to the base URI followed by /bonusCarrier.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + ENDPOINT);
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-bonuscarrier";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-bonuscarrier";
        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.CARRIER_ID.getColumnName(),
            COLUMNS.IS_AVAILABLE.getColumnName(),
            COLUMNS.CARRIER_TYPE.getColumnName(),
            COLUMNS.BONUS_GROUP_ID.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };
        public static final String TABLE_NAME = "bonusCarrier";
        
        public enum COLUMNS implements ColumnMetadata {
            ID ("_id", "id"),
            CARRIER_ID ("carrierId", "carrier_id"),
            IS_AVAILABLE ("isAvailable", "is_available"),
            CARRIER_TYPE ("carrierType", "carrier_type"),
            BONUS_GROUP_ID ("bonusGroupId", "bonus_group_id"),
            VERSION ("version", "");


            COLUMNS (String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            /**
             * Ordinal index. It stays aligned with PROJECTION only while both keep the same column
             * order.
             */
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

            private final String mColumnName;
            private final String mFileName;

        }

        public DbBonusCarrier () {
            super();
        }

        public static TableMetadata getMetadata() {
            return new TableMetadata(
                CONTENT_URI,
                PROJECTION,
                COLUMNS.ID
            );
        }

        public static void createTable(SQLiteDatabase db) {
            // Key is (_id, version). Carrier type and version are text and the other columns are
            // integer, matching the binds.
            String sb = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMNS.ID.getColumnName() + " integer, " +
                COLUMNS.CARRIER_ID.getColumnName() + " integer, " +
                COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " +
                COLUMNS.CARRIER_TYPE.getColumnName() + " text, " +
                COLUMNS.BONUS_GROUP_ID.getColumnName() + " integer, " +
                COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));";
            db.execSQL(sb);
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops every row and recreates the table empty, whatever the version numbers.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString () {
            // Six columns and six placeholders, in the same order as the binds below.
            String bulkInsertString = "INSERT INTO " + TABLE_NAME +
            " ( " + 
                                        COLUMNS.ID.getColumnName() + ", " + 
                                        COLUMNS.CARRIER_ID.getColumnName() + ", " + 
                                        COLUMNS.IS_AVAILABLE.getColumnName() + ", " + 
                                        COLUMNS.CARRIER_TYPE.getColumnName() + ", " + 
                                        COLUMNS.BONUS_GROUP_ID.getColumnName() + ", " + 
                                        COLUMNS.VERSION.getColumnName() +
                                        " ) VALUES (?, ?, ?, ?, ?, ?)";
                            return bulkInsertString;
                        }

                        static void bindValuesInBulkInsert (SQLiteStatement stmt, ContentValues values) {
                            int index = 1;
                            // Each integer column must be present, or unboxing throws. Binds
                            // follow the column order of the INSERT.
                            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.CARRIER_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        // A null carrier type is stored as an empty string.
        String carrierType = values.getAsString(COLUMNS.CARRIER_TYPE.getColumnName());
                                        stmt.bindString(index++, carrierType != null ? carrierType : "");
        stmt.bindLong(index++, values.getAsLong(COLUMNS.BONUS_GROUP_ID.getColumnName()));
        // An absent version becomes an empty string inside the (_id, version) key.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
                                        stmt.bindString(index++, version != null ? version : "");
        
                        }
    }

}
