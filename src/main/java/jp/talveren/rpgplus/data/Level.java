package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.DatabaseEntry;
import unnamed.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;

/**
 * One immutable row of the level table, read from a cursor and written back through a
 * ValuesWriter. A row is keyed by id together with version, so the same id can appear once per
 * version. Adding a column means updating projection, the constructor, writeValues, createTable,
 * getBulkInsertString and bindValues together.
 */
public class Level extends DatabaseEntry {
    /**
     * The provider's base URI with "/level" appended; this is the URI handed to TableMetadata.
     */
    public final static Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/level");
    /**
     * Columns are listed in the same order as the Level$COLUMNS constants, ending with VERSION. A
     * constant's ordinal, which getIndex returns, therefore equals its position in this array.
     * Keep the two orders identical.
     */
    public final static String[] projection = new String[] {
        Level$COLUMNS.ID.getColumnName(),
        Level$COLUMNS.LEVEL.getColumnName(),
        Level$COLUMNS.EXP_INCREMENT.getColumnName(),
        Level$COLUMNS.EXP_TOTAL.getColumnName(),
        Level$COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName(),
        Level$COLUMNS.RECOMMENDED_ENERGY.getColumnName(),
        Level$COLUMNS.RECOMMENDED_STAMINA.getColumnName(),
        Level$COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName(),
        Level$COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName(),
        Level$COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName(),
        Level$COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName(),
        Level$COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName(),
        Level$COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName(),
        Level$COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName(),
        Level$COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName(),
        Level$COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName(),
        Level$COLUMNS.MIN_FIGHT_XP.getColumnName(),
        Level$COLUMNS.MAX_FIGHT_XP.getColumnName(),
        Level$COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName(),
        Level$COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName(),
        Level$COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName(),
        Level$COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName(),
        Level$COLUMNS.FIGHT_CAP_HOURS.getColumnName(),
        Level$COLUMNS.FIGHT_CAP_GAME.getColumnName(),
        Level$COLUMNS.PVP_ATTACK_SCALE.getColumnName(),
        Level$COLUMNS.PVP_DEFENSE_SCALE.getColumnName(),
        Level$COLUMNS.RESPECT_DROP_CHANCE.getColumnName(),
        Level$COLUMNS.HEAL_COST_PER_HP.getColumnName(),
        Level$COLUMNS.IS_JOB_CONSTANT.getColumnName(),
        Level$COLUMNS.VERSION.getColumnName()
    };

    public final int id;
    public final int level;
    public final int expIncrement;
    public final int expTotal;
    public final int recommendedMafiaSize;
    public final int recommendedEnergy;
    public final int recommendedStamina;
    public final int averagePlayerMaxEnergy;
    public final int averagePlayerMaxStamina;
    public final int averageJobEnergyCost;
    public final int averageJobMoneyPayout;
    public final int averageFightStaminaCost;
    public final int minRespectDropAmount;
    public final int maxRespectDropAmount;
    public final int minMoneyDropAmount;
    public final int maxMoneyDropAmount;
    public final int minFightXp;
    public final int maxFightXp;
    public final int minMafiaBattleList;
    public final int maxMafiaBattleList;
    public final int maxMoneyLossAmount;
    public final int fightCapBattleList;
    public final int fightCapHours;
    public final int fightCapGame;
    public final float pvpAttackScale;
    public final float pvpDefenseScale;
    public final float respectDropChance;
    public final int healCostPerHp;
    public final boolean isJobConstant;

    /**
     * VERSION is in the projection but is not copied into a field here.
     */
    public Level(CursorReader reader) {
        super(reader);
        id = reader.getInt(Level$COLUMNS.ID);
        level = reader.getInt(Level$COLUMNS.LEVEL);
        expIncrement = reader.getInt(Level$COLUMNS.EXP_INCREMENT);
        expTotal = reader.getInt(Level$COLUMNS.EXP_TOTAL);
        recommendedMafiaSize = reader.getInt(Level$COLUMNS.RECOMMENDED_MAFIA_SIZE);
        recommendedEnergy = reader.getInt(Level$COLUMNS.RECOMMENDED_ENERGY);
        recommendedStamina = reader.getInt(Level$COLUMNS.RECOMMENDED_STAMINA);
        averagePlayerMaxEnergy = reader.getInt(Level$COLUMNS.AVERAGE_PLAYER_MAX_ENERGY);
        averagePlayerMaxStamina = reader.getInt(Level$COLUMNS.AVERAGE_PLAYER_MAX_STAMINA);
        averageJobEnergyCost = reader.getInt(Level$COLUMNS.AVERAGE_JOB_ENERGY_COST);
        averageJobMoneyPayout = reader.getInt(Level$COLUMNS.AVERAGE_JOB_MONEY_PAYOUT);
        averageFightStaminaCost = reader.getInt(Level$COLUMNS.AVERAGE_FIGHT_STAMINA_COST);
        minRespectDropAmount = reader.getInt(Level$COLUMNS.MIN_RESPECT_DROP_AMOUNT);
        maxRespectDropAmount = reader.getInt(Level$COLUMNS.MAX_RESPECT_DROP_AMOUNT);
        minMoneyDropAmount = reader.getInt(Level$COLUMNS.MIN_MONEY_DROP_AMOUNT);
        maxMoneyDropAmount = reader.getInt(Level$COLUMNS.MAX_MONEY_DROP_AMOUNT);
        minFightXp = reader.getInt(Level$COLUMNS.MIN_FIGHT_XP);
        maxFightXp = reader.getInt(Level$COLUMNS.MAX_FIGHT_XP);
        minMafiaBattleList = reader.getInt(Level$COLUMNS.MIN_MAFIA_BATTLE_LIST);
        maxMafiaBattleList = reader.getInt(Level$COLUMNS.MAX_MAFIA_BATTLE_LIST);
        maxMoneyLossAmount = reader.getInt(Level$COLUMNS.MAX_MONEY_LOSS_AMOUNT);
        fightCapBattleList = reader.getInt(Level$COLUMNS.FIGHT_CAP_BATTLE_LIST);
        fightCapHours = reader.getInt(Level$COLUMNS.FIGHT_CAP_HOURS);
        fightCapGame = reader.getInt(Level$COLUMNS.FIGHT_CAP_GAME);
        // The three scale and chance columns are read as floats and stored as SQL real. All other
        // numeric columns are integers.
        pvpAttackScale = reader.getFloat(Level$COLUMNS.PVP_ATTACK_SCALE);
        pvpDefenseScale = reader.getFloat(Level$COLUMNS.PVP_DEFENSE_SCALE);
        respectDropChance = reader.getFloat(Level$COLUMNS.RESPECT_DROP_CHANCE);
        healCostPerHp = reader.getInt(Level$COLUMNS.HEAL_COST_PER_HP);
        // Stored in an integer column, not a text one.
        isJobConstant = reader.getBoolean(Level$COLUMNS.IS_JOB_CONSTANT);
    }

    /**
     * Writes every field under its column constant. Version comes from the caller, not from this
     * object.
     */
    @Override
    public void writeValues(ValuesWriter writer, String version) {
        writer.put(Level$COLUMNS.ID, id);
        writer.put(Level$COLUMNS.LEVEL, level);
        writer.put(Level$COLUMNS.EXP_INCREMENT, expIncrement);
        writer.put(Level$COLUMNS.EXP_TOTAL, expTotal);
        writer.put(Level$COLUMNS.RECOMMENDED_MAFIA_SIZE, recommendedMafiaSize);
        writer.put(Level$COLUMNS.RECOMMENDED_ENERGY, recommendedEnergy);
        writer.put(Level$COLUMNS.RECOMMENDED_STAMINA, recommendedStamina);
        writer.put(Level$COLUMNS.AVERAGE_PLAYER_MAX_ENERGY, averagePlayerMaxEnergy);
        writer.put(Level$COLUMNS.AVERAGE_PLAYER_MAX_STAMINA, averagePlayerMaxStamina);
        writer.put(Level$COLUMNS.AVERAGE_JOB_ENERGY_COST, averageJobEnergyCost);
        writer.put(Level$COLUMNS.AVERAGE_JOB_MONEY_PAYOUT, averageJobMoneyPayout);
        writer.put(Level$COLUMNS.AVERAGE_FIGHT_STAMINA_COST, averageFightStaminaCost);
        writer.put(Level$COLUMNS.MIN_RESPECT_DROP_AMOUNT, minRespectDropAmount);
        writer.put(Level$COLUMNS.MAX_RESPECT_DROP_AMOUNT, maxRespectDropAmount);
        writer.put(Level$COLUMNS.MIN_MONEY_DROP_AMOUNT, minMoneyDropAmount);
        writer.put(Level$COLUMNS.MAX_MONEY_DROP_AMOUNT, maxMoneyDropAmount);
        writer.put(Level$COLUMNS.MIN_FIGHT_XP, minFightXp);
        writer.put(Level$COLUMNS.MAX_FIGHT_XP, maxFightXp);
        writer.put(Level$COLUMNS.MIN_MAFIA_BATTLE_LIST, this.minMafiaBattleList);
        writer.put(Level$COLUMNS.MAX_MAFIA_BATTLE_LIST, maxMafiaBattleList);
        writer.put(Level$COLUMNS.MAX_MONEY_LOSS_AMOUNT, maxMoneyLossAmount);
        writer.put(Level$COLUMNS.FIGHT_CAP_BATTLE_LIST, fightCapBattleList);
        writer.put(Level$COLUMNS.FIGHT_CAP_HOURS, fightCapHours);
        writer.put(Level$COLUMNS.FIGHT_CAP_GAME, fightCapGame);
        writer.put(Level$COLUMNS.PVP_ATTACK_SCALE, pvpAttackScale);
        writer.put(Level$COLUMNS.PVP_DEFENSE_SCALE, pvpDefenseScale);
        writer.put(Level$COLUMNS.RESPECT_DROP_CHANCE, respectDropChance);
        writer.put(Level$COLUMNS.HEAL_COST_PER_HP, healCostPerHp);
        writer.put(Level$COLUMNS.IS_JOB_CONSTANT, isJobConstant);
        if (!(writer instanceof NoVersionValuesWriter)) {
            // the version column is left out for writers that do not keep it
            writer.put(Level$COLUMNS.VERSION, version);
        }
    }

    /**
     * Describes the table by content URI, projection and ID as the identifying column. A new
     * instance is built on every call.
     */
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, projection, Level$COLUMNS.ID);
    }

    /**
     * The primary key is the pair (id, version), not id alone. Inserting a row whose id and
     * version both match an existing row violates the key. The same id under another version is
     * accepted. Column types follow the field types: int to integer, float to real, boolean to
     * integer, version to text.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
            "CREATE TABLE level (" +
                Level$COLUMNS.ID.getColumnName() + " integer, " +
                Level$COLUMNS.LEVEL.getColumnName() + " integer, " +
                Level$COLUMNS.EXP_INCREMENT.getColumnName() + " integer, " +
                Level$COLUMNS.EXP_TOTAL.getColumnName() + " integer, " +
                Level$COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName() + " integer, " +
                Level$COLUMNS.RECOMMENDED_ENERGY.getColumnName() + " integer, " +
                Level$COLUMNS.RECOMMENDED_STAMINA.getColumnName() + " integer, " +
                Level$COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName() + " integer, " +
                Level$COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName() + " integer, " +
                Level$COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName() + " integer, " +
                Level$COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName() + " integer, " +
                Level$COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName() + " integer, " +
                Level$COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName() + " integer, " +
                Level$COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName() + " integer, " +
                Level$COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName() + " integer, " +
                Level$COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName() + " integer, " +
                Level$COLUMNS.MIN_FIGHT_XP.getColumnName() + " integer, " +
                Level$COLUMNS.MAX_FIGHT_XP.getColumnName() + " integer, " +
                Level$COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName() + " integer, " +
                Level$COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName() + " integer, " +
                Level$COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName() + " integer, " +
                Level$COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName() + " integer, " +
                Level$COLUMNS.FIGHT_CAP_HOURS.getColumnName() + " integer, " +
                Level$COLUMNS.FIGHT_CAP_GAME.getColumnName() + " integer, " +
                Level$COLUMNS.PVP_ATTACK_SCALE.getColumnName() + " real, " +
                Level$COLUMNS.PVP_DEFENSE_SCALE.getColumnName() + " real, " +
                Level$COLUMNS.RESPECT_DROP_CHANCE.getColumnName() + " real, " + 
                Level$COLUMNS.HEAL_COST_PER_HP.getColumnName() + " integer, " +
                Level$COLUMNS.IS_JOB_CONSTANT.getColumnName() + " integer, " + 
                Level$COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + Level$COLUMNS.ID.getColumnName() + ", " + Level$COLUMNS.VERSION.getColumnName() + ")" +
            ");"
        );
    }

    /**
     * Drops and recreates the table whatever oldVersion and newVersion are. Every stored level row
     * is lost, and the table is empty until it is filled again.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS level;");
        createTable(db);
    }

    /**
     * Thirty placeholders in groups of five: twenty-nine data columns plus version. The column
     * order here fixes the 1-based positions that bindValues uses, so the two must change
     * together.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO level ( " +
        Level$COLUMNS.ID.getColumnName() + ", " +
        Level$COLUMNS.LEVEL.getColumnName() + ", " +
        Level$COLUMNS.EXP_INCREMENT.getColumnName() + ", " +
        Level$COLUMNS.EXP_TOTAL.getColumnName() + ", " +
        Level$COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName() + ", " +
        Level$COLUMNS.RECOMMENDED_ENERGY.getColumnName() + ", " +
        Level$COLUMNS.RECOMMENDED_STAMINA.getColumnName() + ", " +
        Level$COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName() + ", " +
        Level$COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName() + ", " +
        Level$COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName() + ", " +
        Level$COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName() + ", " +
        Level$COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName() + ", " +
        Level$COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName() + ", " +
        Level$COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName() + ", " +
        Level$COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName() + ", " +
        Level$COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName() + ", " +
        Level$COLUMNS.MIN_FIGHT_XP.getColumnName() + ", " +
        Level$COLUMNS.MAX_FIGHT_XP.getColumnName() + ", " +
        Level$COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName() + ", " +
        Level$COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName() + ", " +
        Level$COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName() + ", " +
        Level$COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName() + ", " +
        Level$COLUMNS.FIGHT_CAP_HOURS.getColumnName() + ", " +
        Level$COLUMNS.FIGHT_CAP_GAME.getColumnName() + ", " +
        Level$COLUMNS.PVP_ATTACK_SCALE.getColumnName() + ", " +
        Level$COLUMNS.PVP_DEFENSE_SCALE.getColumnName() + ", " +
        Level$COLUMNS.RESPECT_DROP_CHANCE.getColumnName() + ", " + 
        Level$COLUMNS.HEAL_COST_PER_HP.getColumnName() + ", " +
        Level$COLUMNS.IS_JOB_CONSTANT.getColumnName() + ", " + 
        Level$COLUMNS.VERSION.getColumnName() + 
        " ) VALUES (?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?)";
    }

    /**
     * Binds one row to the statement from getBulkInsertString by 1-based position. Every column
     * except version must be present in values. ContentValues returns null for a missing key, and
     * unboxing that null into bindLong or bindDouble throws NullPointerException.
     */
    public static void bindValues(SQLiteStatement statement, ContentValues values) {
        statement.bindLong(1, values.getAsLong(Level$COLUMNS.ID.getColumnName()));
        statement.bindLong(2, values.getAsLong(Level$COLUMNS.LEVEL.getColumnName()));
        statement.bindLong(3, values.getAsLong(Level$COLUMNS.EXP_INCREMENT.getColumnName()));
        statement.bindLong(4, values.getAsLong(Level$COLUMNS.EXP_TOTAL.getColumnName()));
        statement.bindLong(5, values.getAsLong(Level$COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName()));
        statement.bindLong(6, values.getAsLong(Level$COLUMNS.RECOMMENDED_ENERGY.getColumnName()));
        statement.bindLong(7, values.getAsLong(Level$COLUMNS.RECOMMENDED_STAMINA.getColumnName()));
        statement.bindLong(8, values.getAsLong(Level$COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName()));
        statement.bindLong(9, values.getAsLong(Level$COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName()));
        statement.bindLong(10, values.getAsLong(Level$COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName()));
        statement.bindLong(11, values.getAsLong(Level$COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName()));
        statement.bindLong(12, values.getAsLong(Level$COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName()));
        statement.bindLong(13, values.getAsLong(Level$COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName()));
        statement.bindLong(14, values.getAsLong(Level$COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName()));
        statement.bindLong(15, values.getAsLong(Level$COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName()));
        statement.bindLong(16, values.getAsLong(Level$COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName()));
        statement.bindLong(17, values.getAsLong(Level$COLUMNS.MIN_FIGHT_XP.getColumnName()));
        statement.bindLong(18, values.getAsLong(Level$COLUMNS.MAX_FIGHT_XP.getColumnName()));
        statement.bindLong(19, values.getAsLong(Level$COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName()));
        statement.bindLong(20, values.getAsLong(Level$COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName()));
        statement.bindLong(21, values.getAsLong(Level$COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName()));
        statement.bindLong(22, values.getAsLong(Level$COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName()));
        statement.bindLong(23, values.getAsLong(Level$COLUMNS.FIGHT_CAP_HOURS.getColumnName()));
        statement.bindLong(24, values.getAsLong(Level$COLUMNS.FIGHT_CAP_GAME.getColumnName()));
        // Floats are widened to double for binding, matching the real columns.
        statement.bindDouble(25, values.getAsDouble(Level$COLUMNS.PVP_ATTACK_SCALE.getColumnName()));
        statement.bindDouble(26, values.getAsDouble(Level$COLUMNS.PVP_DEFENSE_SCALE.getColumnName()));
        statement.bindDouble(27, values.getAsDouble(Level$COLUMNS.RESPECT_DROP_CHANCE.getColumnName()));
        statement.bindLong(28, values.getAsLong(Level$COLUMNS.HEAL_COST_PER_HP.getColumnName()));
        statement.bindLong(29, values.getAsLong(Level$COLUMNS.IS_JOB_CONSTANT.getColumnName()));
        // Version alone tolerates absence. A missing or null value is bound as an empty string
        // instead of throwing, so the key column never receives SQL NULL from this method.
        String tempValue = values.getAsString(Level$COLUMNS.VERSION.getColumnName());
        tempValue = tempValue == null ? "" : tempValue;
        statement.bindString(30, tempValue);
    }
}
