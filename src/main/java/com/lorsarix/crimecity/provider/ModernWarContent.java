/*
 * Defines the SQLite schema and content URIs for a content provider of game data, with one nested
 * class per table. Each nested class pairs a table name and a URI, built from the shared base URI,
 * with a COLUMNS enum whose constants give the SQL column name, a second key returned by
 * getFileName, and an index equal to the constant's ordinal. Each class's static createTable
 * builds the DDL from those names. Its upgradeTable drops and recreates the table, so an upgrade
 * discards all stored rows. Every table except bgLoaderData keys rows on the pair (_id, version)
 * and offers getBulkInsertString and bindValuesInBulkInsert, which work as a pair: the first
 * yields an INSERT with one ? per column, and the second binds one ContentValues row into that
 * statement in the same column order.
 */
package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;
import android.content.ContentResolver;

/**
 * Abstract and closed to outside code: its only constructor is private, so only the classes nested
 * here can extend it. It holds no instance state, only the base URI from which every table URI
 * below is built.
 */
public abstract class ModernWarContent {
    /**
     * Although private, this constructor is reachable from each nested class's super() call
     * because they all sit inside the same top-level class.
     */
    private ModernWarContent() {
    }

    /**
     * Base content URI. Each table's CONTENT_URI is this Uri's string form followed by a slash and
     * a path segment; for example, the first table's URI ends in /bgLoaderData.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

    /**
     * A state table rather than versioned game data. It has an autoincrement key and no version
     * column, it lacks getMetadata and the bulk-insert helpers, and it is read through three short
     * projections whose column positions are fixed by the int constants further down.
     */
    public static final class BgLoaderData extends ModernWarContent {
        /**
         * Public no-argument constructor. Every member used from this class is static, so an
         * instance carries nothing.
         */
        public BgLoaderData() {
            super();
        }

        /**
         * Shared by the CREATE TABLE, the positional seed INSERT and the DROP in upgradeTable, so
         * all three always target the same table.
         */
        public static final String TABLE_NAME = "bgLoaderData";

        /**
         * Concatenates the base Uri's text with /bgLoaderData and parses the result into a
         * separate Uri; the segment is typed out rather than taken from TABLE_NAME, so both must
         * be edited together.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI
                + "/bgLoaderData");

        /**
         * MIME type for a set of rows in the platform's vnd.android.cursor.dir form. The line
         * below gives the matching vnd.android.cursor.item form for a single row.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/bg-loader-data";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/bg-loader-data";

        /**
         * Two-column projection for the loaded plist names. A cursor opened with it has
         * currentPlistLoaded at position 0 and previousPlistLoaded at position 1, the values held
         * by CURRENT_PLIST_COLUMN and PREVIOUS_PLIST_COLUMN.
         */
        public static final String[] PLIST_PROJECTION = new String[] {
                COLUMNS.CURRENT_PLIST_LOADED.getColumnName(),
                COLUMNS.PREVIOUS_PLIST_LOADED.getColumnName(),
        };

        /**
         * One-column projection. Its only column, currentLevelLoaded, is read at position
         * CURRENT_LEVEL_COLUMN, which is 0.
         */
        public static final String[] LEVEL_PROJECTION = new String[] {
                COLUMNS.CURRENT_LEVEL_LOADED.getColumnName(),
        };

        /**
         * One-column projection for the plist in use, read at CURRENT_PLIST_IN_USE_COLUMN, which
         * is also 0.
         */
        public static final String[] PLIST_IN_USE_PROJECTION = new String[] {
                COLUMNS.CURRENT_PLIST_IN_USE.getColumnName(),
        };

        // Base table columns
        public enum COLUMNS implements ColumnMetadata {
            /**
             * Every constant here has an empty file name; only the column names reach the DDL and
             * the projections.
             */
            ID("_id", ""),
            CURRENT_PLIST_LOADED("currentPlistLoaded", ""),
            PREVIOUS_PLIST_LOADED("previousPlistLoaded", ""),
            CURRENT_LEVEL_LOADED("currentLevelLoaded", ""),
            CURRENT_PLIST_IN_USE("currentPlistInUse", "");

            /**
             * Name used in SQL and in the projections, set once per constant by the constructor
             * and never changed.
             */
            private final String mColumnName;
            /**
             * Second key exposed through getFileName; it is blank for all five constants of this
             * enum.
             */
            private final String mFileName;

            /**
             * Enum constructors run once per constant when COLUMNS is first touched. That happens
             * during the static initialization of the projections above, so the names are ready
             * before any projection array is filled.
             */
            private COLUMNS(String cName, String fName) {
                mColumnName = cName;
                mFileName = fName;
            }

            @Override
            public int getIndex() {
                // Returns the ordinal, which is the column's position in the full table layout: ID
                // is 0, CURRENT_PLIST_LOADED is 1, and so on up to CURRENT_PLIST_IN_USE at 4. This
                // differs from the positions in the short projections, where CURRENT_PLIST_LOADED
                // sits at 0, so reading those cursors relies on the int constants below instead.
                return ordinal();
            }

            @Override
            public String getColumnName() {
                return mColumnName;
            }

            @Override
            public String getFileName() {
                // Always yields the empty string for this table, since every constant above passes
                // "" as its second argument.
                return mFileName;
            }
        }

        /**
         * Positions inside the projections, not enum ordinals. CURRENT_PLIST_COLUMN (0) and
         * PREVIOUS_PLIST_COLUMN (1) index PLIST_PROJECTION; the two constants after them index
         * their own one-column projections. Reordering or extending a projection means updating
         * the matching constant.
         */
        public static final int CURRENT_PLIST_COLUMN = 0;
        public static final int PREVIOUS_PLIST_COLUMN = 1;
        /**
         * Shares the value 0 with CURRENT_PLIST_IN_USE_COLUMN because each indexes a different
         * one-column projection, not the table itself.
         */
        public static final int CURRENT_LEVEL_COLUMN = 0;
        public static final int CURRENT_PLIST_IN_USE_COLUMN = 0;

        /**
         * Creates the table and immediately inserts its one row, so a freshly created table
         * already holds row _id 1. The seed INSERT names no columns, so its five values (1, '',
         * '', -1, '') map by position onto _id, the two loaded plist names, the level and the
         * plist in use. Adding a column to the DDL therefore also requires adding a value to that
         * INSERT.
         */
        public static void createTable(SQLiteDatabase db)
        {
            // Column definitions in declaration order: _id as an autoincrementing integer primary
            // key, the loaded and in-use plist names as text, and the loaded level as integer. The
            // string starts with " (" so it can follow the table name directly.
            final String participants = " ("
                + COLUMNS.ID.getColumnName() + " integer primary key autoincrement, "
                + COLUMNS.CURRENT_PLIST_LOADED.getColumnName() + " text, "
                + COLUMNS.PREVIOUS_PLIST_LOADED.getColumnName() + " text, "
                + COLUMNS.CURRENT_LEVEL_LOADED.getColumnName() + " integer, "
                + COLUMNS.CURRENT_PLIST_IN_USE.getColumnName() + " text"
                + ");";

            // Produces CREATE TABLE bgLoaderData (_id integer primary key autoincrement,
            // currentPlistLoaded text, previousPlistLoaded text, currentLevelLoaded integer,
            // currentPlistInUse text);. Without IF NOT EXISTS it throws when the table is already
            // present, so it only runs on a database lacking the table or after the drop below.
            db.execSQL("CREATE TABLE " + TABLE_NAME + participants);

            // Seed the single state row
            db.execSQL("INSERT INTO " + TABLE_NAME + " values (1, '', '', -1, '')");
        }

        /**
         * Ignores both version numbers. Every upgrade drops the table and rebuilds it through
         * createTable, which reseeds row 1 with empty strings and level -1, so any state stored
         * before the upgrade is lost.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // IF EXISTS makes the drop a no-op when the table is absent, so an upgrade also
            // succeeds on a database where the table was never created.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreating after the drop restores the seeded row. Calling createTable without the
            // drop would throw, because the CREATE TABLE would meet the existing table.
            createTable(db);
        }
    }

    /**
     * Table lookup for animationMap
     */
    public static final class DbAnimationMap extends ModernWarContent {
        /**
         * Creates an empty instance; the table definition itself is entirely static.
         */
        public DbAnimationMap() {
            super();
        }

        /**
         * Used by the DDL, both index names, the drop and the bulk INSERT, so renaming it renames
         * all of them together.
         */
        public static final String TABLE_NAME = "animationMap";

        /**
         * Parses the base URI's text plus /animationMap. The segment matches TABLE_NAME but is
         * written separately, so the two are kept equal by hand.
         */
        public static final Uri CONTENT_URI = Uri
                .parse(ModernWarContent.CONTENT_URI + "/animationMap");

        /**
         * MIME types for a directory of animation-map rows and for a single row, in the
         * vnd.android.cursor forms.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-animationmap";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-animationmap";

        /**
         * All eight columns in enum order, so a cursor opened with it places each column at its
         * getIndex value: _id at 0, actionDistance at 5, animationType at 6 and version at 7.
         */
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

        /**
         * Builds a fresh TableMetadata on every call from the URI, the full projection and the ID
         * column; nothing is cached between calls.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        /**
         * Maps each SQL column to a snake_case key returned by getFileName, for example
         * targetAction to target_action. The enum order is also the projection order and the
         * insert order.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            TARGET_ACTION("targetAction", "target_action"),
            PLAYER_ACTION("playerAction", "player_action"),
            PLAYER_SOUND("playerSound", "player_sound"),
            TARGET_SOUND("targetSound", "target_sound"),
            ACTION_DISTANCE("actionDistance", "action_distance"),
            ANIMATION_TYPE("animationType", "animation_type"),
            /**
             * VERSION alone has an empty file key, yet it is part of the primary key and is bound
             * on every insert.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            /**
             * Stores both names; since both fields are final, each constant is immutable after
             * construction.
             */
            private COLUMNS(String cName, String fName) {
                mColumnName = cName;
                mFileName = fName;
            }

            @Override
            public int getIndex() {
                // The index is the ordinal, from 0 for ID to 7 for VERSION. It equals the position
                // in PROJECTION because both list the columns in the same order.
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
         * _id is a plain integer, not autoincrement, so ids come from the inserted data. The table
         * key is the pair (_id, version), so one id may appear once per distinct version string; a
         * second row with the same pair violates the key and that insert fails.
         */
        public static void createTable(SQLiteDatabase db) {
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

            // Adds the index animationMap_targetAction on targetAction. Dropping the table in
            // upgradeTable also drops its indexes, so recreating this one under the same name does
            // not clash.
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_targetAction " +"on "+ TABLE_NAME+"("+COLUMNS.TARGET_ACTION.getColumnName()+");");
            // Second index, animationMap_animationType, on animationType. It must come after the
            // CREATE TABLE, since CREATE INDEX on a missing table throws.
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_animationType " +"on "+ TABLE_NAME+"("+COLUMNS.ANIMATION_TYPE.getColumnName()+");");
        }

        /**
         * Ignores both version arguments and rebuilds from scratch, leaving the table and its two
         * indexes empty until rows are inserted again.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * Returns INSERT INTO animationMap ( _id, targetAction, playerAction, playerSound,
         * targetSound, actionDistance, animationType, version ) VALUES (?, ?, ?, ?, ?, ?, ?, ?).
         * The column list, the eight markers and the bind order below must change together.
         */
        static String getBulkInsertString() {
            StringBuilder sArgs;
            // A fixed group of eight markers, one per listed column, appended through its toString
            // when concatenated into the statement.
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
         * Fills a statement compiled from getBulkInsertString with one row. The nth bind call
         * fills the nth listed column, so this sequence mirrors that list exactly; binding the
         * next row over these values lets one compiled statement serve many rows.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // SQLite parameter indexes start at 1; after the eighth post-increment, index stands
            // at 9.
            int index = 1;
            // getAsLong returns null when the key is absent or its value cannot be turned into a
            // number, and unboxing that null for bindLong throws NullPointerException. Every row
            // must therefore carry _id and actionDistance.
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
            // One local reused for each text column in turn.
            String tmpstr;
            tmpstr = values.getAsString(COLUMNS.TARGET_ACTION.getColumnName());
            // Replaces a missing value with an empty string, so text columns filled through this
            // path hold '' rather than NULL.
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
            // actionDistance is the only numeric column besides _id. getAsLong truncates a Double
            // such as 2.7 to 2, matching the integer column it fills.
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ACTION_DISTANCE.getColumnName()));
            tmpstr = values.getAsString(COLUMNS.ANIMATION_TYPE.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            // A missing version is bound as '', so every row without one shares the version '' and
            // two such rows with the same _id collide on the primary key.
            tmpstr = values.getAsString(COLUMNS.VERSION.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
        }
    }

    /**
     * Table lookup for area
     */
    public static final class DbArea extends ModernWarContent {
        /**
         * Creates an empty instance; all table behaviour lives in static members.
         */
        public DbArea() {
            super();
        }

        /**
         * Name shared by the DDL, the DROP and the bulk INSERT.
         */
        public static final String TABLE_NAME = "area";

        /**
         * The base URI's text plus /area, parsed into its own Uri; the segment matches TABLE_NAME
         * by hand.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/area");

        /**
         * MIME types for a set of area rows and for a single row.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-area";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-area";

        /**
         * All ten columns in enum order, so cursor positions equal getIndex values: name at 1,
         * isComingSoon at 4, goldCost at 7 and version at 9.
         */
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

        /**
         * New TableMetadata per call, built from the area URI, the full projection and the ID
         * column.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        /**
         * Column names are camelCase for SQL and file keys are snake_case, for example
         * isComingSoon with is_coming_soon; the order of constants fixes every index.
         */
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
            /**
             * Empty file key for VERSION, the second half of the primary key.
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
                // Ordinal 0 for ID through 9 for VERSION, equal to each column's position in
                // PROJECTION.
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
         * name, areaType and areaSubtype are text, version is text, and everything else is
         * integer. The composite key (_id, version) lets an area id appear once per version.
         * Unlike some tables here, no index is created.
         */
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

        /**
         * Always drops and rebuilds, discarding every area row regardless of the versions passed.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * Yields INSERT INTO area ( _id, name, areaType, areaSubtype, isComingSoon, unlockLevel,
         * unlockGoal, goldCost, isAvailable, version ) VALUES followed by the ten-marker group.
         */
        static String getBulkInsertString() {
            StringBuilder sArgs;
            // Ten markers, one per column in the list. SQLite refuses to compile an INSERT whose
            // value count differs from its column count, so the two must stay equal.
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
         * Binds one area row in the INSERT's column order: _id, the three text columns, the five
         * numeric columns, then version.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            // Throws NullPointerException through unboxing when _id is missing or not numeric,
            // before anything else is bound.
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
            String tmpstr;
            // An empty string stands in for a missing name; the area type and subtype below get
            // the same treatment.
            tmpstr = values.getAsString(COLUMNS.NAME.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            tmpstr = values.getAsString(COLUMNS.AREA_TYPE.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            tmpstr = values.getAsString(COLUMNS.AREA_SUBTYPE.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            // The flag columns go through getAsLong, which converts numbers and numeric text.
            // isComingSoon and isAvailable must be supplied in one of those forms, and a missing
            // one fails on unboxing just like _id.
            stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_COMING_SOON.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.UNLOCK_GOAL.getColumnName()));
            // goldCost is bound as a long, matching its integer column; a fractional value is
            // truncated by getAsLong.
            stmt.bindLong(index++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            // A missing version becomes '', so all unversioned rows share one version value and
            // must differ in _id.
            tmpstr = values.getAsString(COLUMNS.VERSION.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
        }
    }

    /**
     * Table lookup for areaBuilding
     */
    public static final class DbAreaBuilding extends ModernWarContent {
        /**
         * Empty instance; everything used on this table is static.
         */
        public DbAreaBuilding() {
            super();
        }

        /**
         * Name used by the DDL, the drop and the bulk INSERT.
         */
        public static final String TABLE_NAME = "areaBuilding";

        /**
         * The base URI's text plus /areaBuilding, kept equal to TABLE_NAME by hand.
         */
        public static final Uri CONTENT_URI = Uri
                .parse(ModernWarContent.CONTENT_URI + "/areaBuilding");

        /**
         * MIME types for area-building rows and for one such row.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-areabuilding";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-areabuilding";

        /**
         * Nine columns in enum order: areaId at 1, buildingId at 2, isoX and isoY at 3 and 4,
         * isoDirection at 5, jobX and jobY at 6 and 7, and version at 8.
         */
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

        /**
         * Fresh TableMetadata per call from URI, projection and ID column.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        /**
         * Each constant pairs a camelCase column with a snake_case key. getIndex uses the ordinal,
         * so the order here fixes the projection positions above.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            AREA_ID("areaId", "area_id"),
            BUILDING_ID("buildingId", "building_id"),
            ISO_X("isoX", "iso_x"),
            ISO_Y("isoY", "iso_y"),
            ISO_DIRECTION("isoDirection", "iso_direction"),
            JOB_X("jobX", "job_x"),
            JOB_Y("jobY", "job_y"),
            /**
             * VERSION has no file key but still forms half of the primary key.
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
                // Ordinal index, from 0 for ID to 8 for VERSION.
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
         * Every column is integer except isoDirection and version, which are text. The key is
         * (_id, version), and no index is built for this table.
         */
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

        /**
         * Rebuilds unconditionally; oldVersion and newVersion are not consulted.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * INSERT over the nine columns with nine markers, in the order that bindValuesInBulkInsert
         * follows.
         */
        static String getBulkInsertString() {
            StringBuilder sArgs;
            // Nine markers for nine columns; adding a column means adding a marker here and a bind
            // call below.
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
         * Binds five numbers, the direction text, two more numbers and the version, following the
         * INSERT's column list.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            // Each getAsLong result is unboxed, so a row missing any of the seven numeric keys
            // throws NullPointerException part way through binding, with the earlier parameters
            // already set on the statement.
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.BUILDING_ID.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_X.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_Y.getColumnName()));
            // Declared only when the first text column is reached, then reused for version.
            String tmpstr;
            tmpstr = values.getAsString(COLUMNS.ISO_DIRECTION.getColumnName());
            // A missing isoDirection is stored as '' instead of NULL.
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
            // jobX and jobY are bound after the text column, matching their place after
            // isoDirection in the column list.
            stmt.bindLong(index++, values.getAsLong(COLUMNS.JOB_X.getColumnName()));
            stmt.bindLong(index++, values.getAsLong(COLUMNS.JOB_Y.getColumnName()));
            // A missing version becomes '', the same version value for every such row.
            tmpstr = values.getAsString(COLUMNS.VERSION.getColumnName());
            tmpstr = tmpstr != null ? tmpstr : "";
            stmt.bindString(index++, tmpstr);
        }
    }

    /**
     * Table definitions for the Modern War content provider: the area flag, area mastery reward,
     * area property and bonus carrier tables, with their column enums and bulk insert helpers.
     */
    public static final class DbAreaFlag extends ModernWarContent {
        /**
         * Private path segment with the same text as TABLE_NAME. The URI is built from this and
         * the SQL from TABLE_NAME, so the two are changed together.
         */
        private static final String ENDPOINT = "areaFlag";
        /**
         * The base URI's text, a slash and ENDPOINT, giving a URI ending in /areaFlag.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + ENDPOINT);
        /**
         * MIME types for area-flag rows and for a single row.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-areaflag";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-areaflag";
        /**
         * Six columns in enum order: areaId at 1, isoHeight at 2, isoWidth at 3, flagsRaw at 4 and
         * version at 5.
         */
        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.AREA_ID.getColumnName(),
            COLUMNS.ISO_HEIGHT.getColumnName(),
            COLUMNS.ISO_WIDTH.getColumnName(),
            COLUMNS.FLAGS_RAW.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };
        /**
         * A compile-time constant, so declaring it after the fields above has no effect on their
         * initialization.
         */
        public static final String TABLE_NAME = "areaFlag";
        
        /**
         * Each constant pairs an SQL column with a key; FLAGS_RAW is paired with flags rather than
         * flags_raw.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID ("_id", "id"),
            AREA_ID ("areaId", "area_id"),
            ISO_HEIGHT ("isoHeight", "iso_height"),
            ISO_WIDTH ("isoWidth", "iso_width"),
            /**
             * Stored as text, unlike the numeric size columns before it.
             */
            FLAGS_RAW ("flagsRaw", "flags"),
            /**
             * Empty key; VERSION still forms half of the primary key.
             */
            VERSION ("version", "");


            /**
             * Enum constructors are implicitly private even without the modifier, so no code
             * outside the enum can create constants.
             */
            COLUMNS (String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 for ID to 5 for VERSION, matching the positions in PROJECTION.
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

            /**
             * Declared after the methods that read them; field placement inside an enum body does
             * not affect when the constructor assigns them.
             */
            private final String mColumnName;
            private final String mFileName;

        }

        /**
         * Empty instance; the behaviour is static.
         */
        public DbAreaFlag () {
            super();
        }

        /**
         * New TableMetadata per call from URI, projection and ID column.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(
                CONTENT_URI,
                PROJECTION,
                COLUMNS.ID
            );
        }

        /**
         * Builds CREATE TABLE areaFlag (_id integer, areaId integer, isoHeight integer, isoWidth
         * integer, flagsRaw text, version text, PRIMARY KEY (_id, version)); as one string.
         */
        public static void createTable(SQLiteDatabase db) {
            String sb = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMNS.ID.getColumnName() + " integer, " +
                COLUMNS.AREA_ID.getColumnName() + " integer, " +
                COLUMNS.ISO_HEIGHT.getColumnName() + " integer, " +
                COLUMNS.ISO_WIDTH.getColumnName() + " integer, " +
                COLUMNS.FLAGS_RAW.getColumnName() + " text, " +
                COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));";
            // Throws if the table exists, so it is only reached on a fresh database or after the
            // drop in upgradeTable.
            db.execSQL(sb);
        }

        /**
         * Drops and recreates; the version numbers are unused.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * INSERT over the six columns, ending in six markers, in the order bindValuesInBulkInsert
         * binds.
         */
        static String getBulkInsertString () {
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

                        /**
                         * Binds four numbers, then flagsRaw and version as text.
                         */
                        static void bindValuesInBulkInsert (SQLiteStatement stmt, ContentValues values) {
                            int index = 1;
                            // A missing or non-numeric _id makes the unboxing for bindLong throw
                            // NullPointerException; the same holds for areaId and both sizes.
                            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_HEIGHT.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_WIDTH.getColumnName()));
        // A missing flagsRaw is bound as ''. getAsString returns the toString of any other stored
        // type, so a number supplied here is stored as its text.
        String flagsRaw = values.getAsString(COLUMNS.FLAGS_RAW.getColumnName());
                                        stmt.bindString(index++, flagsRaw != null ? flagsRaw : "");
        // A missing version is bound as '', so unversioned rows share one version and collide when
        // their _id repeats.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
                                        stmt.bindString(index++, version != null ? version : "");
        
                        }
    }

    /**
     * Thirteen-column versioned table whose rows hold an area id, a mastery level, five reward
     * amounts, an availability flag, and a typed reward id with a quantity.
     */
    public static final class DbAreaMasteryReward extends ModernWarContent {
        /**
         * Path segment used only for CONTENT_URI; its text matches TABLE_NAME.
         */
        private static final String ENDPOINT = "areaMasteryReward";
        /**
         * The base URI's text plus /areaMasteryReward.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + ENDPOINT);
        /**
         * MIME types for mastery-reward rows.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-areamasteryreward";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-areamasteryreward";
        /**
         * Thirteen columns in enum order: masteryLevel at 2, the five reward amounts at 3 to 7,
         * isAvailable at 8, rewardType at 9, rewardId at 10, rewardQuantity at 11 and version at
         * 12.
         */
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
        /**
         * Compile-time constant used in the SQL strings only.
         */
        public static final String TABLE_NAME = "areaMasteryReward";
        
        /**
         * Most file keys here carry an area_mastery_ prefix, for example goldReward maps to
         * area_mastery_gold_reward, while areaId, masteryLevel and isAvailable keep plain keys.
         */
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
            /**
             * Empty key for VERSION.
             */
            VERSION ("version", "");


            /**
             * Implicitly private constructor storing both names.
             */
            COLUMNS (String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 12, matching PROJECTION.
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

            /**
             * Both final, assigned once by the constructor.
             */
            private final String mColumnName;
            private final String mFileName;

        }

        /**
         * Empty instance.
         */
        public DbAreaMasteryReward () {
            super();
        }

        /**
         * Fresh TableMetadata per call.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(
                CONTENT_URI,
                PROJECTION,
                COLUMNS.ID
            );
        }

        /**
         * Every column is integer except rewardType and version, which are text; (_id, version) is
         * the key.
         */
        public static void createTable(SQLiteDatabase db) {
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
            // Runs the DDL; no index is created for this table.
            db.execSQL(sb);
        }

        /**
         * Ignores versions and rebuilds, emptying the table.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * INSERT over the thirteen columns with thirteen markers.
         */
        static String getBulkInsertString () {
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

                        /**
                         * Binds nine numbers, rewardType as text, two more numbers, then version
                         * as text, in the INSERT's order.
                         */
                        static void bindValuesInBulkInsert (SQLiteStatement stmt, ContentValues values) {
                            int index = 1;
                            // A missing _id throws NullPointerException on unboxing before the
                            // statement is otherwise touched.
                            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        // Each reward amount must be present. getAsLong also accepts numeric text such as "250",
        // which it parses to 250.
        stmt.bindLong(index++, values.getAsLong(COLUMNS.MASTERY_LEVEL.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.EXPERIENCE_REWARD.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.GOLD_REWARD.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.MONEY_REWARD.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.RESPECT_REWARD.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.SKILL_POINT_REWARD.getColumnName()));
        // isAvailable is bound as a number, like the amounts before it.
        stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        // A missing rewardType is bound as ''.
        String rewardType = values.getAsString(COLUMNS.REWARD_TYPE.getColumnName());
                                        stmt.bindString(index++, rewardType != null ? rewardType : "");
        // rewardId and rewardQuantity follow the text column, in the same place as in the column
        // list.
        stmt.bindLong(index++, values.getAsLong(COLUMNS.REWARD_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.REWARD_QUANTITY.getColumnName()));
        // A missing version becomes ''.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
                                        stmt.bindString(index++, version != null ? version : "");
        
                        }
    }

    /**
     * Seven-column versioned table whose rows hold an area id, a prop id, two iso coordinates and
     * a direction.
     */
    public static final class DbAreaProp extends ModernWarContent {
        /**
         * Path segment used only in CONTENT_URI.
         */
        private static final String ENDPOINT = "areaProp";
        /**
         * The base URI's text plus /areaProp.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + ENDPOINT);
        /**
         * MIME types for area-prop rows and for one row.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-areaprop";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-areaprop";
        /**
         * Seven columns: areaId at 1, propId at 2, isoX at 3, isoY at 4, isoDirection at 5 and
         * version at 6.
         */
        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.AREA_ID.getColumnName(),
            COLUMNS.PROP_ID.getColumnName(),
            COLUMNS.ISO_X.getColumnName(),
            COLUMNS.ISO_Y.getColumnName(),
            COLUMNS.ISO_DIRECTION.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };
        /**
         * Name for the DDL, the drop and the insert.
         */
        public static final String TABLE_NAME = "areaProp";
        
        /**
         * Column and key pairs, for example propId with prop_id.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID ("_id", "id"),
            AREA_ID ("areaId", "area_id"),
            PROP_ID ("propId", "prop_id"),
            ISO_X ("isoX", "iso_x"),
            ISO_Y ("isoY", "iso_y"),
            ISO_DIRECTION ("isoDirection", "iso_direction"),
            /**
             * No key for VERSION.
             */
            VERSION ("version", "");


            /**
             * Implicitly private constructor.
             */
            COLUMNS (String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 6.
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

            /**
             * Final fields assigned in the constructor.
             */
            private final String mColumnName;
            private final String mFileName;

        }

        /**
         * Empty instance.
         */
        public DbAreaProp () {
            super();
        }

        /**
         * New TableMetadata per call.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(
                CONTENT_URI,
                PROJECTION,
                COLUMNS.ID
            );
        }

        /**
         * Five integers plus isoDirection and version as text, with the composite key (_id,
         * version) and no index.
         */
        public static void createTable(SQLiteDatabase db) {
            String sb = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMNS.ID.getColumnName() + " integer, " +
                COLUMNS.AREA_ID.getColumnName() + " integer, " +
                COLUMNS.PROP_ID.getColumnName() + " integer, " +
                COLUMNS.ISO_X.getColumnName() + " integer, " +
                COLUMNS.ISO_Y.getColumnName() + " integer, " +
                COLUMNS.ISO_DIRECTION.getColumnName() + " text, " +
                COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));";
            // Throws if the table already exists.
            db.execSQL(sb);
        }

        /**
         * Drops and rebuilds; the versions are ignored.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * Seven columns and seven markers, in bind order.
         */
        static String getBulkInsertString () {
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

                        /**
                         * Five numbers, then direction and version as text.
                         */
                        static void bindValuesInBulkInsert (SQLiteStatement stmt, ContentValues values) {
                            int index = 1;
                            // Unboxing a missing _id throws NullPointerException; so does a
                            // missing areaId, propId, isoX or isoY.
                            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.PROP_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_X.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.ISO_Y.getColumnName()));
        // A missing direction is stored as ''.
        String isoDirection = values.getAsString(COLUMNS.ISO_DIRECTION.getColumnName());
                                        stmt.bindString(index++, isoDirection != null ? isoDirection : "");
        // A missing version is stored as '', shared by all unversioned rows.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
                                        stmt.bindString(index++, version != null ? version : "");
        
                        }
    }

    /**
     * Six-column versioned table whose rows tie a carrier id and a carrier type to a bonus group
     * id.
     */
    public static final class DbBonusCarrier extends ModernWarContent {
        /**
         * Path segment for the URI only.
         */
        private static final String ENDPOINT = "bonusCarrier";
        /**
         * The base URI's text plus /bonusCarrier.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + ENDPOINT);
        /**
         * MIME types for bonus-carrier rows.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-bonuscarrier";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-bonuscarrier";
        /**
         * Six columns: carrierId at 1, isAvailable at 2, carrierType at 3, bonusGroupId at 4 and
         * version at 5.
         */
        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.CARRIER_ID.getColumnName(),
            COLUMNS.IS_AVAILABLE.getColumnName(),
            COLUMNS.CARRIER_TYPE.getColumnName(),
            COLUMNS.BONUS_GROUP_ID.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };
        /**
         * Name used in all SQL for this table.
         */
        public static final String TABLE_NAME = "bonusCarrier";
        
        /**
         * Pairs column names with snake_case keys.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID ("_id", "id"),
            CARRIER_ID ("carrierId", "carrier_id"),
            IS_AVAILABLE ("isAvailable", "is_available"),
            CARRIER_TYPE ("carrierType", "carrier_type"),
            BONUS_GROUP_ID ("bonusGroupId", "bonus_group_id"),
            /**
             * Empty key for VERSION.
             */
            VERSION ("version", "");


            /**
             * Stores both names for the constant.
             */
            COLUMNS (String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 5, equal to the projection position.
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

            /**
             * Final, set once.
             */
            private final String mColumnName;
            private final String mFileName;

        }

        /**
         * Empty instance.
         */
        public DbBonusCarrier () {
            super();
        }

        /**
         * New TableMetadata per call.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(
                CONTENT_URI,
                PROJECTION,
                COLUMNS.ID
            );
        }

        /**
         * carrierType and version are text; the other four columns are integer.
         */
        public static void createTable(SQLiteDatabase db) {
            String sb = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMNS.ID.getColumnName() + " integer, " +
                COLUMNS.CARRIER_ID.getColumnName() + " integer, " +
                COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " +
                COLUMNS.CARRIER_TYPE.getColumnName() + " text, " +
                COLUMNS.BONUS_GROUP_ID.getColumnName() + " integer, " +
                COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));";
            // Executes the DDL; no index follows.
            db.execSQL(sb);
        }

        /**
         * Drops and recreates, versions unused.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * INSERT with the six columns and six markers.
         */
        static String getBulkInsertString () {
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

                        /**
                         * Binds in the INSERT's order: three numbers, carrierType, bonusGroupId,
                         * then version.
                         */
                        static void bindValuesInBulkInsert (SQLiteStatement stmt, ContentValues values) {
                            int index = 1;
                            // A missing _id throws NullPointerException on unboxing.
                            stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.CARRIER_ID.getColumnName()));
        stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        // A missing carrierType is bound as ''.
        String carrierType = values.getAsString(COLUMNS.CARRIER_TYPE.getColumnName());
                                        stmt.bindString(index++, carrierType != null ? carrierType : "");
        // bonusGroupId comes after the text column, as in the column list.
        stmt.bindLong(index++, values.getAsLong(COLUMNS.BONUS_GROUP_ID.getColumnName()));
        // A missing version is bound as ''.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
                                        stmt.bindString(index++, version != null ? version : "");
        
                        }
    }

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

		/**
		 * Empty instance; the class is used through its static members.
		 */
		public DbBonusGroup() {
			super();
		}

		/**
		 * Get the metadata for this table.
		 * 
		 * @return the table metadata
		 */
		public static TableMetadata getMetadata() {
			// The same TableMetadata construction as the other versioned tables, rebuilt on each
			// call.
			return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
		}

		/**
		 * Creates the table.
		 */
		public static void createTable(final SQLiteDatabase db) {

			// Appends CREATE TABLE bonusGroup (_id integer, amount integer, displayText text, name
			// text, bonusTypeId integer, isPercent integer, isAvailable integer, isStackable
			// integer, version text, PRIMARY KEY (_id, version)); piece by piece into one builder.
			final StringBuilder builder = new StringBuilder("CREATE TABLE ").append(TABLE_NAME).append(" (")
					.append(COLUMNS.ID.getColumnName()).append(" integer, ").append(COLUMNS.AMOUNT.getColumnName())
					.append(" integer, ").append(COLUMNS.DISPLAY_TEXT.getColumnName()).append(" text, ")
					.append(COLUMNS.NAME.getColumnName()).append(" text, ").append(COLUMNS.BONUS_TYPE_ID.getColumnName())
					.append(" integer, ").append(COLUMNS.IS_PERCENT.getColumnName()).append(" integer, ")
					.append(COLUMNS.IS_AVAILABLE.getColumnName()).append(" integer, ").append(COLUMNS.IS_STACKABLE.getColumnName())
					.append(" integer, ").append(COLUMNS.VERSION.getColumnName()).append(" text, ").append("PRIMARY KEY (")
					.append(COLUMNS.ID.getColumnName()).append(", ").append(COLUMNS.VERSION.getColumnName()).append("));");

			// Executes the finished statement; an existing table makes it throw.
			db.execSQL(builder.toString());

		}

		/**
		 * Drops and recreates the table.
		 */
		public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// Dropping first means the following create never meets an existing table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
			// Rebuilds with no rows; the version arguments are unused.
			createTable(db);
		}

		/**
		 * an enum of the column metadata for the bonusGroup table
		 */
		public enum COLUMNS implements ColumnMetadata {

			/**
			 * Ordinal 0; also the ID column handed to TableMetadata.
			 */
			ID("_id", "id"),

			/**
			 * amount is paired with the key bonus_amount.
			 */
			AMOUNT("amount", "bonus_amount"),

			DISPLAY_TEXT("displayText", "display_text"),

			NAME("name", "name"),

			BONUS_TYPE_ID("bonusTypeId", "bonus_type_id"),

			/**
			 * isPercent is an integer column, bound with bindLong.
			 */
			IS_PERCENT("isPercent", "is_percent"),

			IS_AVAILABLE("isAvailable", "is_available"),

			IS_STACKABLE("isStackable", "is_stackable"),

			/**
			 * Empty key; VERSION is half of the primary key.
			 */
			VERSION("version", "");

			/**
			 * Stores both names.
			 */
			private COLUMNS(final String columnName, final String fileName) {
				mColumnName = columnName;
				mFileName = fileName;
			}

			public int getIndex() {
				// Ordinal 0 to 8, equal to the position in PROJECTION.
				return ordinal();
			}

			public String getColumnName() {
				return mColumnName;
			}

			public String getFileName() {
				return mFileName;
			}

			/**
			 * Final fields set once per constant.
			 */
			private final String mColumnName;
			private final String mFileName;
		}

		/**
		 * @return The string that is used in a bulk insert statement
		 */
		static String getBulkInsertString() {
			// Nine columns and nine markers; the bind calls follow this order.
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
			// Parameters count from 1.
			int index = 1;

			// A missing _id or amount throws NullPointerException on unboxing.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.ID.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.AMOUNT.getColumnName()));

			// One local reused for all three text columns.
			String text = _values.getAsString(COLUMNS.DISPLAY_TEXT.getColumnName());
			// A null value becomes '' so the column never stores NULL from this path.
			_stmt.bindString(index++, (text == null) ? "" : text);

			text = _values.getAsString(COLUMNS.NAME.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			// Four numeric columns in a row, each one required.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.BONUS_TYPE_ID.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.IS_PERCENT.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.IS_STACKABLE.getColumnName()));

			// A missing version is bound as ''.
			text = _values.getAsString(COLUMNS.VERSION.getColumnName());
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

		/**
		 * Empty instance.
		 */
		public DbBonusType() {
			super();
		}

		/**
		 * Get the metadata for this table.
		 * 
		 * @return the table metadata
		 */
		public static TableMetadata getMetadata() {
			// Builds a fresh TableMetadata per call.
			return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
		}

		/**
		 * Creates the table.
		 */
		public static void createTable(final SQLiteDatabase db) {
			// Builds CREATE TABLE bonusType (_id integer, name text, isAvailable integer, version
			// text, PRIMARY KEY (_id, version));.
			final StringBuilder builder = new StringBuilder("CREATE TABLE ").append(TABLE_NAME).append(" (")
					.append(COLUMNS.ID.getColumnName()).append(" integer, ").append(COLUMNS.NAME.getColumnName())
					.append(" text, ").append(COLUMNS.IS_AVAILABLE.getColumnName()).append(" integer, ")
					.append(COLUMNS.VERSION.getColumnName()).append(" text, ").append("PRIMARY KEY (")
					.append(COLUMNS.ID.getColumnName()).append(", ").append(COLUMNS.VERSION.getColumnName()).append("));");

			// Executes the DDL; no index is added.
			db.execSQL(builder.toString());

		}

		/**
		 * Drops and recreates the table.
		 */
		public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// Drops the table if present.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
			// Recreates the table empty.
			createTable(db);		
		}

		/**
		 * an enum of the column metadata for the bonusType table
		 */
		public enum COLUMNS implements ColumnMetadata {

			/**
			 * ID has ordinal 0 and is the key column given to TableMetadata.
			 */
			ID("_id", "id"),

			/**
			 * NAME uses the same spelling for both the column and the key.
			 */
			NAME("name", "name"),

			/**
			 * isAvailable is stored as an integer.
			 */
			IS_AVAILABLE("isAvailable", "is_available"),

			/**
			 * VERSION has an empty key.
			 */
			VERSION("version", "");

			/**
			 * Stores both names.
			 */
			private COLUMNS(final String columnName, final String fileName) {
				mColumnName = columnName;
				mFileName = fileName;
			}

			public int getIndex() {
				// Ordinal 0 to 3.
				return ordinal();
			}

			public String getColumnName() {
				return mColumnName;
			}

			public String getFileName() {
				return mFileName;
			}

			/**
			 * Final fields.
			 */
			private final String mColumnName;
			private final String mFileName;
		}

		/**
		 * @return The string that is used in a bulk insert statement
		 */
		static String getBulkInsertString() {
			// Returns INSERT INTO bonusType ( _id, name, isAvailable, version ) VALUES (?, ?, ?,
			// ?).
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
			// Parameter numbering starts at 1.
			int index = 1;

			// A missing _id throws NullPointerException on unboxing.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.ID.getColumnName()));

			// A missing name is bound as ''.
			String text = _values.getAsString(COLUMNS.NAME.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			// isAvailable must be present and numeric.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));

			// A missing version is bound as ''.
			text = _values.getAsString(COLUMNS.VERSION.getColumnName());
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

		/**
		 * Empty instance.
		 */
		public DbBoss() {
			super();
		}

		/**
		 * Get the metadata for this table.
		 * 
		 * @return the table metadata
		 */
		public static TableMetadata getMetadata() {
			// Fresh TableMetadata per call.
			return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
		}

		/**
		 * Creates the table.
		 */
		public static void createTable(final SQLiteDatabase db) {

			// Fourteen columns: name, verbListRaw, lootItemListRaw and animationType are text,
			// version is text, and the rest are integer.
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

			// Executes the DDL; no index is created.
			db.execSQL(builder.toString());
		}

		/**
		 * Drops and recreates the table.
		 */
		public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// Drops the table if present.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
			// Recreates it with no rows.
			createTable(db);
		}

		/**
		 * an enum of the column metadata for the boss table
		 */
		public enum COLUMNS implements ColumnMetadata {

			/**
			 * Ordinal 0 and the ID handed to TableMetadata.
			 */
			ID("_id", "id"),

			NAME("name", "name"),

			NUM_CLICKS("numClicks", "num_clicks"),

			EXP_PAYOUT("expPayout", "exp_payout"),

			MONEY_PAYOUT_MIN("moneyPayoutMin", "money_payout_min"),

			MONEY_PAYOUT_MAX("moneyPayoutMax", "money_payout_max"),

			/**
			 * verbListRaw is paired with the key verb_list.
			 */
			VERB_LIST_RAW("verbListRaw", "verb_list"),

			/**
			 * lootItemListRaw is paired with the key loot_list.
			 */
			LOOT_ITEM_LIST_RAW("lootItemListRaw", "loot_list"),

			/**
			 * Stored as an integer and bound with bindLong.
			 */
			USE_RANDOM_VERB("useRandomVerb", "use_random_verb"),

			STEEL_PAYOUT("steelPayout", "steel_payout"),

			ANIMATION_TYPE("animationType", "animation_type"),

			DEFENSE_ADDED_PER_CLICK("defenseAddedPerClick", "defense_added_per_click"),

			/**
			 * Integer column bound with bindLong like the other counts.
			 */
			CLICK_REGEN_TIME_MINS("clickRegenTimeMins", "click_regen_time_mins"),

			/**
			 * Empty key.
			 */
			VERSION("version", "");

			/**
			 * Stores both names.
			 */
			private COLUMNS(final String columnName, final String fileName) {
				mColumnName = columnName;
				mFileName = fileName;
			}

			public int getIndex() {
				// Ordinal 0 to 13, matching PROJECTION.
				return ordinal();
			}

			public String getColumnName() {
				return mColumnName;
			}

			public String getFileName() {
				return mFileName;
			}

			/**
			 * Final fields.
			 */
			private final String mColumnName;
			private final String mFileName;
		}

		/**
		 * @return The string that is used in a bulk insert statement
		 */
		static String getBulkInsertString() {
			// INSERT over the fourteen columns with fourteen markers, in the bind order below.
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
			// Parameter numbering starts at 1.
			int index = 1;

			// A missing _id throws NullPointerException on unboxing.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.ID.getColumnName()));

			// A missing name is bound as ''.
			String text = _values.getAsString(COLUMNS.NAME.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			// Four numeric columns follow; each must be present.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.NUM_CLICKS.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.EXP_PAYOUT.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.MONEY_PAYOUT_MIN.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.MONEY_PAYOUT_MAX.getColumnName()));

			// A missing verbListRaw is bound as ''.
			text = _values.getAsString(COLUMNS.VERB_LIST_RAW.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			// A missing lootItemListRaw is bound as ''.
			text = _values.getAsString(COLUMNS.LOOT_ITEM_LIST_RAW.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			// useRandomVerb must be numeric or numeric text.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.USE_RANDOM_VERB.getColumnName()));
			// steelPayout is required.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.STEEL_PAYOUT.getColumnName()));

			// A missing animationType is bound as ''.
			text = _values.getAsString(COLUMNS.ANIMATION_TYPE.getColumnName());
			_stmt.bindString(index++, (text == null) ? "" : text);

			// defenseAddedPerClick and clickRegenTimeMins are required.
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.DEFENSE_ADDED_PER_CLICK.getColumnName()));
			_stmt.bindLong(index++, _values.getAsLong(COLUMNS.CLICK_REGEN_TIME_MINS.getColumnName()));

			// A missing version is bound as ''.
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

        /**
         * Empty instance.
         */
        public DbBuilding() {
            super();
        }

        public static TableMetadata getMetadata() {

            // Fresh TableMetadata per call.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        // creates the building table and its index on the name column
        public static void createTable(final SQLiteDatabase database) {

            // The table name is written as the literal building rather than TABLE_NAME; the text
            // is the same, but a rename must also touch this literal, the index, the drop and the
            // insert. real columns hold percentages, chances, iso sizes, hours, output quantity
            // and the enhancement multiplier.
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

            // Creates the index building_name on name after the table; the drop removes it along
            // with the table.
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

            // Uses the literal name building again.
            database.execSQL("DROP TABLE IF EXISTS building;");

            // Recreates the table and its index.
            createTable(database);
        }

        /**
         * Creates the string used in bulk inserts into the building table
         * 
         * @return string
         */
        static String getBulkInsertString() {

            // INSERT over 48 columns; the number of markers must equal that count.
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

            // Parameter numbering starts at 1.
            int index = 1;
            // A missing _id throws NullPointerException on unboxing.
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.ID.getColumnName()));

            String name = contentValues.getAsString(COLUMNS.NAME.getColumnName());
            // A null name is replaced by ''.
            if (name == null) {
                name = "";
            }
            // Binds the name or ''.
            sqLiteStatement.bindString(index++, name);
            // description follows the same null-to-'' rule.
            String description = contentValues.getAsString(COLUMNS.DESCRIPTION.getColumnName());
            if (description == null) {
                description = "";
            }
            sqLiteStatement.bindString(index++, description);

            // unlockLevel is required.
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.MIN_CLAN_SIZE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName()));

            // moneyCost and goldCost are required.
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.GOLD_COST.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IS_LIMITED.getColumnName()));

            // A missing baseCacheKey becomes ''.
            String baseCacheKey = contentValues.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
            if (baseCacheKey == null) {
                baseCacheKey = "";
            }
            sqLiteStatement.bindString(index++, baseCacheKey);
            // A missing angles value becomes ''.
            String angles = contentValues.getAsString(COLUMNS.ANGLES.getColumnName());
            if (angles == null) {
                angles = "";
            }
            sqLiteStatement.bindString(index++, angles);
            // isPlayerBuilding and maxHealth are required.
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IS_PLAYER_BUILDING.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.MAX_HEALTH.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_ROB_STAMINA.getColumnName()));

            // getAsDouble returns null when the key is absent, and unboxing then throws; an
            // Integer 5 converts to 5.0.
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName()));
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName()));
            // hasNoResourcesOnConstruction is required.
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName()));

            // robRespectDropChance is a double.
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_NORMAL_ROB_XP.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_FINAL_ROB_XP.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName()));
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName()));

            // isoWidth and isoLength are doubles.
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.ISO_WIDTH.getColumnName()));
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.ISO_LENGTH.getColumnName()));

            // A missing assetData becomes ''.
            String assetData = contentValues.getAsString(COLUMNS.ASSET_DATA.getColumnName());
            if (assetData == null) {
                assetData = "";
            }
            sqLiteStatement.bindString(index++, assetData);
            // imageWidth and imageHeight are required.
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IMAGE_WIDTH.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IMAGE_HEIGHT.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.DEFENSE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.MAX_OWNABLE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.ITEM_DEFENSE.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName()));

            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.MAX_UPGRADE_RANK.getColumnName()));
            // baseHoursToOutput and baseOutputQty are doubles.
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName()));
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.BASE_OUTPUT_QTY.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName()));
            // A missing outputType becomes ''.
            String outputType = contentValues.getAsString(COLUMNS.OUTPUT_TYPE.getColumnName());
            if (outputType == null) {
                outputType = "";
            }
            sqLiteStatement.bindString(index++, outputType);
            // hoursToConstruct is a double.
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.HOURS_TO_CONSTRUCT.getColumnName()));
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            // A missing minClientVersion becomes ''.
            String minClientVersion = contentValues.getAsString(COLUMNS.MIN_CLIENT_VERSION.getColumnName());
            if (minClientVersion == null) {
                minClientVersion = "";
            }
            sqLiteStatement.bindString(index++, minClientVersion);
            // A missing enhancementType becomes ''.
            String enhancementType = contentValues.getAsString(COLUMNS.ENHANCEMENT_TYPE.getColumnName());
            if (enhancementType == null) {
                enhancementType = "";
            }
            sqLiteStatement.bindString(index++, enhancementType);
            // A missing enhancementDescription becomes ''.
            String enhancementDescription = contentValues.getAsString(COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName());
            if (enhancementDescription == null) {
                enhancementDescription = "";
            }
            sqLiteStatement.bindString(index++, enhancementDescription);
            // enhancementAdditive is a long.
            sqLiteStatement.bindLong(index++, contentValues.getAsLong(COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName()));
            // enhancementMultiplicative is a double.
            sqLiteStatement.bindDouble(index++, contentValues.getAsDouble(COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName()));
            // A missing version becomes ''.
            String version = contentValues.getAsString(COLUMNS.VERSION.getColumnName());
            if (version == null) {
                version = "";
            }
            sqLiteStatement.bindString(index++, version);
        }

        /**
         * Pairs the 48 column names with keys in insert order.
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
            /**
             * IS_IN_STORE is paired with the key in_store.
             */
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
            /**
             * Paired with the key no_resources_on_construction.
             */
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
            /**
             * Empty key.
             */
            VERSION("version", "");

            /**
             * Final fields.
             */
            private final String mColumnName;

            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            public int getIndex() {
                // Ordinal 0 to 47.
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

    /**
     * Seven-column versioned table.
     */
    public final static class DbCharacterClass extends ModernWarContent {
        /**
         * Name for the URI; the SQL strings below write the same text as a literal.
         */
        public static final String TABLE_NAME = "characterClass";
        /**
         * The base URI's text plus /characterClass.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/"
                + TABLE_NAME);

        /**
         * MIME types for character-class rows.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-characterclass";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-characterclass";

        /**
         * Seven columns in enum order.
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

        /**
         * Empty instance.
         */
        public DbCharacterClass() {
            super();
        }

        /**
         * Fresh TableMetadata per call.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(final SQLiteDatabase db) {
            // Uses the literal characterClass; name and description are text.
            db.execSQL("CREATE TABLE characterClass ("
                    + COLUMNS.ID.getColumnName() + " integer, "
                    + COLUMNS.NAME.getColumnName() + " text, "
                    + COLUMNS.DESCRIPTION.getColumnName() + " text, "
                    + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                    + COLUMNS.GOLD_COST.getColumnName() + " integer, "
                    + COLUMNS.MONEY_COST.getColumnName() + " integer, "
                    + COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY ("
                    + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
            // Creates the index characterClass_name on name.
            db.execSQL("CREATE INDEX characterClass_name on characterClass("
                    + COLUMNS.NAME.getColumnName() + ");");
        }

        public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS characterClass;");
            // Recreates the table empty.
            createTable(db);
        }

        static String getBulkInsertString() {
            // INSERT over seven columns with seven markers.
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
            // Parameter numbering starts at 1.
            int i = 1;
            // A missing _id throws NullPointerException on unboxing.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            String value = values.getAsString(COLUMNS.NAME.getColumnName());
            // A null name is bound as ''.
            stmt.bindString(i++, value == null ? "" : value);
            value = values.getAsString(COLUMNS.DESCRIPTION.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
            // isAvailable is required.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
            // A missing version is bound as ''.
            value = values.getAsString(COLUMNS.VERSION.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
        }

        /**
         * Column and key pairs for this table.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            DESCRIPTION("description", "description"),
            IS_AVAILABLE("isAvailable", "is_available"),
            GOLD_COST("goldCost", "gold_cost"),
            MONEY_COST("moneyCost", "money_cost"),
            /**
             * Empty key.
             */
            VERSION("version", "");

            private final String mColumnName;

            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            public int getIndex() {
                // Ordinal 0 to 6.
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

    /**
     * Seven-column versioned table.
     */
    public final static class DbCharacterClassBuff extends ModernWarContent {
        /**
         * Table name; the SQL strings below write the same text as a literal.
         */
        public static final String TABLE_NAME = "characterClassBuff";
        /**
         * The base URI's text plus /characterClassBuff.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/"
                + TABLE_NAME);

        /**
         * MIME types for character-class-buff rows.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-characterclassbuff";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-characterclassbuff";

        /**
         * Seven columns in enum order.
         */
        public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.CHARACTER_CLASS_ID.getColumnName(),
            COLUMNS.BUFF_TYPE.getColumnName(),
            COLUMNS.ADDITIVE.getColumnName(),
            COLUMNS.MULTIPLICATIVE.getColumnName(),
            COLUMNS.IS_AVAILABLE.getColumnName(),
            COLUMNS.VERSION.getColumnName()
        };

        /**
         * Empty instance.
         */
        public DbCharacterClassBuff() {
            super();
        }

        /**
         * Fresh TableMetadata per call.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(final SQLiteDatabase db) {
            // additive and multiplicative are real; buffType is text.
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
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS characterClassBuff;");
            // Recreates the table empty.
            createTable(db);
        }

        static String getBulkInsertString() {
            // INSERT over seven columns with seven markers.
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
            // Parameter numbering starts at 1.
            int i = 1;
            // A missing _id or characterClassId throws NullPointerException on unboxing.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.CHARACTER_CLASS_ID.getColumnName()));
            // A missing buffType is bound as ''.
            String value = values.getAsString(COLUMNS.BUFF_TYPE.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
            // additive and multiplicative are doubles; a missing one throws on unboxing.
            stmt.bindDouble(i++, values.getAsDouble(COLUMNS.ADDITIVE.getColumnName()));
            stmt.bindDouble(i++, values.getAsDouble(COLUMNS.MULTIPLICATIVE.getColumnName()));
            // isAvailable is required.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            // A missing version is bound as ''.
            value = values.getAsString(COLUMNS.VERSION.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
        }

        /**
         * Column and key pairs for this table.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            CHARACTER_CLASS_ID("characterClassId", "character_class_id"),
            BUFF_TYPE("buffType", "buff_type"),
            /**
             * ADDITIVE uses the same spelling for the column and the key.
             */
            ADDITIVE("additive", "additive"),
            MULTIPLICATIVE("multiplicative", "multiplicative"),
            IS_AVAILABLE("isAvailable", "is_available"),
            /**
             * Empty key.
             */
            VERSION("version", "");

            private final String mColumnName;

            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            public int getIndex() {
                // Ordinal 0 to 6.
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

    /**
     * Eight-column versioned table.
     */
    public final static class DbCrate extends ModernWarContent {
        /**
         * Table name; the SQL strings below write the same text as a literal.
         */
        public static final String TABLE_NAME = "crate";
        /**
         * The base URI's text plus /crate.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/"
                + TABLE_NAME);

        /**
         * MIME types for crate rows.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-crate";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-crate";

        /**
         * Eight columns in enum order.
         */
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

        /**
         * Empty instance.
         */
        public DbCrate() {
            super();
        }

        /**
         * Fresh TableMetadata per call.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(final SQLiteDatabase db) {
            // Uses the literal crate; name and baseCacheKey are text.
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
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS crate;");
            // Recreates the table empty.
            createTable(db);
        }

        static String getBulkInsertString() {
            // INSERT over eight columns with eight markers.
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
            // Parameter numbering starts at 1.
            int i = 1;
            // A missing _id throws NullPointerException on unboxing.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            // A null name is bound as ''.
            String value = values.getAsString(COLUMNS.NAME.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
            // A missing baseCacheKey is bound as ''.
            value = values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
            // isInStore is required.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
            // numberGiftsToReward is required.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.NUMBER_GIFTS_TO_REWARD.getColumnName()));
            // A missing version is bound as ''.
            value = values.getAsString(COLUMNS.VERSION.getColumnName());
            stmt.bindString(i++, value == null ? "" : value);
        }

        /**
         * Column and key pairs for this table.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
            /**
             * IS_IN_STORE is paired with the key in_store.
             */
            IS_IN_STORE("isInStore", "in_store"),
            GOLD_COST("goldCost", "gold_cost"),
            DISPLAY_ORDER("displayOrder", "display_order"),
            /**
             * Paired with the key number_gifts_to_reward.
             */
            NUMBER_GIFTS_TO_REWARD("numberGiftsToReward", "number_gifts_to_reward"),
            /**
             * Empty key.
             */
            VERSION("version", "");

            private final String mColumnName;

            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            public int getIndex() {
                // Ordinal 0 to 7.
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

    /**
     * Thirty-column versioned table.
     */
    public static final class DbItem extends ModernWarContent {
        /**
         * The base URI's text plus /item.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/item");
        /**
         * Name used in the SQL strings.
         */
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
         * Thirty columns in enum order.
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
         * Nested enums are implicitly static.
         */
        public static enum COLUMNS implements ColumnMetadata {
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
            /**
             * TYPE is a text column.
             */
            TYPE("type", "type"),
            DIMINISH_PERCENT("diminishPercent", "diminish_percent"),
            ATTACK("attack", "attack"),
            DEFENSE("defense", "defense"),
            IS_CONSUMABLE("isConsumable", "is_consumable"),
            /**
             * Paired with the key start_date and stored as an integer.
             */
            LIMITED_ITEM_START_DATE("limitedItemStartDate", "start_date"),
            UNLOCK_BUILDING_UPGRADE_RANK("unlockBuildingUpgradeRank", "unlock_building_upgrade_rank"),
            UNLOCK_BUILDING_ID("unlockBuildingId", "unlock_building_id"),
            COUNTERS_TYPE("countersType", "counters_type"),
            /**
             * Paired with the key duration.
             */
            LIMITED_ITEM_DURATION("limitedItemDuration", "duration"),
            MIN_CLIENT_VERSION("minClientVersion", "min_client_version"),
            /**
             * Empty key.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 29.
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
         * Fresh TableMetadata per call.
         */
        public static TableMetadata getMetadata() {
            // Uses fully qualified names for the same fields.
            return new TableMetadata(ModernWarContent.DbItem.CONTENT_URI, ModernWarContent.DbItem.PROJECTION, ModernWarContent.DbItem.COLUMNS.ID);
        }

        /**
         * consumePercent and diminishPercent are real.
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

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS " + ModernWarContent.DbItem.TABLE_NAME + ";");
            // Recreates the table and its index.
            createTable(db);
        }

        /**
         * INSERT over thirty columns.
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

        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {

            // Parameter numbering starts at 1.
            int i = 1;
            // A missing _id throws NullPointerException on unboxing.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.ID.getColumnName()));

            String nameStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.NAME.getColumnName());
            // A null name is bound as ''.
            stmt.bindString(i++, nameStr == null ? "" : nameStr);

            String pluralNameStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.PLURAL_NAME.getColumnName());
            // A null pluralName is bound as ''.
            stmt.bindString(i++, pluralNameStr == null ? "" : pluralNameStr);

            // unlockLevel is required.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.UNLOCK_LEVEL.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.MIN_CLAN_SIZE.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.MONEY_COST.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.RESPECT_COST.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.GOLD_COST.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.STEEL_COST.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.DISPLAY_ORDER.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.IS_IN_STORE.getColumnName()));

            String baseCacheKeyStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.BASE_CACHE_KEY.getColumnName());
            // A missing baseCacheKey is bound as ''.
            stmt.bindString(i++, baseCacheKeyStr == null ? "" : baseCacheKeyStr);

            // isAvailable is required.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.IS_AVAILABLE.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.IS_LIMITED.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.IS_LOOT.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.EFFECTIVE_LEVEL.getColumnName()));

            // consumePercent is a double.
            stmt.bindDouble(i++, values.getAsDouble(ModernWarContent.DbItem.COLUMNS.CONSUME_PERCENT.getColumnName()));

            String consumeDescriptionStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.CONSUME_DESCRIPTION.getColumnName());
            // A missing consumeDescription is bound as ''.
            stmt.bindString(i++, consumeDescriptionStr == null ? "" : consumeDescriptionStr);

            String typeStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.TYPE.getColumnName());
            // A missing type is bound as ''.
            stmt.bindString(i++, typeStr == null ? "" : typeStr);

            // diminishPercent is a double.
            stmt.bindDouble(i++, values.getAsDouble(ModernWarContent.DbItem.COLUMNS.DIMINISH_PERCENT.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.ATTACK.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.DEFENSE.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.IS_CONSUMABLE.getColumnName()));

            // limitedItemStartDate is required.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.LIMITED_ITEM_START_DATE.getColumnName()));

            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK.getColumnName()));

            // unlockBuildingId is required.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_ID.getColumnName()));

            String countersTypeStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.COUNTERS_TYPE.getColumnName());
            // A missing countersType is bound as ''.
            stmt.bindString(i++, countersTypeStr == null ? "" : countersTypeStr);

            // limitedItemDuration is required.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbItem.COLUMNS.LIMITED_ITEM_DURATION.getColumnName()));

            String minClientVersionStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.MIN_CLIENT_VERSION.getColumnName());
            // A missing minClientVersion is bound as ''.
            stmt.bindString(i++, minClientVersionStr == null ? "" : minClientVersionStr);

            String versionStr = values.getAsString(ModernWarContent.DbItem.COLUMNS.VERSION.getColumnName());
            // A missing version is bound as ''.
            stmt.bindString(i++, versionStr == null ? "" : versionStr);

        }
    }

    /**
     * Eight-column versioned table.
     */
    public static final class DbCrateItem extends ModernWarContent {
        /**
         * The base URI's text plus /crateItem.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/crateItem");
        /**
         * Name used in the SQL strings.
         */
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
         * Eight columns in enum order.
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
         * Column and key pairs for this table.
         */
        public static enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            QUANTITY("quantity", "quantity"),
            /**
             * WEIGHT is paired with the key mystery_gift_weight.
             */
            WEIGHT("weight", "mystery_gift_weight"),
            TYPE("type", "type"),
            TAG("tag", "tag"),
            /**
             * ITEM_ID is paired with the key object_id.
             */
            ITEM_ID("itemId", "object_id"),
            /**
             * CRATE_ID is paired with the key mystery_group_id.
             */
            CRATE_ID("crateId", "mystery_group_id"),
            /**
             * Empty key.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 7.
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
            // Fresh TableMetadata per call.
            return new TableMetadata(ModernWarContent.DbCrateItem.CONTENT_URI, ModernWarContent.DbCrateItem.PROJECTION, ModernWarContent.DbCrateItem.COLUMNS.ID);
        }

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

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS " + ModernWarContent.DbCrateItem.TABLE_NAME + ";");
            // Recreates the table empty.
            createTable(db);
        }

        /**
         * INSERT over eight columns with eight markers.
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

        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues values) {

            // Parameter numbering starts at 1.
            int i = 1;
            // A missing _id throws NullPointerException on unboxing.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbCrateItem.COLUMNS.ID.getColumnName()));

            // quantity is required.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbCrateItem.COLUMNS.QUANTITY.getColumnName()));

            // weight is required.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbCrateItem.COLUMNS.WEIGHT.getColumnName()));

            String typeStr = values.getAsString(ModernWarContent.DbCrateItem.COLUMNS.TYPE.getColumnName());
            // A missing type is bound as ''.
            stmt.bindString(i++, typeStr == null ? "" : typeStr);

            String tagStr = values.getAsString(ModernWarContent.DbCrateItem.COLUMNS.TAG.getColumnName());
            // A missing tag is bound as ''.
            stmt.bindString(i++, tagStr == null ? "" : tagStr);

            // itemId is required.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbCrateItem.COLUMNS.ITEM_ID.getColumnName()));

            // crateId is required.
            stmt.bindLong(i++, values.getAsLong(ModernWarContent.DbCrateItem.COLUMNS.CRATE_ID.getColumnName()));

            String versionStr = values.getAsString(ModernWarContent.DbCrateItem.COLUMNS.VERSION.getColumnName());
            // A missing version is bound as ''.
            stmt.bindString(i++, versionStr == null ? "" : versionStr);

        }
    }

    /**
     * Twenty-column versioned table.
     */
    public static final class DbJob extends ModernWarContent {

        /**
         * Column and key pairs for this table.
         */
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
            /**
             * Paired with the key remove_target.
             */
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
             * Empty key.
             */
            VERSION("version", "");

            /**
             * Final fields.
             */
            private final String mColumnName;

            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 19.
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
         * Name used in the SQL strings and the MIME types.
         */
        public static final String TABLE_NAME = "job";

        /**
         * Resolves to vnd.android.cursor.item/modernwar-job.
         */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-" + TABLE_NAME;

        /**
         * Resolves to vnd.android.cursor.dir/modernwar-job.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-" + TABLE_NAME;

        /**
         * The base URI's text plus /job.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        /**
         * Twenty columns in enum order.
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

        public static TableMetadata getMetadata() {
            // Fresh TableMetadata per call.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(final SQLiteDatabase db) {
            // rarityFactor and lootDropChance are real.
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

            // Creates the index job_jobGroup on jobGroup.
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_jobGroup on " + TABLE_NAME + "(" + COLUMNS.JOB_GROUP.getColumnName() + ");");

        }

        public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreates the table and its index.
            createTable(db);
        }

        static String getBulkInsertString() {
            // INSERT over twenty columns with twenty markers.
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

        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues insertValues) {
            // Parameter numbering starts at 1.
            int index = 1;
            // A missing _id throws NullPointerException on unboxing.
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.ID.getColumnName()));
            // One local reused for each text column.
            String str;
            str = insertValues.getAsString(COLUMNS.NAME.getColumnName());
            // A null name is bound as ''.
            stmt.bindString(index++, str != null ? str : "");
            // bossId and areaId are required.
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.BOSS_ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.AREA_ID.getColumnName()));
            str = insertValues.getAsString(COLUMNS.TARGET_TYPE.getColumnName());
            // A missing targetType is bound as ''.
            stmt.bindString(index++, str != null ? str : "");
            str = insertValues.getAsString(COLUMNS.JOB_VERB.getColumnName());
            stmt.bindString(index++, str != null ? str : "");
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.TARGET_ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.DEFENSE.getColumnName()));
            // rarityFactor is a double.
            stmt.bindDouble(index++, insertValues.getAsDouble(COLUMNS.RARITY_FACTOR.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.REMOVES_TARGET.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.ENERGY_REQUIRED.getColumnName()));
            // lootDropChance is a double.
            stmt.bindDouble(index++, insertValues.getAsDouble(COLUMNS.LOOT_DROP_CHANCE.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.AREA_JOB_INDEX.getColumnName()));
            // jobGroup is required.
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.JOB_GROUP.getColumnName()));
            str = insertValues.getAsString(COLUMNS.ANIMATION_TYPE.getColumnName());
            // A missing animationType is bound as ''.
            stmt.bindString(index++, str != null ? str : "");
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.EXP_PAYOUT.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.MONEY_PAYOUT_MIN.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.MONEY_PAYOUT_MAX.getColumnName()));
            str = insertValues.getAsString(COLUMNS.VERSION.getColumnName());
            // A missing version is bound as ''.
            stmt.bindString(index++, str != null ? str : "");
        }
    }

    /**
     * Six-column versioned table.
     */
    public static final class DbJobReq extends ModernWarContent {

        /**
         * Column and key pairs for this table.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"), // This is mandatory by Android, means internal id
            JOB_ID("jobId", "job_id"),
            AREA_ID("areaId", "area_id"),
            ITEM_ID("itemId", "item_id"),
            QUANTITY("quantity", "quantity"),
            /**
             * Empty key.
             */
            VERSION("version", "");

            /**
             * Final fields.
             */
            private final String mColumnName;

            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(final String columnName, final String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 5.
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
         * Name used in the SQL strings.
         */
        public static final String TABLE_NAME = "jobReq";

        /**
         * MIME type for a single row.
         */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-jobreq";

        /**
         * MIME type for a set of rows.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-jobreq";

        /**
         * The base URI's text plus /jobReq.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        /**
         * Six columns in enum order.
         */
        public static final String[] PROJECTION = new String[] {
                COLUMNS.ID.getColumnName(),
                COLUMNS.JOB_ID.getColumnName(),
                COLUMNS.AREA_ID.getColumnName(),
                COLUMNS.ITEM_ID.getColumnName(),
                COLUMNS.QUANTITY.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        public static TableMetadata getMetadata() {
            // Fresh TableMetadata per call.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(final SQLiteDatabase db) {
            // Yields CREATE TABLE jobReq (_id integer, jobId integer, areaId integer, itemId
            // integer, quantity integer, version text, PRIMARY KEY (_id, version));.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName() + " integer, " +
                    COLUMNS.JOB_ID.getColumnName() + " integer, " +
                    COLUMNS.AREA_ID.getColumnName() + " integer, " +
                    COLUMNS.ITEM_ID.getColumnName() + " integer, " +
                    COLUMNS.QUANTITY.getColumnName() + " integer, " +
                    COLUMNS.VERSION.getColumnName() + " text, " +
                    "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + ")" + ");");

        }

        public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreates the table empty.
            createTable(db);
        }

        static String getBulkInsertString() {
            // INSERT over six columns with six markers.
            return "INSERT INTO " + TABLE_NAME + " ( " +
                    COLUMNS.ID.getColumnName() + ", " +
                    COLUMNS.JOB_ID.getColumnName() + ", " +
                    COLUMNS.AREA_ID.getColumnName() + ", " +
                    COLUMNS.ITEM_ID.getColumnName() + ", " +
                    COLUMNS.QUANTITY.getColumnName() + ", " +
                    COLUMNS.VERSION.getColumnName() +
                    " ) VALUES (?, ?, ?, ?, ?, ?)";
        }

        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues insertValues) {
            // Parameter numbering starts at 1.
            int index = 1;
            // A missing _id throws NullPointerException on unboxing.
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.JOB_ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.AREA_ID.getColumnName()));
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.ITEM_ID.getColumnName()));
            // quantity is required.
            stmt.bindLong(index++, insertValues.getAsLong(COLUMNS.QUANTITY.getColumnName()));
            // Local used for the version string.
            String str;
            str = insertValues.getAsString(COLUMNS.VERSION.getColumnName());
            // A missing version is bound as ''.
            stmt.bindString(index++, str != null ? str : "");
        }
    }

    /**
     * Thirty-column versioned table.
     */
    public static final class DbLevel extends ModernWarContent {

        /**
         * Column and key pairs for this table.
         */
        public enum COLUMNS implements ColumnMetadata {
            /**
             * Ordinal 0 and 1.
             */
            ID("_id", "id"), LEVEL("level", "level"),

            EXP_INCREMENT("expIncrement", "exp_increment"), EXP_TOTAL("expTotal", "exp_total"),

            RECOMMENDED_MAFIA_SIZE("recommendedMafiaSize", "recommended_mafia_size"), RECOMMENDED_ENERGY(
                    "recommendedEnergy", "recommended_energy"), RECOMMENDED_STAMINA("recommendedStamina",
                    "recommended_stamina"),

            AVERAGE_PLAYER_MAX_ENERGY("averagePlayerMaxEnergy", "avg_player_max_energy"), AVERAGE_PLAYER_MAX_STAMINA(
                    "averagePlayerMaxStamina", "avg_player_max_stamina"), AVERAGE_JOB_ENERGY_COST(
                    "averageJobEnergyCost", "avg_job_energy_cost"), AVERAGE_JOB_MONEY_PAYOUT(
                    "averageJobMoneyPayout", "avg_job_money_payout"), AVERAGE_FIGHT_STAMINA_COST(
                    "averageFightStaminaCost", "avg_fight_stamina_cost"),

            /**
             * MIN_FIGHT_XP is paired with the key fight_xp_min.
             */
            MIN_RESPECT_DROP_AMOUNT("minRespectDropAmount", "min_respect_drop_amount"), MAX_RESPECT_DROP_AMOUNT(
                    "maxRespectDropAmount", "max_respect_drop_amount"), MIN_MONEY_DROP_AMOUNT(
                    "minMoneyDropAmount", "min_money_drop_amount"), MAX_MONEY_DROP_AMOUNT("maxMoneyDropAmount",
                    "max_money_drop_amount"), MIN_FIGHT_XP("minFightXp", "fight_xp_min"), MAX_FIGHT_XP(
                    "maxFightXp", "fight_xp_max"), MIN_MAFIA_BATTLE_LIST("minMafiaBattleList",
                    "min_mafia_battle_list"), MAX_MAFIA_BATTLE_LIST("maxMafiaBattleList",
                    "max_mafia_battle_list"), MAX_MONEY_LOSS_AMOUNT("maxMoneyLossAmount",
                    "max_money_loss_amount"),

            FIGHT_CAP_BATTLE_LIST("fightCapBattleList", "fight_cap_battle_list"), FIGHT_CAP_HOURS(
                    "fightCapHours", "fight_cap_hours"), FIGHT_CAP_GAME("fightCapGame", "fight_cap_game"), PVP_ATTACK_SCALE(
                    "pvpAttackScale", "pvp_attack_scale"), PVP_DEFENSE_SCALE("pvpDefenseScale",
                    "pvp_defense_scale"), RESPECT_DROP_CHANCE("respectDropChance", "respect_drop_chance"),

            HEAL_COST_PER_HP("healCostPerHp", "heal_cost_per_hp"),

            IS_JOB_CONSTANT("isJobConstant", "job_constant"),

            /**
             * Empty key.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            /**
             * The second parameter is named name.
             */
            private COLUMNS(final String columnName, final String name) {
                mColumnName = columnName;
                mFileName = name;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 29.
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
         * Name used in the SQL strings.
         */
        public static final String TABLE_NAME = "level";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-level";
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-level";
        /**
         * The base URI's text plus /level.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        // a projection used in content provider
        public static final String[] PROJECTION = new String[] { COLUMNS.ID.getColumnName(),
                COLUMNS.LEVEL.getColumnName(), COLUMNS.EXP_INCREMENT.getColumnName(),
                COLUMNS.EXP_TOTAL.getColumnName(), COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName(),
                COLUMNS.RECOMMENDED_ENERGY.getColumnName(), COLUMNS.RECOMMENDED_STAMINA.getColumnName(),

                COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName(), COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName(),
                COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName(), COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName(),
                COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName(),

                COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName(), COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName(),
                COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName(), COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName(),
                COLUMNS.MIN_FIGHT_XP.getColumnName(), COLUMNS.MAX_FIGHT_XP.getColumnName(),
                COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName(), COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName(),
                COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName(),

                COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName(), COLUMNS.FIGHT_CAP_HOURS.getColumnName(),
                COLUMNS.FIGHT_CAP_GAME.getColumnName(), COLUMNS.PVP_ATTACK_SCALE.getColumnName(),
                COLUMNS.PVP_DEFENSE_SCALE.getColumnName(), COLUMNS.RESPECT_DROP_CHANCE.getColumnName(),

                COLUMNS.HEAL_COST_PER_HP.getColumnName(),

                COLUMNS.IS_JOB_CONSTANT.getColumnName(),

                COLUMNS.VERSION.getColumnName() };

        public static TableMetadata getMetadata() {
            // Fresh TableMetadata per call.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(final SQLiteDatabase db) {
            // pvpAttackScale, pvpDefenseScale and respectDropChance are real.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName() + " integer, "
                    + COLUMNS.LEVEL.getColumnName() + " integer, " + COLUMNS.EXP_INCREMENT.getColumnName()
                    + " integer, " + COLUMNS.EXP_TOTAL.getColumnName() + " integer, "
                    + COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName() + " integer, "
                    + COLUMNS.RECOMMENDED_ENERGY.getColumnName() + " integer, "
                    + COLUMNS.RECOMMENDED_STAMINA.getColumnName() + " integer, "

                    + COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName() + " integer, "
                    + COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName() + " integer, "
                    + COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName() + " integer, "
                    + COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName() + " integer, "
                    + COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName() + " integer, "

                    + COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName() + " integer, "
                    + COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName() + " integer, "
                    + COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName() + " integer, "
                    + COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName() + " integer, "
                    + COLUMNS.MIN_FIGHT_XP.getColumnName() + " integer, " + COLUMNS.MAX_FIGHT_XP.getColumnName()
                    + " integer, " + COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName() + " integer, "
                    + COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName() + " integer, "
                    + COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName() + " integer, "

                    + COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName() + " integer, "
                    + COLUMNS.FIGHT_CAP_HOURS.getColumnName() + " integer, "
                    + COLUMNS.FIGHT_CAP_GAME.getColumnName() + " integer, " + COLUMNS.PVP_ATTACK_SCALE.getColumnName()
                    + " real, " + COLUMNS.PVP_DEFENSE_SCALE.getColumnName() + " real, "
                    + COLUMNS.RESPECT_DROP_CHANCE.getColumnName() + " real, "

                    + COLUMNS.HEAL_COST_PER_HP.getColumnName() + " integer, "

                    + COLUMNS.IS_JOB_CONSTANT.getColumnName() + " integer, "

                    + COLUMNS.VERSION.getColumnName() + " text, "

                    + "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + ")"

                    + ");");
        }

        public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreates the table empty.
            createTable(db);
        }

        static String getBulkInsertString() {
            // INSERT over thirty columns.
            return "INSERT INTO " + TABLE_NAME + " ( " + COLUMNS.ID.getColumnName() + ", "
                    + COLUMNS.LEVEL.getColumnName() + ", " + COLUMNS.EXP_INCREMENT.getColumnName() + ", "
                    + COLUMNS.EXP_TOTAL.getColumnName() + ", " + COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName() + ", "
                    + COLUMNS.RECOMMENDED_ENERGY.getColumnName() + ", " + COLUMNS.RECOMMENDED_STAMINA.getColumnName()
                    + ", " +

                    COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName() + ", "
                    + COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName() + ", "
                    + COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName() + ", "
                    + COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName() + ", "
                    + COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName() + ", " +

                    COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName() + ", "
                    + COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName() + ", "
                    + COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName() + ", "
                    + COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName() + ", " + COLUMNS.MIN_FIGHT_XP.getColumnName() + ", "
                    + COLUMNS.MAX_FIGHT_XP.getColumnName() + ", " + COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName() + ", "
                    + COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName() + ", "
                    + COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName() + ", "

                    + COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName() + ", " + COLUMNS.FIGHT_CAP_HOURS.getColumnName()
                    + ", " + COLUMNS.FIGHT_CAP_GAME.getColumnName() + ", " + COLUMNS.PVP_ATTACK_SCALE.getColumnName()
                    + ", " + COLUMNS.PVP_DEFENSE_SCALE.getColumnName() + ", "
                    + COLUMNS.RESPECT_DROP_CHANCE.getColumnName() + ", "

                    + COLUMNS.HEAL_COST_PER_HP.getColumnName() + ", "

                    + COLUMNS.IS_JOB_CONSTANT.getColumnName() + ", "

                    + COLUMNS.VERSION.getColumnName() + " )"

                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues cv) {
            // Parameter numbering starts at 1.
            int i = 1;
            // A missing _id throws NullPointerException on unboxing.
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.ID.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.LEVEL.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.EXP_INCREMENT.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.EXP_TOTAL.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.RECOMMENDED_ENERGY.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.RECOMMENDED_STAMINA.getColumnName()));

            stmt.bindLong(i++, cv.getAsLong(COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName()));

            stmt.bindLong(i++, cv.getAsLong(COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.MIN_FIGHT_XP.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.MAX_FIGHT_XP.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName()));

            stmt.bindLong(i++, cv.getAsLong(COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.FIGHT_CAP_HOURS.getColumnName()));
            stmt.bindLong(i++, cv.getAsLong(COLUMNS.FIGHT_CAP_GAME.getColumnName()));
            // The three scales are doubles.
            stmt.bindDouble(i++, cv.getAsDouble(COLUMNS.PVP_ATTACK_SCALE.getColumnName()));
            stmt.bindDouble(i++, cv.getAsDouble(COLUMNS.PVP_DEFENSE_SCALE.getColumnName()));
            stmt.bindDouble(i++, cv.getAsDouble(COLUMNS.RESPECT_DROP_CHANCE.getColumnName()));

            stmt.bindLong(i++, cv.getAsLong(COLUMNS.HEAL_COST_PER_HP.getColumnName()));

            stmt.bindLong(i++, cv.getAsLong(COLUMNS.IS_JOB_CONSTANT.getColumnName()));

            // Local used for the version string.
            String columnData = cv.getAsString(COLUMNS.VERSION.getColumnName());
            // A missing version is bound as ''.
            stmt.bindString(i++, columnData != null ? columnData : "");
        }
    }

    /*
     * Lock Box table
     */
    public static final class DbLockBox extends ModernWarContent {
        /**
         * Name used in the SQL strings.
         */
        public static final String TABLE_NAME = "lockBox";
        /**
         * The base URI's text plus /lockBox.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        /**
         * MIME types for lock-box rows.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-lockbox";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-lockbox";

        /**
         * Column and key pairs for this table.
         */
        public static enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            MIN_ENERGY_REQUIRED("minEnergyRequired", "min_energy_required"),
            IS_AVAILABLE("isAvailable", "is_available"),
            /**
             * dropRate is a real column.
             */
            DROP_RATE("dropRate", "drop_rate"),
            EVENT_ID("eventId", "event_id"),
            /**
             * Empty key.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(String columnName, String fileName) {
                mColumnName = columnName;
                mFileName = fileName;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 5.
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
         * Six columns in enum order.
         */
        public static final String[] PROJECTION = {
                COLUMNS.ID.getColumnName(),
                COLUMNS.MIN_ENERGY_REQUIRED.getColumnName(),
                COLUMNS.IS_AVAILABLE.getColumnName(),
                COLUMNS.DROP_RATE.getColumnName(),
                COLUMNS.EVENT_ID.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        /**
         * Empty instance.
         */
        public DbLockBox() {
            super();
        }

        public static TableMetadata getMetadata() {
            // Fresh TableMetadata per call.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(SQLiteDatabase db) {
            // dropRate is real.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName()
                    + " integer, " + COLUMNS.MIN_ENERGY_REQUIRED.getColumnName()
                    + " integer, " + COLUMNS.IS_AVAILABLE.getColumnName()
                    + " integer, " + COLUMNS.DROP_RATE.getColumnName()
                    + " real, " + COLUMNS.EVENT_ID.getColumnName()
                    + " integer, " + COLUMNS.VERSION.getColumnName()
                    + " text, PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreates the table empty.
            createTable(db);
        }

        static String getBulkInsertString() {
            // Builds the INSERT piece by piece.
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
            // Six markers for six columns.
            sb.append(" ) VALUES (?, ?, ?, ?, ?, ?)");

            return sb.toString();
        }

        static void bindValuesInBulkInsert(final SQLiteStatement sqLiteStatement, final ContentValues values) {
            // Parameter numbering starts at 1.
            int offset = 1;
            // A missing _id throws NullPointerException on unboxing.
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLockBox.COLUMNS.ID.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLockBox.COLUMNS.MIN_ENERGY_REQUIRED.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLockBox.COLUMNS.IS_AVAILABLE.getColumnName()));
            // dropRate is a double.
            sqLiteStatement.bindDouble(offset++, values.getAsDouble(DbLockBox.COLUMNS.DROP_RATE.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLockBox.COLUMNS.EVENT_ID.getColumnName()));

            // Local used for the version string.
            String str = values.getAsString(DbLockBox.COLUMNS.VERSION.getColumnName());
            // A null version is replaced by ''.
            if (str == null) {
                str = "";
            }
            // Binds the version or ''.
            sqLiteStatement.bindString(offset++, str);
        }
    }

    /*
     * LootGroupLocation table
     */
    public static final class DbLootGroupLocation extends ModernWarContent {
        /**
         * Name used in the SQL strings.
         */
        public static final String TABLE_NAME = "lootGroupLocation";
        /**
         * The base URI's text plus /lootGroupLocation.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-lootgrouplocation";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-lootgrouplocation";

        public static enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            LOOT_GROUP_ID("lootGroupId", "loot_group_id"),
            /**
             * JOB_ID is paired with the key source_id.
             */
            JOB_ID("jobId", "source_id"),
            MIN_LEVEL("minLevel", "min_level"),
            MAX_LEVEL("maxLevel", "max_level"),
            ACTION_TYPE("actionType", "action_type"),
            /**
             * Paired with the key ab_test_group.
             */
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

        /**
         * Eight columns in enum order.
         */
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

        /**
         * Empty instance.
         */
        public DbLootGroupLocation() {
            super();
        }

        public static TableMetadata getMetadata() {
            // Fresh TableMetadata per call.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(SQLiteDatabase db) {
            // actionType is text.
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
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreates the table empty.
            createTable(db);
        }

        static String getBulkInsertString() {
            // Builds the INSERT piece by piece.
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
            // Eight markers for eight columns.
            sb.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");

            return sb.toString();
        }

        static void bindValuesInBulkInsert(final SQLiteStatement sqLiteStatement, final ContentValues values) {
            // Parameter numbering starts at 1.
            int offset = 1;
            // A missing _id throws NullPointerException on unboxing.
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.ID.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.LOOT_GROUP_ID.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.JOB_ID.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.MIN_LEVEL.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.MAX_LEVEL.getColumnName()));

            // A null actionType is replaced by ''.
            String str = values.getAsString(DbLootGroupLocation.COLUMNS.ACTION_TYPE.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);

            // isInFirstAbTestGroup is required.
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroupLocation.COLUMNS.IS_IN_FIRST_AB_TEST_GROUP.getColumnName()));

            // A null version is replaced by ''.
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
        /**
         * Name used in the SQL strings.
         */
        public static final String TABLE_NAME = "loot";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-loot";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-loot";

        public static enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            /**
             * ITEM_ID is paired with the key loot_id.
             */
            ITEM_ID("itemId", "loot_id"),
            LOOT_TYPE("lootType", "loot_type"),
            TAG("tag", "tag"),
            IS_AVAILABLE("isAvailable", "is_available"),
            /**
             * lootWeight is an integer column.
             */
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

        /**
         * Nine columns in enum order.
         */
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

        /**
         * Empty instance.
         */
        public DbLoot() {
            super();
        }

        public static TableMetadata getMetadata() {
            // Fresh TableMetadata per call.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(SQLiteDatabase db) {
            // lootType and tag are text.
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
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreates the table empty.
            createTable(db);
        }

        static String getBulkInsertString() {
            // Builds the INSERT piece by piece.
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
            // Nine markers for nine columns.
            sb.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");

            return sb.toString();
        }

        static void bindValuesInBulkInsert(final SQLiteStatement sqLiteStatement, final ContentValues values) {
            // Parameter numbering starts at 1.
            int offset = 1;
            // A missing _id throws NullPointerException on unboxing.
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.ID.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.ITEM_ID.getColumnName()));

            // A null lootType is replaced by ''.
            String str = values.getAsString(DbLoot.COLUMNS.LOOT_TYPE.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);

            // A null tag is replaced by ''.
            str = values.getAsString(DbLoot.COLUMNS.TAG.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);

            // isAvailable, lootWeight and quantity are required.
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.IS_AVAILABLE.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.LOOT_WEIGHT.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.QUANTITY.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLoot.COLUMNS.LOOT_GROUP_ID.getColumnName()));

            // A null version is replaced by ''.
            str = values.getAsString(DbLoot.COLUMNS.VERSION.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);
        }

    }

    /**
     * Five-column versioned table.
     */
    public static final class DbLootGroup extends ModernWarContent {
        public static final String TABLE_NAME = "lootGroup";
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/" + TABLE_NAME);

        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-lootgroup";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-lootgroup";

        public static enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            /**
             * dropChance is an integer column.
             */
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

        /**
         * Five columns in enum order.
         */
        public static final String[] PROJECTION = {
                COLUMNS.ID.getColumnName(),
                COLUMNS.NAME.getColumnName(),
                COLUMNS.DROP_CHANCE.getColumnName(),
                COLUMNS.IS_AVAILABLE.getColumnName(),
                COLUMNS.VERSION.getColumnName(),
        };

        /**
         * Empty instance.
         */
        public DbLootGroup() {
            super();
        }

        public static TableMetadata getMetadata() {
            // Fresh TableMetadata per call.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        public static void createTable(SQLiteDatabase db) {
            // name is text.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMNS.ID.getColumnName()
                    + " integer, " + COLUMNS.NAME.getColumnName()
                    + " text, " + COLUMNS.DROP_CHANCE.getColumnName()
                    + " integer, " + COLUMNS.IS_AVAILABLE.getColumnName()
                    + " integer, " + COLUMNS.VERSION.getColumnName()
                    + " text, PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
        }

        public static void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
            // Drops the table if present.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreates the table empty.
            createTable(db);
        }

        static String getBulkInsertString() {
            // Builds the INSERT piece by piece.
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
            // Five markers for five columns.
            sb.append(" ) VALUES (?, ?, ?, ?, ?)");

            return sb.toString();
        }

        static void bindValuesInBulkInsert(final SQLiteStatement sqLiteStatement, final ContentValues values) {
            // Parameter numbering starts at 1.
            int offset = 1;
            // A missing _id throws NullPointerException on unboxing.
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroup.COLUMNS.ID.getColumnName()));

            // A null name is replaced by ''.
            String str = values.getAsString(DbLootGroup.COLUMNS.NAME.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);

            // dropChance goes through getAsLong, so a Double such as 0.25 is truncated to 0.
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroup.COLUMNS.DROP_CHANCE.getColumnName()));
            sqLiteStatement.bindLong(offset++, values.getAsLong(DbLootGroup.COLUMNS.IS_AVAILABLE.getColumnName()));

            // A null version is replaced by ''.
            str = values.getAsString(DbLootGroup.COLUMNS.VERSION.getColumnName());
            if (str == null) {
                str = "";
            }
            sqLiteStatement.bindString(offset++, str);
        }
    }

    /**
     * Nine-column versioned table.
     */
    public static final class DbNpc extends ModernWarContent {
        /**
         * Name used in the SQL strings.
         */
        public static final String TABLE_NAME = "npc";
        /**
         * The base URI's text plus /npc.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/npc");

        /**
         * Column and key pairs for this table.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            AREA_ID("areaId", "area_id"),
            BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
            DEFENSE("defense", "defense"),
            /**
             * gender is text.
             */
            GENDER("gender", "gender"),
            IS_AVAILABLE("isAvailable", "is_available"),
            /**
             * npcOutfitId is an integer column.
             */
            NPC_OUTFIT_ID("npcOutfitId", "npc_outfit_id"),
            /**
             * Empty key.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(String column, String filename) {
                mColumnName = column;
                mFileName = filename;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 8.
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
         * Fresh TableMetadata per call.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        /**
         * MIME types for npc rows.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-npc";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-npc";

        /**
         * Nine columns in enum order.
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
            // name, baseCacheKey and gender are text.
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

        public static void upgradeTable(SQLiteDatabase sqLiteDatabase, int from, int to) {
            // Drops the table if present.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreates the table empty.
            createTable(sqLiteDatabase);
        }

        static String getBulkInsertString() {
            // INSERT over nine columns with nine markers.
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

        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Missing string values are bound as empty strings
            int i = 1;
            // A missing _id throws NullPointerException on unboxing.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            // getAsString is called twice per text column.
            stmt.bindString(i++, values.getAsString(COLUMNS.NAME.getColumnName()) == null ? "" : values.getAsString(COLUMNS.NAME.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName()) == null ? "" : values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.DEFENSE.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.GENDER.getColumnName()) == null ? "" : values.getAsString(COLUMNS.GENDER.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            // npcOutfitId is required.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.NPC_OUTFIT_ID.getColumnName()));
            // A missing version is bound as ''.
            stmt.bindString(i++, values.getAsString(COLUMNS.VERSION.getColumnName()) == null ? "" : values.getAsString(COLUMNS.VERSION.getColumnName()));
        }
    }

    /**
     * Eleven-column versioned table.
     */
    public static final class DbNpcOutfit extends ModernWarContent {
        public static final String TABLE_NAME = "npcOutfit";
        /**
         * The base URI's text plus /npcOutfit.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/npcOutfit");

        /**
         * Column and key pairs for this table.
         */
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
            /**
             * Empty key.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(String column, String filename) {
                mColumnName = column;
                mFileName = filename;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 10.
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
            // Fresh TableMetadata per call.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        /**
         * MIME types for npc-outfit rows.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-npcoutfit";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-npcoutfit";

        /**
         * Eleven columns in enum order.
         */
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
            // Every column except _id is text.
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

        public static void upgradeTable(SQLiteDatabase sqLiteDatabase, int from, int to) {
            // Drops the table if present.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreates the table empty.
            createTable(sqLiteDatabase);
        }

        static String getBulkInsertString() {
            // INSERT over eleven columns with eleven markers.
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

        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Missing string values are bound as empty strings
            int i = 1;
            // A missing _id throws NullPointerException on unboxing.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            // Ten text columns follow, each null bound as ''.
            stmt.bindString(i++, values.getAsString(COLUMNS.GENDER.getColumnName()) == null ? "" : values.getAsString(COLUMNS.GENDER.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.HAIR.getColumnName()) == null ? "" : values.getAsString(COLUMNS.HAIR.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.TOP.getColumnName()) == null ? "" : values.getAsString(COLUMNS.TOP.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.BODY.getColumnName()) == null ? "" : values.getAsString(COLUMNS.BODY.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.BOTTOM.getColumnName()) == null ? "" : values.getAsString(COLUMNS.BOTTOM.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.GLASSES.getColumnName()) == null ? "" : values.getAsString(COLUMNS.GLASSES.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.MASK.getColumnName()) == null ? "" : values.getAsString(COLUMNS.MASK.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.FACIAL_HAIR.getColumnName()) == null ? "" : values.getAsString(COLUMNS.FACIAL_HAIR.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.HAT.getColumnName()) == null ? "" : values.getAsString(COLUMNS.HAT.getColumnName()));
            // A missing version is bound as ''.
            stmt.bindString(i++, values.getAsString(COLUMNS.VERSION.getColumnName()) == null ? "" : values.getAsString(COLUMNS.VERSION.getColumnName()));
        }
    }

    /**
     * Thirteen-column versioned table.
     */
    public static final class DbOutfitOption extends ModernWarContent {
        public static final String TABLE_NAME = "outfitOption";
        /**
         * The base URI's text plus /outfitOption.
         */
        public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/outfitOption");

        /**
         * Column and key pairs for this table.
         */
        public enum COLUMNS implements ColumnMetadata {
            ID("_id", "id"),
            NAME("name", "name"),
            UNLOCK_LEVEL("unlockLevel", "unlock_level"),
            MONEY_COST("moneyCost", "money_cost"),
            GOLD_COST("goldCost", "gold_cost"),
            DISPLAY_ORDER("displayOrder", "display_order"),
            IS_IN_STORE("isInStore", "in_store"),
            IS_AVAILABLE("isAvailable", "is_available"),
            /**
             * assetData is text.
             */
            ASSET_DATA("assetData", "asset_data"),
            TYPE("type", "type"),
            /**
             * displayName is text.
             */
            DISPLAY_NAME("displayName", "display_name"),
            GENDER("gender", "gender"),
            /**
             * Empty key.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            /**
             * Stores both names.
             */
            COLUMNS(String column, String filename) {
                mColumnName = column;
                mFileName = filename;
            }

            @Override
            public int getIndex() {
                // Ordinal 0 to 12.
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
            // Fresh TableMetadata per call.
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        /**
         * MIME types for outfit-option rows.
         */
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-outfitoption";
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-outfitoption";

        /**
         * Thirteen columns in enum order.
         */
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
            // assetData, type, displayName and gender are text.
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

        public static void upgradeTable(SQLiteDatabase sqLiteDatabase, int from, int to) {
            // Drops the table if present.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            // Recreates the table empty.
            createTable(sqLiteDatabase);
        }

        static String getBulkInsertString() {
            // INSERT over thirteen columns with thirteen markers.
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

        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Missing string values are bound as empty strings
            int i = 1;
            // A missing _id throws NullPointerException on unboxing.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.ID.getColumnName()));
            // A null name is bound as ''.
            stmt.bindString(i++, values.getAsString(COLUMNS.NAME.getColumnName()) == null ? "" : values.getAsString(COLUMNS.NAME.getColumnName()));
            // Five numeric columns follow, each required.
            stmt.bindLong(i++, values.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
            stmt.bindLong(i++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
            // Four text columns follow, each null bound as ''.
            stmt.bindString(i++, values.getAsString(COLUMNS.ASSET_DATA.getColumnName()) == null ? "" : values.getAsString(COLUMNS.ASSET_DATA.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.TYPE.getColumnName()) == null ? "" : values.getAsString(COLUMNS.TYPE.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.DISPLAY_NAME.getColumnName()) == null ? "" : values.getAsString(COLUMNS.DISPLAY_NAME.getColumnName()));
            stmt.bindString(i++, values.getAsString(COLUMNS.GENDER.getColumnName()) == null ? "" : values.getAsString(COLUMNS.GENDER.getColumnName()));
            // A missing version is bound as ''.
            stmt.bindString(i++, values.getAsString(COLUMNS.VERSION.getColumnName()) == null ? "" : values.getAsString(COLUMNS.VERSION.getColumnName()));
        }
    }

    /**
     * Holds one nested class per provider table. Each one bundles the table's URI, MIME types, column
     * enum, DDL and bulk-insert helpers.
     */
	// Table: prop
	public static final class DbProp extends ModernWarContent {
		/**
		 * Name used in the SQL strings.
		 */
		public static final String TABLE_NAME = "prop";
		/**
		 * The base URI's text plus /prop.
		 */
		public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/"
				+ TABLE_NAME);
		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-prop";
		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-prop";

		// DB columns
		public enum COLUMNS implements ColumnMetadata {
			/**
			 * The first fourteen columns.
			 */
			ID("_id", "id"), NAME("name", "name"), UNLOCK_LEVEL("unlockLevel",
					"unlock_level"), MIN_CLAN_SIZE("minClanSize", "min_clan_size"), MONEY_COST(
					"moneyCost", "money_cost"), GOLD_COST("goldCost", "gold_cost"), STEEL_COST(
					"steelCost", "steel_cost"), DISPLAY_ORDER("displayOrder",
					"display_order"), IS_IN_STORE("isInStore", "in_store"), IS_AVAILABLE(
					"isAvailable", "is_available"), IS_LIMITED("isLimited", "in_limited"), BASE_CACHE_KEY(
					"baseCacheKey", "base_cache_key"), ANGLES("angles", "angles"), CATEGORY(
					"category", "category"),
			/**
			 * isoWidth and isoLength.
			 */
			ISO_WIDTH("isoWidth", "iso_width"), ISO_LENGTH("isoLength", "iso_length"), ASSET_DATA(
					"assetData", "asset_data"),
			/**
			 * The remaining columns, ending with VERSION.
			 */
			IMAGE_WIDTH("imageWidth", "image_width"), IMAGE_HEIGHT("imageHeight",
					"image_height"), MAX_OWNABLE("maxOwnable", "max_ownable"), MIN_CLIENT_VERSION(
					"minClientVersion", "min_client_version"), VERSION("version", "");

			/**
			 * Final fields.
			 */
			private final String mColumnName;
			private final String mFileName;

			/**
			 * Stores both names.
			 */
			private COLUMNS(final String columnName, final String fileName) {
				mColumnName = columnName;
				mFileName = fileName;
			}

			public int getIndex() {
				// Ordinal 0 to 21.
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
		 * Twenty-two columns in enum order.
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

		/**
		 * Empty instance.
		 */
		public DbProp() {
			super();
		}

		public static TableMetadata getMetadata() {
			// Fresh TableMetadata per call.
			return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
		}

		public static void createTable(final SQLiteDatabase db) {
			// isoWidth and isoLength are real.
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

		public static void upgradeTable(final SQLiteDatabase db, final int oldVersion,
				final int newVersion) {
			// simply re-create the table
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
			// Recreates the table and its index.
			createTable(db);
		}

		static String getBulkInsertString() {
			// Builds the INSERT piece by piece.
			final StringBuilder sql = new StringBuilder();
			// Appends the 22 column names.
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

			// Counts down from 22 to 1, appending one marker each time.
			for (int i = 22; i > 0; i--) {
				sql.append("?");
				// Adds a separator after every marker but the last.
				if (i > 1) {
					sql.append(", ");
				}
			}
			// Closes the marker group.
			sql.append(")");

			// Returns the finished INSERT.
			return sql.toString();
		}

		static void bindValuesInBulkInsert(final SQLiteStatement stmt,
				final ContentValues values) {
			// Substitute for missing text values.
			final String defaultString = "";
			// Parameter numbering starts at 1.
			int index = 1;
			// A missing _id throws NullPointerException on unboxing.
			stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
			String tmpString = values.getAsString(COLUMNS.NAME.getColumnName());
			// A null name is bound as ''.
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			stmt.bindLong(index++, values.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MIN_CLAN_SIZE.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.STEEL_COST.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
			// isLimited is required.
			stmt.bindLong(index++, values.getAsLong(COLUMNS.IS_LIMITED.getColumnName()));
			tmpString = values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
			// A null baseCacheKey is bound as ''.
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			tmpString = values.getAsString(COLUMNS.ANGLES.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			tmpString = values.getAsString(COLUMNS.CATEGORY.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			// isoWidth and isoLength are doubles.
			stmt.bindDouble(index++, values.getAsDouble(COLUMNS.ISO_WIDTH.getColumnName()));
			stmt.bindDouble(index++, values.getAsDouble(COLUMNS.ISO_LENGTH.getColumnName()));
			tmpString = values.getAsString(COLUMNS.ASSET_DATA.getColumnName());
			// A null assetData is bound as ''.
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			// imageWidth and imageHeight are required.
			stmt.bindLong(index++, values.getAsLong(COLUMNS.IMAGE_WIDTH.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.IMAGE_HEIGHT.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MAX_OWNABLE.getColumnName()));
			tmpString = values.getAsString(COLUMNS.MIN_CLIENT_VERSION.getColumnName());
			// A null minClientVersion is bound as ''.
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			tmpString = values.getAsString(COLUMNS.VERSION.getColumnName());
			// A null version is bound as ''.
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			// end
		}
	}

	// Table: PVP Rank
	public static final class DbPvpRank extends ModernWarContent {
		/**
		 * Name used in the SQL strings.
		 */
		public static final String TABLE_NAME = "pvpRank";
		/**
		 * The base URI's text plus /pvpRank.
		 */
		public static final Uri CONTENT_URI = Uri.parse(ModernWarContent.CONTENT_URI + "/"
				+ TABLE_NAME);
		/**
		 * MIME types for pvp-rank rows.
		 */
		public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-pvprank";
		public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-pvprank";

		// DB columns
		public enum COLUMNS implements ColumnMetadata {
			/**
			 * RESPECT_REWARD is paired with valor_reward, MONEY_REWARD with cash_reward, and
			 * EXP_REWARD with xp_reward.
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

			/**
			 * Final fields.
			 */
			private final String mColumnName;
			private final String mFileName;

			/**
			 * Stores both names.
			 */
			private COLUMNS(final String columnName, final String fileName) {
				mColumnName = columnName;
				mFileName = fileName;
			}

			public int getIndex() {
				// Ordinal 0 to 16.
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
		 * Seventeen columns in enum order.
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

		/**
		 * Empty instance.
		 */
		public DbPvpRank() {
			super();
		}

		public static TableMetadata getMetadata() {
			// Fresh TableMetadata per call.
			return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
		}

		public static void createTable(final SQLiteDatabase db) {
			// tierName, rankName and baseCacheKey are text.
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

		public static void upgradeTable(final SQLiteDatabase db, final int oldVersion,
				final int newVersion) {
			// simply re-create the table
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
			// Recreates the table and its index.
			createTable(db);
		}

		static String getBulkInsertString() {
			// Builds the INSERT piece by piece.
			final StringBuilder sql = new StringBuilder();
			// Appends the 17 column names.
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

			// Counts down from 17 to 1, appending one marker each time.
			for (int i = 17; i > 0; i--) {
				sql.append("?");
				// Adds a separator after every marker but the last.
				if (i > 1) {
					sql.append(", ");
				}
			}
			// Closes the marker group.
			sql.append(")");

			// Returns the finished INSERT.
			return sql.toString();
		}

		static void bindValuesInBulkInsert(final SQLiteStatement stmt,
				final ContentValues values) {
			// Substitute for missing text values.
			final String defaultString = "";
			// Parameter numbering starts at 1.
			int index = 1;
			// A missing _id throws NullPointerException on unboxing.
			stmt.bindLong(index++, values.getAsLong(COLUMNS.ID.getColumnName()));
			String tmpString = values.getAsString(COLUMNS.TIER_NAME.getColumnName());
			// A null tierName is bound as ''.
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			tmpString = values.getAsString(COLUMNS.RANK_NAME.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			tmpString = values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			// level is required.
			stmt.bindLong(index++, values.getAsLong(COLUMNS.LEVEL.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.LEVEL_NEEDED.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.POWER_NEEDED.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MIN_DROP_LEVEL.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MAX_RISE_LEVEL.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.RESPECT_REWARD.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.MONEY_REWARD.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.GOLD_REWARD.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.EXP_REWARD.getColumnName()));
			// battlePointsIncrement is required.
			stmt.bindLong(index++, values.getAsLong(COLUMNS.BATTLE_POINTS_INCREMENT
					.getColumnName()));
			stmt.bindLong(index++, values.getAsLong(COLUMNS.BATTLE_POINTS_TOTAL
					.getColumnName()));
			// itemUnlockId is required.
			stmt.bindLong(index++, values.getAsLong(COLUMNS.ITEM_UNLOCK_ID.getColumnName()));
			tmpString = values.getAsString(COLUMNS.VERSION.getColumnName());
			// A null version is bound as ''.
			stmt.bindString(index++, tmpString != null ? tmpString : defaultString);
			// end
		}
	}
}
