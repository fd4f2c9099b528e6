package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;

public abstract class ModernWarContent {
    /**
     * The constructor is private, so only the nested table classes can extend this type.
     */
    private ModernWarContent() {
    }

    /**
     * Each table's CONTENT_URI is this base followed by "/" and the table name.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

    public static final class BgLoaderData extends ModernWarContent {
        public BgLoaderData() {
            super();
        }

        public static final String TABLE_NAME = "bgLoaderData";

        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI
                + "/bgLoaderData");

        /**
         * These are the MIME types for the whole table (dir) and for a single row (item).
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/bg-loader-data";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/bg-loader-data";

        public static final String[] PLIST_PROJECTION = new String[] {
                COLUMNS.CURRENT_PLIST_LOADED.getColumnName(),
                COLUMNS.PREVIOUS_PLIST_LOADED.getColumnName(),
        };

        public static final String[] LEVEL_PROJECTION = new String[] {
                COLUMNS.CURRENT_LEVEL_LOADED.getColumnName(),
        };

        public static final String[] PLIST_IN_USE_PROJECTION = new String[] {
                COLUMNS.CURRENT_PLIST_IN_USE.getColumnName(),
        };

        // Base table columns
        public enum COLUMNS implements ColumnMetadata {
            /**
             * No column here has a file name, unlike the lookup tables below.
             */
            ID("_id", ""),
            CURRENT_PLIST_LOADED("currentPlistLoaded", ""),
            PREVIOUS_PLIST_LOADED("previousPlistLoaded", ""),
            CURRENT_LEVEL_LOADED("currentLevelLoaded", ""),
            CURRENT_PLIST_IN_USE("currentPlistInUse", "");

            private final String mColumnName;
            private final String mFileName;

            private COLUMNS(String cName, String fName) {
                mColumnName = cName;
                mFileName = fName;
            }

            @Override
            public int getIndex() {
                // getIndex is the ordinal, so the enum order must match PROJECTION and the table's
                // column order. Inserting or moving a constant shifts the index of every constant
                // after it.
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
         * Both indexes refer to PLIST_PROJECTION, in which CURRENT_PLIST_LOADED comes first and
         * PREVIOUS_PLIST_LOADED second.
         */
        public static final int CURRENT_PLIST_COLUMN = 0;
        public static final int PREVIOUS_PLIST_COLUMN = 1;
        /**
         * This 0 indexes LEVEL_PROJECTION, not the COLUMNS enum, where
         * CURRENT_LEVEL_LOADED.getIndex() would give 3. The same holds for the other *_COLUMN
         * constants, which each index their own projection array. Changing a projection's order
         * means updating these constants.
         */
        public static final int CURRENT_LEVEL_COLUMN = 0;
        public static final int CURRENT_PLIST_IN_USE_COLUMN = 0;

        public static void createTable(SQLiteDatabase db)
        {
            // _id autoincrements, but the seed row below gives it 1 explicitly.
            final String participants = " ("
                + COLUMNS.ID.getColumnName() + " integer primary key autoincrement, "
                + COLUMNS.CURRENT_PLIST_LOADED.getColumnName() + " text, "
                + COLUMNS.PREVIOUS_PLIST_LOADED.getColumnName() + " text, "
                + COLUMNS.CURRENT_LEVEL_LOADED.getColumnName() + " integer, "
                + COLUMNS.CURRENT_PLIST_IN_USE.getColumnName() + " text"
                + ");";

            db.execSQL("CREATE TABLE " + TABLE_NAME + participants);

            // Seed the single state row
            db.execSQL("INSERT INTO " + TABLE_NAME + " values (1, '', '', -1, '')");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // The upgrade ignores both version numbers. It drops every stored row and starts again
            // from the seed row.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }
    }

    /**
     * Table lookup for animationMap
     */
    public static final class DbAnimationMap extends ModernWarContent {
        public DbAnimationMap() {
            super();
        }

        public static final String TABLE_NAME = "animationMap";

        public static final Uri CONTENT_URI = Uri
                .parse(ModernWarContent.CONTENT_URI + "/animationMap");

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-animationmap";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-animationmap";

        public static final String[] PROJECTION = new String[] {
                COLUMNS.ID.getColumnName(),
                COLUMNS.TARGET_ACTION.getColumnName(),
                COLUMNS.PLAYER_ACTION.getColumnName(),
                COLUMNS.PLAYER_SOUND.getColumnName(),
                COLUMNS.TARGET_SOUND.getColumnName(),
                COLUMNS.ACTION_DISTANCE.getColumnName(),
                COLUMNS.ANIMATION_TYPE.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public static TableMetadata getMetadata() {
            // The metadata uses this table's URI and PROJECTION, with ID as the id column.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            TARGET_ACTION("targetAction", "target_action"),
            PLAYER_ACTION("playerAction", "player_action"),
            PLAYER_SOUND("playerSound", "player_sound"),
            TARGET_SOUND("targetSound", "target_sound"),
            ACTION_DISTANCE("actionDistance", "action_distance"),
            ANIMATION_TYPE("animationType", "animation_type"),
            /**
             * VERSION has an empty file name, unlike the other columns.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            private COLUMNS(String cName, String fName) {
                mColumnName = cName;
                mFileName = fName;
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

        public static void createTable(SQLiteDatabase db) {
            // The column order here matches COLUMNS and PROJECTION.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + COLUMNS.ID.getColumnName() + " integer, "
                + COLUMNS.TARGET_ACTION.getColumnName() + " text, "
                + COLUMNS.PLAYER_ACTION.getColumnName() + " text, "
                + COLUMNS.PLAYER_SOUND.getColumnName() + " text, "
                + COLUMNS.TARGET_SOUND.getColumnName() + " text, "
                + COLUMNS.ACTION_DISTANCE.getColumnName() + " integer, "
                + COLUMNS.ANIMATION_TYPE.getColumnName() + " text, "
                + COLUMNS.VERSION.getColumnName() + " text, "
                +"PRIMARY KEY ("+COLUMNS.ID.getColumnName() + ", "+ COLUMNS.VERSION.getColumnName()+")"
                + ");");

            // These indexes support lookups by targetAction and by animationType. They are created
            // again on every upgrade, because the table is dropped first.
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_targetAction " +"on "+ TABLE_NAME+"("+COLUMNS.TARGET_ACTION.getColumnName()+");");
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_animationType " +"on "+ TABLE_NAME+"("+COLUMNS.ANIMATION_TYPE.getColumnName()+");");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every row is dropped on upgrade, whatever the old and new versions are, so the table
            // has to be refilled by bulk insert.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString() {
            StringBuilder sArgs;
            // The eight placeholders match the eight columns listed below. The count must change
            // whenever a column is added or removed.
            sArgs = new StringBuilder("(?, ?, ?, ?, ?, ?, ?, ?)");
            return "INSERT INTO " + TABLE_NAME + " ( "
                + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.TARGET_ACTION.getColumnName() + ", "
                + COLUMNS.PLAYER_ACTION.getColumnName() + ", "
                + COLUMNS.PLAYER_SOUND.getColumnName() + ", "
                + COLUMNS.TARGET_SOUND.getColumnName() + ", "
                + COLUMNS.ACTION_DISTANCE.getColumnName() + ", "
                + COLUMNS.ANIMATION_TYPE.getColumnName() + ", "
                + COLUMNS.VERSION.getColumnName()
                + " ) VALUES " + sArgs;
        }

        /**
         * Values are bound in the same order as the columns in getBulkInsertString. Adding,
         * removing or reordering a column means changing both methods.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // SQLiteStatement bind indexes start at 1.
            int index = 1;
            // The ID and ACTION_DISTANCE values must be present. getAsLong returns null for a
            // missing key, and unboxing that null into bindLong throws a NullPointerException.
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
            String tmpstr;
            tmpstr = values.getAsString(COLUMNS.TARGET_ACTION.getColumnName());
            // A missing string is stored as "" rather than NULL. This also applies to version, so
            // a row with no version is keyed as (id, "").
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            tmpstr = values.getAsString(COLUMNS.PLAYER_ACTION.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            tmpstr = values.getAsString(COLUMNS.PLAYER_SOUND.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            tmpstr = values.getAsString(COLUMNS.TARGET_SOUND.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ACTION_DISTANCE.getColumnName()));
            tmpstr = values.getAsString(COLUMNS.ANIMATION_TYPE.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            tmpstr = values.getAsString(COLUMNS.VERSION.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
        }
    }

    /**
     * Table lookup for area
     */
    public static final class DbArea extends ModernWarContent {
        public DbArea() {
            super();
        }

        public static final String TABLE_NAME = "area";

        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/area");

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-area";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-area";

        public static final String[] PROJECTION = new String[] {
                COLUMNS.ID.getColumnName(),
                COLUMNS.NAME.getColumnName(),
                COLUMNS.AREA_TYPE.getColumnName(),
                COLUMNS.AREA_SUBTYPE.getColumnName(),
                COLUMNS.IS_COMING_SOON.getColumnName(),
                COLUMNS.UNLOCK_LEVEL.getColumnName(),
                COLUMNS.UNLOCK_GOAL.getColumnName(),
                COLUMNS.GOLD_COST.getColumnName(),
                COLUMNS.IS_AVAILABLE.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            AREA_TYPE("areaType", "area_type"),
            AREA_SUBTYPE("areaSubtype", "area_subtype"),
            IS_COMING_SOON("isComingSoon", "is_coming_soon"),
            UNLOCK_LEVEL("unlockLevel", "unlock_level"),
            UNLOCK_GOAL("unlockGoal", "unlock_goal"),
            GOLD_COST("goldCost", "gold_cost"),
            IS_AVAILABLE("isAvailable", "is_available"),
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            private COLUMNS(String cName, String fName) {
                mColumnName = cName;
                mFileName = fName;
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

        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + COLUMNS.ID.getColumnName() + " integer, "
                + COLUMNS.NAME.getColumnName() + " text, "
                + COLUMNS.AREA_TYPE.getColumnName() + " text, "
                + COLUMNS.AREA_SUBTYPE.getColumnName() + " text, "
                + COLUMNS.IS_COMING_SOON.getColumnName() + " integer, "
                + COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, "
                + COLUMNS.UNLOCK_GOAL.getColumnName() + " integer, "
                + COLUMNS.GOLD_COST.getColumnName() + " integer, "
                + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                + COLUMNS.VERSION.getColumnName() + " text, "
                +"PRIMARY KEY ("+COLUMNS.ID.getColumnName() + ", "+ COLUMNS.VERSION.getColumnName()+")"
                + ");");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading discards every stored area row.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString() {
            StringBuilder sArgs;
            // There are ten placeholders, one for each column listed below, in the same order.
            sArgs = new StringBuilder("(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            return "INSERT INTO " + TABLE_NAME + " ( "
                + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.NAME.getColumnName() + ", "
                + COLUMNS.AREA_TYPE.getColumnName() + ", "
                + COLUMNS.AREA_SUBTYPE.getColumnName() + ", "
                + COLUMNS.IS_COMING_SOON.getColumnName() + ", "
                + COLUMNS.UNLOCK_LEVEL.getColumnName() + ", "
                + COLUMNS.UNLOCK_GOAL.getColumnName() + ", "
                + COLUMNS.GOLD_COST.getColumnName() + ", "
                + COLUMNS.IS_AVAILABLE.getColumnName() + ", "
                + COLUMNS.VERSION.getColumnName()
                + " ) VALUES " + sArgs;
        }

        /**
         * Binding follows the column order of getBulkInsertString. The five numeric fields must
         * all be present, because a null from getAsLong cannot be unboxed.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
            String tmpstr;
            tmpstr = values.getAsString(COLUMNS.NAME.getColumnName());
            // A missing name, type, subtype or version is stored as "" rather than NULL.
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            tmpstr = values.getAsString(COLUMNS.AREA_TYPE.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            tmpstr = values.getAsString(COLUMNS.AREA_SUBTYPE.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_COMING_SOON.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.UNLOCK_GOAL.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            tmpstr = values.getAsString(COLUMNS.VERSION.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
        }
    }

    /**
     * Table lookup for areaBuilding
     */
    public static final class DbAreaBuilding extends ModernWarContent {
        public DbAreaBuilding() {
            super();
        }

        public static final String TABLE_NAME = "areaBuilding";

        public static final Uri CONTENT_URI = Uri
                .parse(ModernWarContent.CONTENT_URI + "/areaBuilding");

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-areabuilding";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-areabuilding";

        public static final String[] PROJECTION = new String[] {
                COLUMNS.ID.getColumnName(),
                COLUMNS.AREA_ID.getColumnName(),
                COLUMNS.BUILDING_ID.getColumnName(),
                COLUMNS.ISO_X.getColumnName(),
                COLUMNS.ISO_Y.getColumnName(),
                COLUMNS.ISO_DIRECTION.getColumnName(),
                COLUMNS.JOB_X.getColumnName(),
                COLUMNS.JOB_Y.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            AREA_ID("areaId", "area_id"),
            BUILDING_ID("buildingId", "building_id"),
            ISO_X("isoX", "iso_x"),
            ISO_Y("isoY", "iso_y"),
            ISO_DIRECTION("isoDirection", "iso_direction"),
            JOB_X("jobX", "job_x"),
            JOB_Y("jobY", "job_y"),
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            private COLUMNS(String cName, String fName) {
                mColumnName = cName;
                mFileName = fName;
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

        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + COLUMNS.ID.getColumnName() + " integer, "
                + COLUMNS.AREA_ID.getColumnName() + " integer, "
                + COLUMNS.BUILDING_ID.getColumnName() + " integer, "
                + COLUMNS.ISO_X.getColumnName() + " integer, "
                + COLUMNS.ISO_Y.getColumnName() + " integer, "
                + COLUMNS.ISO_DIRECTION.getColumnName() + " text, "
                + COLUMNS.JOB_X.getColumnName() + " integer, "
                + COLUMNS.JOB_Y.getColumnName() + " integer, "
                + COLUMNS.VERSION.getColumnName() + " text, "
                +"PRIMARY KEY ("+COLUMNS.ID.getColumnName() + ", "+ COLUMNS.VERSION.getColumnName()+")"
                + ");");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading discards every stored row.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        static String getBulkInsertString() {
            StringBuilder sArgs;
            // There are nine placeholders, matching the nine columns listed below.
            sArgs = new StringBuilder("(?, ?, ?, ?, ?, ?, ?, ?, ?)");
            return "INSERT INTO " + TABLE_NAME + " ( "
                + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.AREA_ID.getColumnName() + ", "
                + COLUMNS.BUILDING_ID.getColumnName() + ", "
                + COLUMNS.ISO_X.getColumnName() + ", "
                + COLUMNS.ISO_Y.getColumnName() + ", "
                + COLUMNS.ISO_DIRECTION.getColumnName() + ", "
                + COLUMNS.JOB_X.getColumnName() + ", "
                + COLUMNS.JOB_Y.getColumnName() + ", "
                + COLUMNS.VERSION.getColumnName()
                + " ) VALUES " + sArgs;
        }

        /**
         * Every column except isoDirection and version is bound with bindLong. The seven numeric
         * values therefore have to be present in values, or unboxing throws.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.BUILDING_ID.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_X.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_Y.getColumnName()));
            String tmpstr;
            tmpstr = values.getAsString(COLUMNS.ISO_DIRECTION.getColumnName());
            // isoDirection is a text column, unlike the other iso fields. A missing value is
            // stored as "".
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            stmt.bindLong(index++, values.getAsLong(COLUMNS.JOB_X.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.JOB_Y.getColumnName()));
            tmpstr = values.getAsString(COLUMNS.VERSION.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
        }
    }
}
