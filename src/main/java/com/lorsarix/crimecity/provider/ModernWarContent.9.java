package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;

/**
 * Holds one contract per provider table. Each nested class keeps its name, URI, MIME types, column
 * enum, projection, schema and bulk-insert binding in step with one another.
 */
public abstract class ModernWarContent {

    /**
     * This is the base URI. Each table's CONTENT_URI appends "/" and its TABLE_NAME to it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

    /*
     * Lock Box table
     */
    public static final class DbLockBox extends ModernWarContent {
        public static final String TABLE_NAME = "lockBox";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        /**
         * These are Android cursor MIME types: the dir type covers a set of rows, the item type a
         * single row.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-lockbox";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-lockbox";

        /**
         * Constant order is the column order everywhere. getIndex returns the ordinal, and
         * PROJECTION, the CREATE TABLE list and the insert placeholders all follow it. Reordering
         * or adding a constant shifts every index, so all four must change together.
         */
        public static enum COLUMNS implements ColumnMetadata {
            /**
             * The _id column name follows the Android cursor convention that adapters look for.
             */
            ID("_id", "id"),
            MIN_ENERGY_REQUIRED("minEnergyRequired", "min_energy_required"),
            IS_AVAILABLE("isAvailable", "is_available"),
            DROP_RATE("dropRate", "drop_rate"),
            EVENT_ID("eventId", "event_id"),
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            COLUMNS(String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // The index equals the declaration position. For example, DROP_RATE is 3 and
                // matches PROJECTION[3] only while both lists stay aligned.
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

        /**
         * Listed in enum order, so PROJECTION[c.getIndex()] is the column name of constant c.
         */
        public static final String[] PROJECTION = {
                COLUMNS.ID.getColumnName(),
                COLUMNS.MIN_ENERGY_REQUIRED.getColumnName(),
                COLUMNS.IS_AVAILABLE.getColumnName(),
                COLUMNS.DROP_RATE.getColumnName(),
                COLUMNS.EVENT_ID.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public DbLockBox() {
            super();
        }

        public static TableMetadata getMetadata() {
            // A new metadata object is built on every call, keyed on the ID column.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(SQLiteDatabase db) {
            // The primary key is the pair (_id, version), so one id can hold one row per version.
            // _id is not declared "integer primary key", so it is not a rowid alias and never gets
            // an automatic value.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName()
                    + " integer, " + COLUMNS.MIN_ENERGY_REQUIRED.getColumnName()
                    + " integer, " + COLUMNS.IS_AVAILABLE.getColumnName()
                    + " integer, " + COLUMNS.DROP_RATE.getColumnName()
                    + " real, " + COLUMNS.EVENT_ID.getColumnName()
                    + " integer, " + COLUMNS.VERSION.getColumnName()
                    + " text, PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
            // Drops and rebuilds whatever version numbers are passed in, so every existing row is
            // lost and the table must be refilled.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString() {
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ");
            sb.append(DbLockBox.TABLE_NAME);
            sb.append(" ( ");
            sb.append(DbLockBox.COLUMNS.ID.getColumnName());
            sb.append(", ");
            sb.append(DbLockBox.COLUMNS.MIN_ENERGY_REQUIRED.getColumnName());
            sb.append(", ");
            sb.append(DbLockBox.COLUMNS.IS_AVAILABLE.getColumnName());
            sb.append(", ");
            sb.append(DbLockBox.COLUMNS.DROP_RATE.getColumnName());
            sb.append(", ");
            sb.append(DbLockBox.COLUMNS.EVENT_ID.getColumnName());
            sb.append(", ");
            sb.append(DbLockBox.COLUMNS.VERSION.getColumnName());
            // There is one placeholder per column, in the same order as the column list. A
            // different count makes the statement fail to prepare.
            sb.append(" ) VALUES (?, ?, ?, ?, ?, ?)");

            return sb.toString();
        }

        /**
         * Binds one row into a statement prepared from getBulkInsertString. Bind positions are
         * 1-based and follow the column order, so each bind must stay at its column's position.
         * Every numeric key must be present in values: getAsLong and getAsDouble return null for a
         * missing or unconvertible value, and unboxing that null throws NullPointerException.
         */
        static void bindValuesInBulkInsert(final SQLiteStatement sqLiteStatement, final ContentValues values) {
            int offset = 1;
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLockBox.COLUMNS.ID.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLockBox.COLUMNS.MIN_ENERGY_REQUIRED.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLockBox.COLUMNS.IS_AVAILABLE.getColumnName()));
            // DROP_RATE is the only real-typed column in this table, so it is bound as a double.
            sqLiteStatement.bindDouble(offset++, values.getAsDouble(DbLockBox.COLUMNS.DROP_RATE.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLockBox.COLUMNS.EVENT_ID.getColumnName()));

            // bindString rejects null, so a missing version is stored as an empty string instead.
            // Because version is part of the primary key, two rows with the same id and no version
            // then collide rather than both being kept. SQLite lets NULLs repeat in a primary key
            // that is not an integer rowid alias.
            String str = values.getAsString(DbLockBox.COLUMNS.VERSION.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);
        }
    }

    /*
     * LootGroupLocation table
     */
    public static final class DbLootGroupLocation extends ModernWarContent {
        public static final String TABLE_NAME = "lootGroupLocation";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-lootgrouplocation";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-lootgrouplocation";

        public static enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            LOOT_GROUP_ID("lootGroupId", "loot_group_id"),
            /**
             * The column name and file name differ here (jobId and source_id), so mapping file
             * fields to columns must go through getFileName.
             */
            JOB_ID("jobId", "source_id"),
            MIN_LEVEL("minLevel", "min_level"),
            MAX_LEVEL("maxLevel", "max_level"),
            ACTION_TYPE("actionType", "action_type"),
            IS_IN_FIRST_AB_TEST_GROUP("isInFirstAbTestGroup", "ab_test_group"),
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            COLUMNS(String columnName, String fileName) {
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

        public static final String[] PROJECTION = {
                COLUMNS.ID.getColumnName(),
                COLUMNS.LOOT_GROUP_ID.getColumnName(),
                COLUMNS.JOB_ID.getColumnName(),
                COLUMNS.MIN_LEVEL.getColumnName(),
                COLUMNS.MAX_LEVEL.getColumnName(),
                COLUMNS.ACTION_TYPE.getColumnName(),
                COLUMNS.IS_IN_FIRST_AB_TEST_GROUP.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public DbLootGroupLocation() {
            super();
        }

        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(SQLiteDatabase db) {
            // This table uses the same (_id, version) composite key. actionType is the only text
            // column besides version.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName()
                    + " integer, " + COLUMNS.LOOT_GROUP_ID.getColumnName()
                    + " integer, " + COLUMNS.JOB_ID.getColumnName()
                    + " integer, " + COLUMNS.MIN_LEVEL.getColumnName()
                    + " integer, " + COLUMNS.MAX_LEVEL.getColumnName()
                    + " integer, " + COLUMNS.ACTION_TYPE.getColumnName()
                    + " text, " + COLUMNS.IS_IN_FIRST_AB_TEST_GROUP.getColumnName()
                    + " integer, " + COLUMNS.VERSION.getColumnName()
                    + " text, PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
            // Same drop-and-rebuild as the lock box table: all rows are lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString() {
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ");
            sb.append(DbLootGroupLocation.TABLE_NAME);
            sb.append(" ( ");
            sb.append(DbLootGroupLocation.COLUMNS.ID.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroupLocation.COLUMNS.LOOT_GROUP_ID.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroupLocation.COLUMNS.JOB_ID.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroupLocation.COLUMNS.MIN_LEVEL.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroupLocation.COLUMNS.MAX_LEVEL.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroupLocation.COLUMNS.ACTION_TYPE.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroupLocation.COLUMNS.IS_IN_FIRST_AB_TEST_GROUP.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroupLocation.COLUMNS.VERSION.getColumnName());
            sb.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");

            return sb.toString();
        }

        static void bindValuesInBulkInsert(final SQLiteStatement sqLiteStatement, final ContentValues values) {
            // Binds eight values in column order. ACTION_TYPE is the sixth, so it sits between
            // MAX_LEVEL and IS_IN_FIRST_AB_TEST_GROUP.
            int offset = 1;
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.ID.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.LOOT_GROUP_ID.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.JOB_ID.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.MIN_LEVEL.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.MAX_LEVEL.getColumnName()));

            // A missing action type is stored as an empty string, not SQL NULL, because bindString
            // rejects null. Queries testing IS NULL will not find it.
            String str = values.getAsString(DbLootGroupLocation.COLUMNS.ACTION_TYPE.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);

            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.IS_IN_FIRST_AB_TEST_GROUP.getColumnName()));

            str = values.getAsString(DbLootGroupLocation.COLUMNS.VERSION.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);
        }
    }

    /*
     * Loot table
     */
    public static final class DbLoot extends ModernWarContent {
        public static final String TABLE_NAME = "loot";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-loot";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-loot";

        public static enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            /**
             * The itemId column is filled from the file field loot_id, not a field named after the
             * column.
             */
            ITEM_ID("itemId", "loot_id"),
            LOOT_TYPE("lootType", "loot_type"),
            TAG("tag", "tag"),
            IS_AVAILABLE("isAvailable", "is_available"),
            LOOT_WEIGHT("lootWeight", "loot_weight"),
            QUANTITY("quantity", "quantity"),
            LOOT_GROUP_ID("lootGroupId", "loot_group_id"),
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            COLUMNS(String columnName, String fileName) {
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

        public static final String[] PROJECTION = {
                COLUMNS.ID.getColumnName(),
                COLUMNS.ITEM_ID.getColumnName(),
                COLUMNS.LOOT_TYPE.getColumnName(),
                COLUMNS.TAG.getColumnName(),
                COLUMNS.IS_AVAILABLE.getColumnName(),
                COLUMNS.LOOT_WEIGHT.getColumnName(),
                COLUMNS.QUANTITY.getColumnName(),
                COLUMNS.LOOT_GROUP_ID.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public DbLoot() {
            super();
        }

        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(SQLiteDatabase db) {
            // This table also uses the composite (_id, version) key. lootType and tag are text;
            // the other columns apart from version are integers.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName()
                    + " integer, " + COLUMNS.ITEM_ID.getColumnName()
                    + " integer, " + COLUMNS.LOOT_TYPE.getColumnName()
                    + " text, " + COLUMNS.TAG.getColumnName()
                    + " text, " + COLUMNS.IS_AVAILABLE.getColumnName()
                    + " integer, " + COLUMNS.LOOT_WEIGHT.getColumnName()
                    + " integer, " + COLUMNS.QUANTITY.getColumnName()
                    + " integer, " + COLUMNS.LOOT_GROUP_ID.getColumnName()
                    + " integer, " + COLUMNS.VERSION.getColumnName()
                    + " text, PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
            // Same drop-and-rebuild as the other tables: all rows are lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString() {
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ");
            sb.append(DbLoot.TABLE_NAME);
            sb.append(" ( ");
            sb.append(DbLoot.COLUMNS.ID.getColumnName());
            sb.append(", ");
            sb.append(DbLoot.COLUMNS.ITEM_ID.getColumnName());
            sb.append(", ");
            sb.append(DbLoot.COLUMNS.LOOT_TYPE.getColumnName());
            sb.append(", ");
            sb.append(DbLoot.COLUMNS.TAG.getColumnName());
            sb.append(", ");
            sb.append(DbLoot.COLUMNS.IS_AVAILABLE.getColumnName());
            sb.append(", ");
            sb.append(DbLoot.COLUMNS.LOOT_WEIGHT.getColumnName());
            sb.append(", ");
            sb.append(DbLoot.COLUMNS.QUANTITY.getColumnName());
            sb.append(", ");
            sb.append(DbLoot.COLUMNS.LOOT_GROUP_ID.getColumnName());
            sb.append(", ");
            sb.append(DbLoot.COLUMNS.VERSION.getColumnName());
            sb.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");

            return sb.toString();
        }

        static void bindValuesInBulkInsert(final SQLiteStatement sqLiteStatement, final ContentValues values) {
            // Binds nine values in column order. The two text columns, LOOT_TYPE and TAG, are
            // third and fourth, so they go between ITEM_ID and IS_AVAILABLE.
            int offset = 1;
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.ID.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.ITEM_ID.getColumnName()));

            // Missing lootType and tag values become empty strings rather than SQL NULL, since
            // bindString rejects null.
            String str = values.getAsString(DbLoot.COLUMNS.LOOT_TYPE.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);

            str = values.getAsString(DbLoot.COLUMNS.TAG.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);

            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.IS_AVAILABLE.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.LOOT_WEIGHT.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.QUANTITY.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.LOOT_GROUP_ID.getColumnName()));

            str = values.getAsString(DbLoot.COLUMNS.VERSION.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);
        }

    }

    /**
     * Loot group table. Its DROP_CHANCE is an integer column, unlike the real-typed DROP_RATE of
     * the lock box table.
     */
    public static final class DbLootGroup extends ModernWarContent {
        public static final String TABLE_NAME = "lootGroup";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-lootgroup";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-lootgroup";

        public static enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            DROP_CHANCE("dropChance", "drop_chance"),
            IS_AVAILABLE("isAvailable", "is_available"),
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            COLUMNS(String columnName, String fileName) {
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

        public static final String[] PROJECTION = {
                COLUMNS.ID.getColumnName(),
                COLUMNS.NAME.getColumnName(),
                COLUMNS.DROP_CHANCE.getColumnName(),
                COLUMNS.IS_AVAILABLE.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public DbLootGroup() {
            super();
        }

        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(SQLiteDatabase db) {
            // This table also uses the composite (_id, version) key. name is the only text column
            // besides version.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName()
                    + " integer, " + COLUMNS.NAME.getColumnName()
                    + " text, " + COLUMNS.DROP_CHANCE.getColumnName()
                    + " integer, " + COLUMNS.IS_AVAILABLE.getColumnName()
                    + " integer, " + COLUMNS.VERSION.getColumnName()
                    + " text, PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
            // Same drop-and-rebuild as the other tables: all rows are lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString() {
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ");
            sb.append(DbLootGroup.TABLE_NAME);
            sb.append(" ( ");
            sb.append(DbLootGroup.COLUMNS.ID.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroup.COLUMNS.NAME.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroup.COLUMNS.DROP_CHANCE.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroup.COLUMNS.IS_AVAILABLE.getColumnName());
            sb.append(", ");
            sb.append(DbLootGroup.COLUMNS.VERSION.getColumnName());
            sb.append(" ) VALUES (?, ?, ?, ?, ?)");

            return sb.toString();
        }

        static void bindValuesInBulkInsert(final SQLiteStatement sqLiteStatement, final ContentValues values) {
            // Binds five values in column order. NAME is second, so the text bind comes before
            // DROP_CHANCE and IS_AVAILABLE.
            int offset = 1;
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroup.COLUMNS.ID.getColumnName()));

            String str = values.getAsString(DbLootGroup.COLUMNS.NAME.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);

            // DROP_CHANCE is declared integer and bound as a long, so this table can hold only
            // whole-number chances.
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroup.COLUMNS.DROP_CHANCE.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroup.COLUMNS.IS_AVAILABLE.getColumnName()));

            str = values.getAsString(DbLootGroup.COLUMNS.VERSION.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);
        }
    }
}
