package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;

/**
 * Holds one nested class per table, each with its column enum, URI, MIME types, and the SQL for
 * create, upgrade and bulk insert.
 */
public abstract class ModernWarContent {

    /**
     * Base URI for all tables. Each table's CONTENT_URI appends its table name as a path segment,
     * e.g. this URI followed by "/npc".
     */
    public static final Uri CONTENT_URI = Uri.parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

    public static final class DbNpc extends ModernWarContent {
        public static final String TABLE_NAME = "npc";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/npc");

        public enum COLUMNS implements ColumnMetadata {
            /**
             * The name "_id" follows the Android cursor convention for the row id column.
             */
            ID("_id", "id"),
            NAME("name", "name"),
            AREA_ID("areaId", "area_id"),
            BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
            DEFENSE("defense", "defense"),
            GENDER("gender", "gender"),
            /**
             * SQLite has no boolean type, so flags are integer columns and are bound with
             * bindLong.
             */
            IS_AVAILABLE("isAvailable", "is_available"),
            NPC_OUTFIT_ID("npcOutfitId", "npc_outfit_id"),
            /**
             * VERSION is the second half of the primary key (see createTable).
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            COLUMNS(String column, String filename) {
                mColumnName = column;
                mFileName = filename;
            }

            @Override
            public int getIndex() {
                // The index is the enum ordinal, so the order of the constants must match
                // PROJECTION. Inserting or reordering a constant shifts every later index.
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
         * Builds a new TableMetadata on each call, with ID as the key column.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-npc";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-npc";

        /**
         * Listed in the order of the COLUMNS constants, so a column's position here equals its
         * getIndex().
         */
        public static final String[] PROJECTION = {
                COLUMNS.ID.getColumnName(),
                COLUMNS.NAME.getColumnName(),
                COLUMNS.AREA_ID.getColumnName(),
                COLUMNS.BASE_CACHE_KEY.getColumnName(),
                COLUMNS.DEFENSE.getColumnName(),
                COLUMNS.GENDER.getColumnName(),
                COLUMNS.IS_AVAILABLE.getColumnName(),
                COLUMNS.NPC_OUTFIT_ID.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public static void createTable(SQLiteDatabase db) {
            // The key is the pair (_id, version), so one id may appear once per version. Inserting
            // a pair that already exists fails, since the insert has no conflict clause. _id is
            // not declared INTEGER PRIMARY KEY, so it is an ordinary column and not an alias of
            // the rowid. Plain CREATE TABLE fails if the table already exists.
            db.execSQL("CREATE TABLE " + TABLE_NAME
                    + " ("
                    + COLUMNS.ID.getColumnName() + " integer, "
                    + COLUMNS.NAME.getColumnName() + " text, "
                    + COLUMNS.AREA_ID.getColumnName() + " integer, "
                    + COLUMNS.BASE_CACHE_KEY.getColumnName() + " text, "
                    + COLUMNS.DEFENSE.getColumnName() + " integer, "
                    + COLUMNS.GENDER.getColumnName() + " text, "
                    + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                    + COLUMNS.NPC_OUTFIT_ID.getColumnName() + " integer, "
                    + COLUMNS.VERSION.getColumnName() + " text"
                    + ", PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + ")"
                    + ");");
        }

        /**
         * from and to are ignored. Every upgrade drops the table with all its rows and recreates
         * it empty, so the data has to be loaded again afterwards. Dropping first is what lets
         * createTable run without hitting an existing table.
         */
        public static void upgradeTable(SQLiteDatabase sqLiteDatabase, int from, int to) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(sqLiteDatabase);
        }

        static String getBulkInsertString() {
            // Nine columns and nine placeholders. Adding a column means extending this list, the
            // placeholders, createTable, PROJECTION and bindValuesInBulkInsert together.
            return "INSERT INTO " + TABLE_NAME
                    + " ( "
                    + COLUMNS.ID.getColumnName() + ", "
                    + COLUMNS.NAME.getColumnName() + ", "
                    + COLUMNS.AREA_ID.getColumnName() + ", "
                    + COLUMNS.BASE_CACHE_KEY.getColumnName() + ", "
                    + COLUMNS.DEFENSE.getColumnName() + ", "
                    + COLUMNS.GENDER.getColumnName() + ", "
                    + COLUMNS.IS_AVAILABLE.getColumnName() + ", "
                    + COLUMNS.NPC_OUTFIT_ID.getColumnName() + ", "
                    + COLUMNS.VERSION.getColumnName() + ""
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds one row for the statement built by getBulkInsertString. The bind order here must
         * match that column list exactly. Swapping two lines writes values into the wrong columns
         * without any error when their types are compatible.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Missing string values are bound as empty strings
            int i = 1;
            // Every numeric column must be present in values. getAsLong returns null for a missing
            // or unparsable key, and unboxing that null for bindLong throws NullPointerException.
            // Binding indices start at 1, so i starts at 1 and each call moves it to the next
            // placeholder.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.NAME.getColumnName()) == null ? "" : values.getAsString(COLUMNS.NAME.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName()) == null ? "" : values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.DEFENSE.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.GENDER.getColumnName()) == null ? "" : values.getAsString(COLUMNS.GENDER.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.NPC_OUTFIT_ID.getColumnName()));
            // A missing version is bound as "". Two rows with the same id and no version then
            // share the key (id, ""), and the second insert violates the primary key.
            stmt.bindString(i++, values.getAsString(COLUMNS.VERSION.getColumnName()) == null ? "" : values.getAsString(COLUMNS.VERSION.getColumnName()));
        }
    }

    public static final class DbNpcOutfit extends ModernWarContent {
        public static final String TABLE_NAME = "npcOutfit";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/npcOutfit");

        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            GENDER("gender", "gender"),
            HAIR("hair", "hair"),
            TOP("top", "top"),
            BODY("body", "body"),
            BOTTOM("bottom", "bottom"),
            GLASSES("glasses", "glasses"),
            MASK("mask", "mask"),
            FACIAL_HAIR("facialHair", "facial_hair"),
            HAT("hat", "hat"),
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            COLUMNS(String column, String filename) {
                mColumnName = column;
                mFileName = filename;
            }

            @Override
            public int getIndex() {
                // The ordinal is the index, so constant order must match PROJECTION.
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

        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-npcoutfit";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-npcoutfit";

        public static final String[] PROJECTION = {
                COLUMNS.ID.getColumnName(),
                COLUMNS.GENDER.getColumnName(),
                COLUMNS.HAIR.getColumnName(),
                COLUMNS.TOP.getColumnName(),
                COLUMNS.BODY.getColumnName(),
                COLUMNS.BOTTOM.getColumnName(),
                COLUMNS.GLASSES.getColumnName(),
                COLUMNS.MASK.getColumnName(),
                COLUMNS.FACIAL_HAIR.getColumnName(),
                COLUMNS.HAT.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public static void createTable(SQLiteDatabase db) {
            // Same composite key (_id, version) as DbNpc, with the same failure on a duplicate
            // pair or an existing table.
            db.execSQL("CREATE TABLE " + TABLE_NAME
                    + " ("
                    + COLUMNS.ID.getColumnName() + " integer, "
                    + COLUMNS.GENDER.getColumnName() + " text, "
                    + COLUMNS.HAIR.getColumnName() + " text, "
                    + COLUMNS.TOP.getColumnName() + " text, "
                    + COLUMNS.BODY.getColumnName() + " text, "
                    + COLUMNS.BOTTOM.getColumnName() + " text, "
                    + COLUMNS.GLASSES.getColumnName() + " text, "
                    + COLUMNS.MASK.getColumnName() + " text, "
                    + COLUMNS.FACIAL_HAIR.getColumnName() + " text, "
                    + COLUMNS.HAT.getColumnName() + " text, "
                    + COLUMNS.VERSION.getColumnName() + " text"
                    + ", PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + ")"
                    + ");");
        }

        /**
         * Ignores from and to. Every upgrade drops all outfit rows and recreates the table empty.
         */
        public static void upgradeTable(SQLiteDatabase sqLiteDatabase, int from, int to) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(sqLiteDatabase);
        }

        static String getBulkInsertString() {
            // Eleven columns and eleven placeholders, kept in the same order as
            // bindValuesInBulkInsert.
            return "INSERT INTO " + TABLE_NAME
                    + " ( "
                    + COLUMNS.ID.getColumnName() + ", "
                    + COLUMNS.GENDER.getColumnName() + ", "
                    + COLUMNS.HAIR.getColumnName() + ", "
                    + COLUMNS.TOP.getColumnName() + ", "
                    + COLUMNS.BODY.getColumnName() + ", "
                    + COLUMNS.BOTTOM.getColumnName() + ", "
                    + COLUMNS.GLASSES.getColumnName() + ", "
                    + COLUMNS.MASK.getColumnName() + ", "
                    + COLUMNS.FACIAL_HAIR.getColumnName() + ", "
                    + COLUMNS.HAT.getColumnName() + ", "
                    + COLUMNS.VERSION.getColumnName() + ""
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Same rules as DbNpc.bindValuesInBulkInsert. Only _id is numeric here, so it is the only
         * field that must be present. Every other field falls back to "".
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Missing string values are bound as empty strings
            int i = 1;
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.GENDER.getColumnName()) == null ? "" : values.getAsString(COLUMNS.GENDER.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.HAIR.getColumnName()) == null ? "" : values.getAsString(COLUMNS.HAIR.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.TOP.getColumnName()) == null ? "" : values.getAsString(COLUMNS.TOP.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.BODY.getColumnName()) == null ? "" : values.getAsString(COLUMNS.BODY.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.BOTTOM.getColumnName()) == null ? "" : values.getAsString(COLUMNS.BOTTOM.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.GLASSES.getColumnName()) == null ? "" : values.getAsString(COLUMNS.GLASSES.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.MASK.getColumnName()) == null ? "" : values.getAsString(COLUMNS.MASK.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.FACIAL_HAIR.getColumnName()) == null ? "" : values.getAsString(COLUMNS.FACIAL_HAIR.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.HAT.getColumnName()) == null ? "" : values.getAsString(COLUMNS.HAT.getColumnName()));
            // A missing version becomes "" and collides on (id, "") just as in DbNpc.
            stmt.bindString(i++, values.getAsString(COLUMNS.VERSION.getColumnName()) == null ? "" : values.getAsString(COLUMNS.VERSION.getColumnName()));
        }
    }

    public static final class DbOutfitOption extends ModernWarContent {
        public static final String TABLE_NAME = "outfitOption";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/outfitOption");

        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            UNLOCK_LEVEL("unlockLevel", "unlock_level"),
            MONEY_COST("moneyCost", "money_cost"),
            GOLD_COST("goldCost", "gold_cost"),
            DISPLAY_ORDER("displayOrder", "display_order"),
            IS_IN_STORE("isInStore", "in_store"),
            IS_AVAILABLE("isAvailable", "is_available"),
            ASSET_DATA("assetData", "asset_data"),
            TYPE("type", "type"),
            DISPLAY_NAME("displayName", "display_name"),
            GENDER("gender", "gender"),
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            COLUMNS(String column, String filename) {
                mColumnName = column;
                mFileName = filename;
            }

            @Override
            public int getIndex() {
                // The ordinal is the index, so constant order must match PROJECTION.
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

        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-outfitoption";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-outfitoption";

        public static final String[] PROJECTION = {
                COLUMNS.ID.getColumnName(),
                COLUMNS.NAME.getColumnName(),
                COLUMNS.UNLOCK_LEVEL.getColumnName(),
                COLUMNS.MONEY_COST.getColumnName(),
                COLUMNS.GOLD_COST.getColumnName(),
                COLUMNS.DISPLAY_ORDER.getColumnName(),
                COLUMNS.IS_IN_STORE.getColumnName(),
                COLUMNS.IS_AVAILABLE.getColumnName(),
                COLUMNS.ASSET_DATA.getColumnName(),
                COLUMNS.TYPE.getColumnName(),
                COLUMNS.DISPLAY_NAME.getColumnName(),
                COLUMNS.GENDER.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public static void createTable(SQLiteDatabase db) {
            // Same composite key (_id, version) as the other tables.
            db.execSQL("CREATE TABLE " + TABLE_NAME
                    + " ("
                    + COLUMNS.ID.getColumnName() + " integer, "
                    + COLUMNS.NAME.getColumnName() + " text, "
                    + COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, "
                    + COLUMNS.MONEY_COST.getColumnName() + " integer, "
                    + COLUMNS.GOLD_COST.getColumnName() + " integer, "
                    + COLUMNS.DISPLAY_ORDER.getColumnName() + " integer, "
                    + COLUMNS.IS_IN_STORE.getColumnName() + " integer, "
                    + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                    + COLUMNS.ASSET_DATA.getColumnName() + " text, "
                    + COLUMNS.TYPE.getColumnName() + " text, "
                    + COLUMNS.DISPLAY_NAME.getColumnName() + " text, "
                    + COLUMNS.GENDER.getColumnName() + " text, "
                    + COLUMNS.VERSION.getColumnName() + " text"
                    + ", PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + ")"
                    + ");");
        }

        /**
         * Ignores from and to and loses every row, as in the other tables.
         */
        public static void upgradeTable(SQLiteDatabase sqLiteDatabase, int from, int to) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(sqLiteDatabase);
        }

        static String getBulkInsertString() {
            // Thirteen columns and thirteen placeholders. This list, createTable, PROJECTION and
            // the bind order must change together.
            return "INSERT INTO " + TABLE_NAME
                    + " ( "
                    + COLUMNS.ID.getColumnName() + ", "
                    + COLUMNS.NAME.getColumnName() + ", "
                    + COLUMNS.UNLOCK_LEVEL.getColumnName() + ", "
                    + COLUMNS.MONEY_COST.getColumnName() + ", "
                    + COLUMNS.GOLD_COST.getColumnName() + ", "
                    + COLUMNS.DISPLAY_ORDER.getColumnName() + ", "
                    + COLUMNS.IS_IN_STORE.getColumnName() + ", "
                    + COLUMNS.IS_AVAILABLE.getColumnName() + ", "
                    + COLUMNS.ASSET_DATA.getColumnName() + ", "
                    + COLUMNS.TYPE.getColumnName() + ", "
                    + COLUMNS.DISPLAY_NAME.getColumnName() + ", "
                    + COLUMNS.GENDER.getColumnName() + ", "
                    + COLUMNS.VERSION.getColumnName() + ""
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * The seven numeric fields, _id through isAvailable, must be present or unboxing throws
         * NullPointerException. The string fields fall back to "".
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Missing string values are bound as empty strings
            int i = 1;
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.NAME.getColumnName()) == null ? "" : values.getAsString(COLUMNS.NAME.getColumnName()));
            // Costs, level and display order are bound as 64-bit integers into integer columns.
            // The flags isInStore and isAvailable follow the same path.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.ASSET_DATA.getColumnName()) == null ? "" : values.getAsString(COLUMNS.ASSET_DATA.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.TYPE.getColumnName()) == null ? "" : values.getAsString(COLUMNS.TYPE.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.DISPLAY_NAME.getColumnName()) == null ? "" : values.getAsString(COLUMNS.DISPLAY_NAME.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.GENDER.getColumnName()) == null ? "" : values.getAsString(COLUMNS.GENDER.getColumnName()));
            // A missing version becomes "" and collides on (id, "") as in the other tables.
            stmt.bindString(i++, values.getAsString(COLUMNS.VERSION.getColumnName()) == null ? "" : values.getAsString(COLUMNS.VERSION.getColumnName()));
        }
    }

}
