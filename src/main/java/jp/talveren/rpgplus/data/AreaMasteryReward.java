package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.CursorReader;
import unnamed.DataObject;
import unnamed.NoVersionValuesWriter;
import unnamed.TableMetadata;
import unnamed.ValuesWriter;

/**
 * Row of the areaMasteryReward table: the rewards for one mastery level of an area, plus an item
 * reward given by rewardId and rewardQuantity.
 */
public class AreaMasteryReward extends DataObject {
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/areaMasteryReward");
    /**
     * The thirteen columns appear in enum declaration order, the same order used by
     * getBulkInsertString and bindValues.
     */
    public static final String[] projection = {AreaMasteryReward$COLUMNS.ID.getColumnName(), AreaMasteryReward$COLUMNS.AREA_ID.getColumnName(), AreaMasteryReward$COLUMNS.MASTERY_LEVEL.getColumnName(), AreaMasteryReward$COLUMNS.EXPERIENCE_REWARD.getColumnName(), AreaMasteryReward$COLUMNS.GOLD_REWARD.getColumnName(), AreaMasteryReward$COLUMNS.MONEY_REWARD.getColumnName(), AreaMasteryReward$COLUMNS.RESPECT_REWARD.getColumnName(), AreaMasteryReward$COLUMNS.SKILL_POINT_REWARD.getColumnName(), AreaMasteryReward$COLUMNS.IS_AVAILABLE.getColumnName(), AreaMasteryReward$COLUMNS.REWARD_TYPE.getColumnName(), AreaMasteryReward$COLUMNS.REWARD_ID.getColumnName(), AreaMasteryReward$COLUMNS.REWARD_QUANTITY.getColumnName(), AreaMasteryReward$COLUMNS.VERSION.getColumnName()};

    public final int id;
    public final int areaId;
    public final Area area;
    public final int masteryLevel;
    public final int experienceReward;
    public final int goldReward;
    public final int moneyReward;
    public final int respectReward;
    public final int skillPointReward;
    public final boolean isAvailable;
    public final String rewardType;
    public final int rewardId;
    public final Item reward;
    public final int rewardQuantity;

    public AreaMasteryReward(CursorReader cursor) {
        super(cursor);
        id = cursor.readInt(AreaMasteryReward$COLUMNS.ID);
        areaId = cursor.readInt(AreaMasteryReward$COLUMNS.AREA_ID);
        // Resolved from areaId, so areaId has to be read before this lookup.
        area = cursor.readReference(Area.class, areaId);
        masteryLevel = cursor.readInt(AreaMasteryReward$COLUMNS.MASTERY_LEVEL);
        experienceReward = cursor.readInt(AreaMasteryReward$COLUMNS.EXPERIENCE_REWARD);
        goldReward = cursor.readInt(AreaMasteryReward$COLUMNS.GOLD_REWARD);
        moneyReward = cursor.readInt(AreaMasteryReward$COLUMNS.MONEY_REWARD);
        respectReward = cursor.readInt(AreaMasteryReward$COLUMNS.RESPECT_REWARD);
        skillPointReward = cursor.readInt(AreaMasteryReward$COLUMNS.SKILL_POINT_REWARD);
        // Read as a boolean, but stored in an integer column because SQLite has no boolean type.
        isAvailable = cursor.readBoolean(AreaMasteryReward$COLUMNS.IS_AVAILABLE);
        rewardType = cursor.readString(AreaMasteryReward$COLUMNS.REWARD_TYPE);
        rewardId = cursor.readInt(AreaMasteryReward$COLUMNS.REWARD_ID);
        // Resolved from rewardId, so rewardId has to be read before this lookup.
        reward = cursor.readReference(Item.class, rewardId);
        rewardQuantity = cursor.readInt(AreaMasteryReward$COLUMNS.REWARD_QUANTITY);
    }

    @Override
    public void writeValues(ValuesWriter valuesWriter, String version) {
        valuesWriter.put(AreaMasteryReward$COLUMNS.ID, id);
        valuesWriter.put(AreaMasteryReward$COLUMNS.AREA_ID, areaId);
        valuesWriter.put(AreaMasteryReward$COLUMNS.MASTERY_LEVEL, masteryLevel);
        valuesWriter.put(AreaMasteryReward$COLUMNS.EXPERIENCE_REWARD, experienceReward);
        valuesWriter.put(AreaMasteryReward$COLUMNS.GOLD_REWARD, goldReward);
        valuesWriter.put(AreaMasteryReward$COLUMNS.MONEY_REWARD, moneyReward);
        valuesWriter.put(AreaMasteryReward$COLUMNS.RESPECT_REWARD, respectReward);
        valuesWriter.put(AreaMasteryReward$COLUMNS.SKILL_POINT_REWARD, skillPointReward);
        valuesWriter.put(AreaMasteryReward$COLUMNS.IS_AVAILABLE, isAvailable);
        valuesWriter.put(AreaMasteryReward$COLUMNS.REWARD_TYPE, rewardType);
        valuesWriter.put(AreaMasteryReward$COLUMNS.REWARD_ID, rewardId);
        valuesWriter.put(AreaMasteryReward$COLUMNS.REWARD_QUANTITY, rewardQuantity);

        // A NoVersionValuesWriter gets no version column; any other writer gets the version passed
        // in.
        if (!(valuesWriter instanceof NoVersionValuesWriter)) {
            valuesWriter.put(AreaMasteryReward$COLUMNS.VERSION, version);
        }
    }

    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, projection, AreaMasteryReward$COLUMNS.ID);
    }

    public static void createTable(SQLiteDatabase database) {
        // The key is (id, version), so the same id can be stored once per version.
        database.execSQL("CREATE TABLE areaMasteryReward ("
                + AreaMasteryReward$COLUMNS.ID.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.AREA_ID.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.MASTERY_LEVEL.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.EXPERIENCE_REWARD.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.GOLD_REWARD.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.MONEY_REWARD.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.RESPECT_REWARD.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.SKILL_POINT_REWARD.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.REWARD_TYPE.getColumnName() + " text, "
                + AreaMasteryReward$COLUMNS.REWARD_ID.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.REWARD_QUANTITY.getColumnName() + " integer, "
                + AreaMasteryReward$COLUMNS.VERSION.getColumnName() + " text, "
                + "PRIMARY KEY (" + AreaMasteryReward$COLUMNS.ID.getColumnName()
                + ", " + AreaMasteryReward$COLUMNS.VERSION.getColumnName() + "));");
    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Every upgrade drops the table with all its rows, whatever oldVersion and newVersion are,
        // so the data has to be reloaded.
        database.execSQL("DROP TABLE IF EXISTS areaMasteryReward;");
        createTable(database);
    }

    public static String getBulkInsertString() {
        String bulkInsertString;
        // There is one placeholder per column, in this order. Adding a column means changing this
        // list, the placeholder count and the positions in bindValues together.
        bulkInsertString = "INSERT INTO areaMasteryReward ( "
                + AreaMasteryReward$COLUMNS.ID.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.AREA_ID.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.MASTERY_LEVEL.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.EXPERIENCE_REWARD.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.GOLD_REWARD.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.MONEY_REWARD.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.RESPECT_REWARD.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.SKILL_POINT_REWARD.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.IS_AVAILABLE.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.REWARD_TYPE.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.REWARD_ID.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.REWARD_QUANTITY.getColumnName() + ", "
                + AreaMasteryReward$COLUMNS.VERSION.getColumnName()
                + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        return bulkInsertString;
    }

    public static void bindValues(SQLiteStatement sqLiteStatement, ContentValues contentValues) {
        // Positions 1 to 13 follow the column order in getBulkInsertString. Numeric values must be
        // present, because getAsLong returns null for an absent key and unboxing that null throws
        // NullPointerException.
        sqLiteStatement.bindLong(1, contentValues.getAsLong(AreaMasteryReward$COLUMNS.ID.getColumnName()));
        sqLiteStatement.bindLong(2, contentValues.getAsLong(AreaMasteryReward$COLUMNS.AREA_ID.getColumnName()));
        sqLiteStatement.bindLong(3, contentValues.getAsLong(AreaMasteryReward$COLUMNS.MASTERY_LEVEL.getColumnName()));
        sqLiteStatement.bindLong(4, contentValues.getAsLong(AreaMasteryReward$COLUMNS.EXPERIENCE_REWARD.getColumnName()));
        sqLiteStatement.bindLong(5, contentValues.getAsLong(AreaMasteryReward$COLUMNS.GOLD_REWARD.getColumnName()));
        sqLiteStatement.bindLong(6, contentValues.getAsLong(AreaMasteryReward$COLUMNS.MONEY_REWARD.getColumnName()));
        sqLiteStatement.bindLong(7, contentValues.getAsLong(AreaMasteryReward$COLUMNS.RESPECT_REWARD.getColumnName()));
        sqLiteStatement.bindLong(8, contentValues.getAsLong(AreaMasteryReward$COLUMNS.SKILL_POINT_REWARD.getColumnName()));
        // isAvailable goes through getAsLong like the other numbers, so the stored value must be
        // present and convertible to a number.
        sqLiteStatement.bindLong(9, contentValues.getAsLong(AreaMasteryReward$COLUMNS.IS_AVAILABLE.getColumnName()));
        String rewardType = contentValues.getAsString(AreaMasteryReward$COLUMNS.REWARD_TYPE.getColumnName());
        // bindString rejects null, so a missing reward type is stored as an empty string.
        sqLiteStatement.bindString(10, (rewardType == null) ? "" : rewardType);
        sqLiteStatement.bindLong(11, contentValues.getAsLong(AreaMasteryReward$COLUMNS.REWARD_ID.getColumnName()));
        sqLiteStatement.bindLong(12, contentValues.getAsLong(AreaMasteryReward$COLUMNS.REWARD_QUANTITY.getColumnName()));
        String version = contentValues.getAsString(AreaMasteryReward$COLUMNS.VERSION.getColumnName());
        // A missing version is stored as an empty string, which still takes part in the (id,
        // version) key.
        sqLiteStatement.bindString(13, (version == null) ? "" : version);
    }
}
