package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;

/**
 * Base for the provider's tables; each nested class keeps one table's columns, URI, MIME types,
 * schema and bulk-insert SQL together.
 */
public abstract class ModernWarContent {

    /**
     * -----------------------------------------------------------------------------------------------------------------
     * CONSTANTS
     * -----------------------------------------------------------------------------------------------------------------
     */
    public static final Uri CONTENT_URI = Uri.parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

    /**
     * The job table. Rows are keyed by id together with version.
     */
    public static final class DbJob extends ModernWarContent {

        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"), // This is mandatory by Android, means internal id
            NAME("name", "name"),
            BOSS_ID("bossId", "boss_id"),
            AREA_ID("areaId", "area_id"),
            TARGET_TYPE("targetType", "target_type"),
            JOB_VERB("jobVerb", "job_verb"),
            UNLOCK_LEVEL("unlockLevel", "unlock_level"),
            TARGET_ID("targetId", "target_id"),
            DEFENSE("defense", "defense"),
            RARITY_FACTOR("rarityFactor", "rarity_factor"),
            REMOVES_TARGET("removesTarget", "remove_target"),
            ENERGY_REQUIRED("energyRequired", "energy_required"),
            LOOT_DROP_CHANCE("lootDropChance", "loot_drop_chance"),
            AREA_JOB_INDEX("areaJobIndex", "area_job_index"),
            JOB_GROUP("jobGroup", "job_group"),
            ANIMATION_TYPE("animationType", "animation_type"),
            EXP_PAYOUT("expPayout", "exp_payout"),
            MONEY_PAYOUT_MIN("moneyPayoutMin", "money_payout_min"),
            MONEY_PAYOUT_MAX("moneyPayoutMax", "money_payout_max"),
            /**
             * The file name is empty, unlike every other column.
             */
            VERSION("version", "");

            private final String mColumnName;

            private final String mFileName;

            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // The ordinal doubles as the column index, so reordering these constants shifts
                // every index; PROJECTION, the CREATE, INSERT and bind order all follow this same
                // order and must be changed together.
                return ordinal();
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

        public static final String TABLE_NAME = "job";

        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-" + TABLE_NAME;

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-" + TABLE_NAME;

        /**
         * Table URI is the base authority URI plus "/job".
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        /**
         * Same order as COLUMNS, so entry i is the column whose getIndex() returns i.
         */
        public static final String[] PROJECTION = new String[] {
                COLUMNS.ID.getColumnName(),
                COLUMNS.NAME.getColumnName(),
                COLUMNS.BOSS_ID.getColumnName(),
                COLUMNS.AREA_ID.getColumnName(),
                COLUMNS.TARGET_TYPE.getColumnName(),
                COLUMNS.JOB_VERB.getColumnName(),
                COLUMNS.UNLOCK_LEVEL.getColumnName(),
                COLUMNS.TARGET_ID.getColumnName(),
                COLUMNS.DEFENSE.getColumnName(),
                COLUMNS.RARITY_FACTOR.getColumnName(),
                COLUMNS.REMOVES_TARGET.getColumnName(),
                COLUMNS.ENERGY_REQUIRED.getColumnName(),
                COLUMNS.LOOT_DROP_CHANCE.getColumnName(),
                COLUMNS.AREA_JOB_INDEX.getColumnName(),
                COLUMNS.JOB_GROUP.getColumnName(),
                COLUMNS.ANIMATION_TYPE.getColumnName(),
                COLUMNS.EXP_PAYOUT.getColumnName(),
                COLUMNS.MONEY_PAYOUT_MIN.getColumnName(),
                COLUMNS.MONEY_PAYOUT_MAX.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        /**
         * Describes this table by URI and projection, with ID as the key column.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(final SQLiteDatabase db) {
            // The key is the pair (_id, version), so the same job id may be stored once per
            // version, and one version cannot repeat an id.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName() + " integer, " +
                    COLUMNS.NAME.getColumnName() + " text, " +
                    COLUMNS.BOSS_ID.getColumnName() + " integer, " +
                    COLUMNS.AREA_ID.getColumnName() + " integer, " +
                    COLUMNS.TARGET_TYPE.getColumnName() + " text, " +
                    COLUMNS.JOB_VERB.getColumnName() + " text, " +
                    COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, " +
                    COLUMNS.TARGET_ID.getColumnName() + " integer, " +
                    COLUMNS.DEFENSE.getColumnName() + " integer, " +
                    COLUMNS.RARITY_FACTOR.getColumnName() + " real, " +
                    COLUMNS.REMOVES_TARGET.getColumnName() + " integer, " +
                    COLUMNS.ENERGY_REQUIRED.getColumnName() + " integer, " +
                    COLUMNS.LOOT_DROP_CHANCE.getColumnName() + " real, " +
                    COLUMNS.AREA_JOB_INDEX.getColumnName() + " integer, " +
                    COLUMNS.JOB_GROUP.getColumnName() + " integer, " +
                    COLUMNS.ANIMATION_TYPE.getColumnName() + " text, " +
                    COLUMNS.EXP_PAYOUT.getColumnName() + " integer, " +
                    COLUMNS.MONEY_PAYOUT_MIN.getColumnName() + " integer, " +
                    COLUMNS.MONEY_PAYOUT_MAX.getColumnName() + " integer, " +
                    COLUMNS.VERSION.getColumnName() + " text, " +
                    "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + ")" + ");");

            // Adds a secondary index on jobGroup, kept apart from the composite primary key.
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_jobGroup on " + TABLE_NAME + "(" + COLUMNS.JOB_GROUP.getColumnName() + ");");

        }

        /**
         * Both version numbers are ignored; every upgrade drops the table with all its rows and
         * builds it empty again, so the data must be loaded anew.
         */
        public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * Column list and placeholder count must stay in step with bindValuesInBulkInsert; with 20
         * columns there are 20 "?" placeholders.
         */
        static String getBulkInsertString() {
            return "INSERT INTO " + TABLE_NAME + " ( " +
                    COLUMNS.ID.getColumnName() + ", " +
                    COLUMNS.NAME.getColumnName() + ", " +
                    COLUMNS.BOSS_ID.getColumnName() + ", " +
                    COLUMNS.AREA_ID.getColumnName() + ", " +
                    COLUMNS.TARGET_TYPE.getColumnName() + ", " +
                    COLUMNS.JOB_VERB.getColumnName() + ", " +
                    COLUMNS.UNLOCK_LEVEL.getColumnName() + ", " +
                    COLUMNS.TARGET_ID.getColumnName() + ", " +
                    COLUMNS.DEFENSE.getColumnName() + ", " +
                    COLUMNS.RARITY_FACTOR.getColumnName() + ", " +
                    COLUMNS.REMOVES_TARGET.getColumnName() + ", " +
                    COLUMNS.ENERGY_REQUIRED.getColumnName() + ", " +
                    COLUMNS.LOOT_DROP_CHANCE.getColumnName() + ", " +
                    COLUMNS.AREA_JOB_INDEX.getColumnName() + ", " +
                    COLUMNS.JOB_GROUP.getColumnName() + ", " +
                    COLUMNS.ANIMATION_TYPE.getColumnName() + ", " +
                    COLUMNS.EXP_PAYOUT.getColumnName() + ", " +
                    COLUMNS.MONEY_PAYOUT_MIN.getColumnName() + ", " +
                    COLUMNS.MONEY_PAYOUT_MAX.getColumnName() + ", " +
                    COLUMNS.VERSION.getColumnName() +
                    " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds in the exact order of getBulkInsertString, one slot per column, 1-based, twenty in
         * all. Every numeric key must be present, because a missing one makes getAsLong return
         * null, and unboxing it into bindLong throws NullPointerException. A null text value is
         * stored as an empty string, never as SQL NULL.
         */
        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues insertValues) {
            // SQLite bind positions start at 1.
            int index = 1;
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.ID.getColumnName()));
            String str;
            str = insertValues.getAsString(COLUMNS.NAME.getColumnName());
            stmt.bindString(index++, str != null ? str : "");
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.BOSS_ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.AREA_ID.getColumnName()));
            str = insertValues.getAsString(COLUMNS.TARGET_TYPE.getColumnName());
            stmt.bindString(index++, str != null ? str : "");
            str = insertValues.getAsString(COLUMNS.JOB_VERB.getColumnName());
            stmt.bindString(index++, str != null ? str : "");
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.TARGET_ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.DEFENSE.getColumnName()));
            // Rarity factor and loot drop chance are the only real-valued columns, hence
            // bindDouble.
            stmt.bindDouble(index++, insertValues.getAsDouble(COLUMNS.RARITY_FACTOR.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.REMOVES_TARGET.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.ENERGY_REQUIRED.getColumnName()));
            stmt.bindDouble(index++, insertValues.getAsDouble(COLUMNS.LOOT_DROP_CHANCE.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.AREA_JOB_INDEX.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.JOB_GROUP.getColumnName()));
            str = insertValues.getAsString(COLUMNS.ANIMATION_TYPE.getColumnName());
            stmt.bindString(index++, str != null ? str : "");
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.EXP_PAYOUT.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.MONEY_PAYOUT_MIN.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.MONEY_PAYOUT_MAX.getColumnName()));
            // A missing version binds as "", which still takes part in the (_id, version) key, so
            // two rows with the same id and no version collide.
            str = insertValues.getAsString(COLUMNS.VERSION.getColumnName());
            stmt.bindString(index++, str != null ? str : "");
        }
    }

    /**
     * The jobReq table. Each row pairs a job and an area with an item id and a quantity, keyed by
     * id together with version.
     */
    public static final class DbJobReq extends ModernWarContent {

        /**
         * As with DbJob, getIndex() is the ordinal, so this order must match PROJECTION and the
         * bind order.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"), // This is mandatory by Android, means internal id
            JOB_ID("jobId", "job_id"),
            AREA_ID("areaId", "area_id"),
            ITEM_ID("itemId", "item_id"),
            QUANTITY("quantity", "quantity"),
            VERSION("version", "");

            private final String mColumnName;

            private final String mFileName;

            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                return ordinal();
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

        public static final String TABLE_NAME = "jobReq";

        /**
         * Written out in lowercase rather than built from TABLE_NAME, so renaming the table does
         * not change these MIME types.
         */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-jobreq";

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-jobreq";

        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String[] PROJECTION = new String[] {
                COLUMNS.ID.getColumnName(),
                COLUMNS.JOB_ID.getColumnName(),
                COLUMNS.AREA_ID.getColumnName(),
                COLUMNS.ITEM_ID.getColumnName(),
                COLUMNS.QUANTITY.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        /**
         * The composite key (_id, version) lets one id appear once per version.
         */
        public static void createTable(final SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName() + " integer, " +
                    COLUMNS.JOB_ID.getColumnName() + " integer, " +
                    COLUMNS.AREA_ID.getColumnName() + " integer, " +
                    COLUMNS.ITEM_ID.getColumnName() + " integer, " +
                    COLUMNS.QUANTITY.getColumnName() + " integer, " +
                    COLUMNS.VERSION.getColumnName() + " text, " +
                    "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + ")" + ");");

        }

        /**
         * Drops all rows on any upgrade regardless of the versions given, then recreates the
         * table.
         */
        public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * Six columns and six placeholders, in COLUMNS order.
         */
        static String getBulkInsertString() {
            return "INSERT INTO " + TABLE_NAME + " ( " +
                    COLUMNS.ID.getColumnName() + ", " +
                    COLUMNS.JOB_ID.getColumnName() + ", " +
                    COLUMNS.AREA_ID.getColumnName() + ", " +
                    COLUMNS.ITEM_ID.getColumnName() + ", " +
                    COLUMNS.QUANTITY.getColumnName() + ", " +
                    COLUMNS.VERSION.getColumnName() +
                    " ) VALUES (?, ?, ?, ?, ?, ?)";
        }

        /**
         * Order must match getBulkInsertString. All five numeric keys must be present, or unboxing
         * a null Long throws NullPointerException; only version tolerates absence and is stored as
         * "".
         */
        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues insertValues) {
            int index = 1;
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.JOB_ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.AREA_ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.ITEM_ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.QUANTITY.getColumnName()));
            String str;
            str = insertValues.getAsString(COLUMNS.VERSION.getColumnName());
            stmt.bindString(index++, str != null ? str : "");
        }
    }

    
}
