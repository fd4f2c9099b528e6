/*
 * Holds one reward entry tied to an area and a mastery level. The entry carries fixed amounts for
 * several reward kinds, an availability flag, and a typed reward reference with a quantity. The
 * constructor reads a row through CursorReader and resolves the area and the reward Item from
 * their ids. writeValues sends the plain columns back out, adding version unless the writer is a
 * NoVersionValuesWriter. createTable, getBulkInsertString and bindValues build the
 * areaMasteryReward table and fill it through one prepared thirteen-placeholder insert whose order
 * follows COLUMNS, while upgradeTable discards the table instead of migrating it.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.CursorReader;
import unnamed.DataObject;
import unnamed.NoVersionValuesWriter;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.ColumnDefinition;

public class AreaMasteryReward extends DataObject {
    /**
     * Provider base URI plus the same name as the SQL table.
     */
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/areaMasteryReward");
    /**
     * Thirteen columns in COLUMNS declaration order, so each column's getIndex ordinal is also its
     * position in this array.
     */
    public static final String[] projection = {COLUMNS.ID.getColumnName(), COLUMNS.AREA_ID.getColumnName(), COLUMNS.MASTERY_LEVEL.getColumnName(), COLUMNS.EXPERIENCE_REWARD.getColumnName(), COLUMNS.GOLD_REWARD.getColumnName(), COLUMNS.MONEY_REWARD.getColumnName(), COLUMNS.RESPECT_REWARD.getColumnName(), COLUMNS.SKILL_POINT_REWARD.getColumnName(), COLUMNS.IS_AVAILABLE.getColumnName(), COLUMNS.REWARD_TYPE.getColumnName(), COLUMNS.REWARD_ID.getColumnName(), COLUMNS.REWARD_QUANTITY.getColumnName(), COLUMNS.VERSION.getColumnName()};

    public final int id;
    public final int areaId;
    /**
     * Resolved from areaId when the row is read; only the id is ever written back.
     */
    public final Area area;
    public final int masteryLevel;
    public final int experienceReward;
    public final int goldReward;
    public final int moneyReward;
    public final int respectReward;
    public final int skillPointReward;
    /**
     * Read with readBoolean but kept in an integer column, since SQLite has no boolean type;
     * bindValues binds it with bindLong.
     */
    public final boolean isAvailable;
    /**
     * Free text; nothing in this class checks it against the kind of object held in reward.
     */
    public final String rewardType;
    public final int rewardId;
    /**
     * Always resolved as an Item from rewardId, whatever rewardType holds.
     */
    public final Item reward;
    public final int rewardQuantity;

    /**
     * Reads fields in column order; each resolved reference needs its id field assigned first,
     * which the final fields make a fixed order.
     */
    public AreaMasteryReward(CursorReader cursor) {
        super(cursor);
        id = cursor.readInt(COLUMNS.ID);
        areaId = cursor.readInt(COLUMNS.AREA_ID);
        // Uses areaId, so it must stay after the line that reads it.
        area = cursor.readReference(Area.class, areaId);
        masteryLevel = cursor.readInt(COLUMNS.MASTERY_LEVEL);
        experienceReward = cursor.readInt(COLUMNS.EXPERIENCE_REWARD);
        goldReward = cursor.readInt(COLUMNS.GOLD_REWARD);
        moneyReward = cursor.readInt(COLUMNS.MONEY_REWARD);
        respectReward = cursor.readInt(COLUMNS.RESPECT_REWARD);
        skillPointReward = cursor.readInt(COLUMNS.SKILL_POINT_REWARD);
        isAvailable = cursor.readBoolean(COLUMNS.IS_AVAILABLE);
        rewardType = cursor.readString(COLUMNS.REWARD_TYPE);
        rewardId = cursor.readInt(COLUMNS.REWARD_ID);
        // Uses rewardId, so it must stay after the line that reads it.
        reward = cursor.readReference(Item.class, rewardId);
        rewardQuantity = cursor.readInt(COLUMNS.REWARD_QUANTITY);
    }

    /**
     * Writes the twelve data columns by id; the resolved area and reward objects are not written,
     * so they are rebuilt from the ids on the next read.
     */
    public void writeValues(ValuesWriter valuesWriter, String version) {
        valuesWriter.put(COLUMNS.ID, id);
        valuesWriter.put(COLUMNS.AREA_ID, areaId);
        valuesWriter.put(COLUMNS.MASTERY_LEVEL, masteryLevel);
        valuesWriter.put(COLUMNS.EXPERIENCE_REWARD, experienceReward);
        valuesWriter.put(COLUMNS.GOLD_REWARD, goldReward);
        valuesWriter.put(COLUMNS.MONEY_REWARD, moneyReward);
        valuesWriter.put(COLUMNS.RESPECT_REWARD, respectReward);
        valuesWriter.put(COLUMNS.SKILL_POINT_REWARD, skillPointReward);
        valuesWriter.put(COLUMNS.IS_AVAILABLE, isAvailable);
        valuesWriter.put(COLUMNS.REWARD_TYPE, rewardType);
        valuesWriter.put(COLUMNS.REWARD_ID, rewardId);
        valuesWriter.put(COLUMNS.REWARD_QUANTITY, rewardQuantity);

        // A NoVersionValuesWriter receives every column except version.
        if (!(valuesWriter instanceof NoVersionValuesWriter)) {
            valuesWriter.put(COLUMNS.VERSION, version);
        }
    }

    /**
     * Names ID as the key column for the provider; version, the other half of the SQL primary key,
     * is not passed here.
     */
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, projection, COLUMNS.ID);
    }

    public static void createTable(SQLiteDatabase database) {
        // The key is (id, version), so the same reward id can be stored once per distinct version
        // string.
        database.execSQL("CREATE TABLE areaMasteryReward ("
                + COLUMNS.ID.getColumnName() + " integer, "
                + COLUMNS.AREA_ID.getColumnName() + " integer, "
                + COLUMNS.MASTERY_LEVEL.getColumnName() + " integer, "
                + COLUMNS.EXPERIENCE_REWARD.getColumnName() + " integer, "
                + COLUMNS.GOLD_REWARD.getColumnName() + " integer, "
                + COLUMNS.MONEY_REWARD.getColumnName() + " integer, "
                + COLUMNS.RESPECT_REWARD.getColumnName() + " integer, "
                + COLUMNS.SKILL_POINT_REWARD.getColumnName() + " integer, "
                + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                + COLUMNS.REWARD_TYPE.getColumnName() + " text, "
                + COLUMNS.REWARD_ID.getColumnName() + " integer, "
                + COLUMNS.REWARD_QUANTITY.getColumnName() + " integer, "
                + COLUMNS.VERSION.getColumnName() + " text, "
                + "PRIMARY KEY (" + COLUMNS.ID.getColumnName()
                + ", " + COLUMNS.VERSION.getColumnName() + "));");
    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Ignores both version numbers: every upgrade drops the table with all its rows and
        // recreates it empty.
        database.execSQL("DROP TABLE IF EXISTS areaMasteryReward;");
        createTable(database);
    }

    public static String getBulkInsertString() {
        String bulkInsertString;
        // The thirteen placeholders follow COLUMNS order, and bindValues binds positions 1 to 13
        // in that same order; adding a column means updating both, plus createTable and
        // projection.
        bulkInsertString = "INSERT INTO areaMasteryReward ( "
                + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.AREA_ID.getColumnName() + ", "
                + COLUMNS.MASTERY_LEVEL.getColumnName() + ", "
                + COLUMNS.EXPERIENCE_REWARD.getColumnName() + ", "
                + COLUMNS.GOLD_REWARD.getColumnName() + ", "
                + COLUMNS.MONEY_REWARD.getColumnName() + ", "
                + COLUMNS.RESPECT_REWARD.getColumnName() + ", "
                + COLUMNS.SKILL_POINT_REWARD.getColumnName() + ", "
                + COLUMNS.IS_AVAILABLE.getColumnName() + ", "
                + COLUMNS.REWARD_TYPE.getColumnName() + ", "
                + COLUMNS.REWARD_ID.getColumnName() + ", "
                + COLUMNS.REWARD_QUANTITY.getColumnName() + ", "
                + COLUMNS.VERSION.getColumnName()
                + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        return bulkInsertString;
    }

    public static void bindValues(SQLiteStatement sqLiteStatement, ContentValues contentValues) {
        // Each numeric key must be present: getAsLong returns null for a missing key, and unboxing
        // that null into bindLong throws NullPointerException.
        sqLiteStatement.bindLong(1, contentValues.getAsLong(COLUMNS.ID.getColumnName()));
        sqLiteStatement.bindLong(2, contentValues.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        sqLiteStatement.bindLong(3, contentValues.getAsLong(COLUMNS.MASTERY_LEVEL.getColumnName()));
        sqLiteStatement.bindLong(4, contentValues.getAsLong(COLUMNS.EXPERIENCE_REWARD.getColumnName()));
        sqLiteStatement.bindLong(5, contentValues.getAsLong(COLUMNS.GOLD_REWARD.getColumnName()));
        sqLiteStatement.bindLong(6, contentValues.getAsLong(COLUMNS.MONEY_REWARD.getColumnName()));
        sqLiteStatement.bindLong(7, contentValues.getAsLong(COLUMNS.RESPECT_REWARD.getColumnName()));
        sqLiteStatement.bindLong(8, contentValues.getAsLong(COLUMNS.SKILL_POINT_REWARD.getColumnName()));
        // The availability flag goes in as a long to match its integer column.
        sqLiteStatement.bindLong(9, contentValues.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        String rewardType = contentValues.getAsString(COLUMNS.REWARD_TYPE.getColumnName());
        // A missing reward type is stored as an empty string rather than SQL NULL.
        sqLiteStatement.bindString(10, (rewardType == null) ? "" : rewardType);
        sqLiteStatement.bindLong(11, contentValues.getAsLong(COLUMNS.REWARD_ID.getColumnName()));
        sqLiteStatement.bindLong(12, contentValues.getAsLong(COLUMNS.REWARD_QUANTITY.getColumnName()));
        String version = contentValues.getAsString(COLUMNS.VERSION.getColumnName());
        // A missing version is stored as an empty string, so rows written without one all share
        // that version, and two of them with the same id collide on the (id, version) key.
        sqLiteStatement.bindString(13, (version == null) ? "" : version);
    }

    /**
     * Declaration order must match projection, getBulkInsertString and the bindValues positions;
     * getColumnName gives the SQL name and getFileName the second name, empty for VERSION.
     */
    public enum COLUMNS implements ColumnDefinition {
        ID("_id", "id"),
        AREA_ID("areaId", "area_id"),
        MASTERY_LEVEL("masteryLevel", "mastery_level"),
        EXPERIENCE_REWARD("experienceReward", "area_mastery_exp_reward"),
        GOLD_REWARD("goldReward", "area_mastery_gold_reward"),
        MONEY_REWARD("moneyReward", "area_mastery_money_reward"),
        RESPECT_REWARD("respectReward", "area_mastery_respect_reward"),
        SKILL_POINT_REWARD("skillPointReward", "area_mastery_skill_point_reward"),
        IS_AVAILABLE("isAvailable", "is_available"),
        REWARD_TYPE("rewardType", "area_mastery_reward_type"),
        REWARD_ID("rewardId", "area_mastery_reward_id"),
        REWARD_QUANTITY("rewardQuantity", "area_mastery_reward_quantity"),
        VERSION("version", "");

        private final String columnName;
        private final String fileName;

        private COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

        @Override
        public int getIndex() {
            // Tied to declaration order, so inserting or moving a constant shifts the index of
            // every later one.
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
