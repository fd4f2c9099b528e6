/*
 * Defines the job table's schema and its bulk insert from one enum of columns, each carrying a
 * database column name, a file field name and a storage type. createTable, getBulkInsertString and
 * bindBulkInsert all walk COLUMNS.values() in declaration order. That keeps the table's column
 * order, the INSERT's placeholder order and the bind positions aligned. bindBulkInsert binds by
 * position, so it expects a SQLiteStatement compiled from the string that getBulkInsertString
 * returns.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.ColumnDefinition;

/**
 * Columns of the provider's job table and its bulk insert.
 */
public class Job {
    /**
     * Content URI for job rows: the provider's base URI with "/job" appended.
     */
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/job");

    /**
     * The key is (id, version), so the same id can appear once for each version. Numbers and flags
     * are integer columns, fractions real, texts text.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE job (");
        for (COLUMNS column : COLUMNS.values()) {
            // FLAG falls to the last branch, so flags get integer columns that hold 0 or 1. Every
            // column, the last one included, is followed by ", " because the PRIMARY KEY clause
            // comes after it.
            sql.append(column.getColumnName()).append(column.type == Type.REAL ? " real, " : column.type == Type.TEXT ? " text, " : " integer, ");
        }
        // Ends the statement as "... version text, PRIMARY KEY (_id, version));", so an insert
        // that repeats both the id and the version of an existing row violates the key.
        sql.append("PRIMARY KEY (").append(COLUMNS.ID.getColumnName()).append(", ").append(COLUMNS.VERSION.getColumnName()).append("));");
        db.execSQL(sql.toString());
    }

    /**
     * Drops and rebuilds the table whatever the versions are; the rows must be loaded again.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the drop succeed when the table is absent. The drop must come first
        // because createTable's CREATE TABLE has no IF NOT EXISTS and fails on an existing table.
        db.execSQL("DROP TABLE IF EXISTS job;");
        createTable(db);
    }

    /**
     * One placeholder per column, in COLUMNS order, which is also the bind order in bindBulkInsert.
     */
    public static String getBulkInsertString() {
        StringBuilder columns = new StringBuilder();
        StringBuilder placeholders = new StringBuilder();
        for (COLUMNS column : COLUMNS.values()) {
            // Separators go before every column but the first, giving "_id, name, ..." and "?, ?,
            // ..." with no trailing comma.
            if (columns.length() > 0) {
                columns.append(", ");
                placeholders.append(", ");
            }
            columns.append(column.getColumnName());
            placeholders.append("?");
        }
        // With 24 constants the statement has 24 placeholders, numbered 1 to 24 in COLUMNS order.
        return "INSERT INTO job ( " + columns + " ) VALUES (" + placeholders + ")";
    }

    /**
     * Binds one row by 1-based position (the column's index + 1). Numbers and flags must be
     * present; a missing text is stored as "".
     */
    public static void bindBulkInsert(SQLiteStatement stmt, ContentValues values) {
        for (COLUMNS column : COLUMNS.values()) {
            // getIndex is the ordinal, so ID (ordinal 0) binds at position 1 and VERSION (ordinal
            // 23) at position 24, matching the placeholder order.
            int position = column.getIndex() + 1;
            String key = column.getColumnName();
            switch (column.type) {
                case INTEGER:
                    // getAsLong returns a Long. A missing key gives null, and unboxing it throws
                    // NullPointerException; the same holds for getAsDouble and getAsBoolean below.
                    stmt.bindLong(position, values.getAsLong(key));
                    break;
                case REAL:
                    stmt.bindDouble(position, values.getAsDouble(key));
                    break;
                case FLAG:
                    // true binds 1 and false binds 0, matching the integer column that createTable
                    // gives flags.
                    stmt.bindLong(position, values.getAsBoolean(key) ? 1 : 0);
                    break;
                // Only TEXT reaches default, since each of the other three types has its own case.
                default:
                    String text = values.getAsString(key);
                    stmt.bindString(position, text == null ? "" : text);
                    break;
            }
        }
    }

    /**
     * Chooses both the SQL type in createTable and the bind call in bindBulkInsert. FLAG and
     * INTEGER share the integer column but are bound differently.
     */
    private enum Type { INTEGER, REAL, FLAG, TEXT }

    /**
     * Declaration order sets the table's column order, the INSERT column list and every bind
     * position at once.
     */
    public enum COLUMNS implements ColumnDefinition {
        ID("_id", "id", Type.INTEGER),
        NAME("name", "name", Type.TEXT),
        AREA_ID("areaId", "area_id", Type.INTEGER),
        AREA_JOB_INDEX("areaJobIndex", "area_job_index", Type.INTEGER),
        ANIMATION_TYPE("animationType", "animation_type", Type.TEXT),
        MAFIA_ANIMATION_TYPES("mafiaAnimationTypes", "mafia_animation_types", Type.TEXT),
        TARGET_TYPE("targetType", "target_type", Type.TEXT),
        TARGET_ID("targetId", "target_id", Type.INTEGER),
        JOB_VERB("jobVerb", "job_verb", Type.TEXT),
        UNLOCK_LEVEL("unlockLevel", "unlock_level", Type.INTEGER),
        DEFENSE("defense", "defense", Type.REAL),
        RARITY_FACTOR("rarityFactor", "rarity_factor", Type.REAL),
        ENERGY_REQUIRED("energyRequired", "energy_required", Type.INTEGER),
        LOOT_DROP_CHANCE("lootDropChance", "loot_drop_chance", Type.REAL),
        MONEY_PAYOUT_MIN("moneyPayoutMin", "money_payout_min", Type.INTEGER),
        MONEY_PAYOUT_MAX("moneyPayoutMax", "money_payout_max", Type.INTEGER),
        EXP_PAYOUT("expPayout", "exp_payout", Type.INTEGER),
        BOSS_ID("bossId", "boss_id", Type.INTEGER),
        REMOVE_TARGET("removeTarget", "remove_target", Type.FLAG),
        IS_ACTIVE("isActive", "is_active", Type.FLAG),
        JOB_GROUP("jobGroup", "job_group", Type.INTEGER),
        IS_AREA_MASTERY("isAreaMastery", "is_area_mastery", Type.FLAG),
        JOB_DISPLAY_NAME("jobDisplayName", "job_display_name", Type.TEXT),
        VERSION("version", "", Type.TEXT);

        private final String columnName;
        /**
         * Field name returned by getFileName. It can differ from columnName, as "id" for "_id" or
         * "area_id" for "areaId", and is empty for VERSION.
         */
        private final String fileName;
        private final Type type;

        private COLUMNS(String columnName, String fileName, Type type) {
            this.columnName = columnName;
            this.fileName = fileName;
            this.type = type;
        }

        @Override
        public int getIndex() {
            return ordinal();
        }

        @Override
        public String getColumnName() {
            return columnName;
        }

        @Override
        public String getFileName() {
            return fileName;
        }
    }
}
