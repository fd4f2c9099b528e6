/*
 * Maps one row of the SQLite "level" table, a fixed set of integer, float and boolean values, to
 * an object with final fields and back again. A CursorReader fills the fields in the constructor,
 * writeValues pushes them into a ValuesWriter, and the static helpers create, rebuild and
 * bulk-load the table. Every path addresses columns through the COLUMNS enum. Its declaration
 * order must match projection, the CREATE TABLE column list, the INSERT column list and the
 * 1-based bind positions in bindValues. Rows are keyed by id plus a version string, so the same id
 * can be stored once per version.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.DataObject;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.ColumnDefinition;

/**
 * Holds one table row. The version column is part of the key but is not kept as a field here, so
 * an instance carries only the 29 data columns.
 */
public class Level extends DataObject {
    /**
     * Appends "/level" to the provider's base URI. getMetadata hands this address to TableMetadata
     * together with the projection.
     */
    public final static Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/level");
    /**
     * Columns are listed in the same order as the COLUMNS constants, ending with VERSION. A
     * constant's ordinal, which getIndex returns, therefore equals its position in this array.
     * Keep the two orders identical.
     */
    public final static String[] projection = new String[] {
        COLUMNS.ID.getColumnName(),
        COLUMNS.LEVEL.getColumnName(),
        COLUMNS.EXP_INCREMENT.getColumnName(),
        COLUMNS.EXP_TOTAL.getColumnName(),
        COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName(),
        COLUMNS.RECOMMENDED_ENERGY.getColumnName(),
        COLUMNS.RECOMMENDED_STAMINA.getColumnName(),
        COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName(),
        COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName(),
        COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName(),
        COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName(),
        COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName(),
        COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName(),
        COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName(),
        COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName(),
        COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName(),
        COLUMNS.MIN_FIGHT_XP.getColumnName(),
        COLUMNS.MAX_FIGHT_XP.getColumnName(),
        COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName(),
        COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName(),
        COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName(),
        COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName(),
        COLUMNS.FIGHT_CAP_HOURS.getColumnName(),
        COLUMNS.FIGHT_CAP_GAME.getColumnName(),
        COLUMNS.PVP_ATTACK_SCALE.getColumnName(),
        COLUMNS.PVP_DEFENSE_SCALE.getColumnName(),
        COLUMNS.RESPECT_DROP_CHANCE.getColumnName(),
        COLUMNS.HEAL_COST_PER_HP.getColumnName(),
        COLUMNS.IS_JOB_CONSTANT.getColumnName(),
        COLUMNS.VERSION.getColumnName()
    };

    /**
     * Together with the version string, id forms the table's primary key, so id alone is not
     * unique across versions.
     */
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
    /**
     * These three values are floats, stored in real columns, read with getFloat and bound as
     * doubles during bulk insert; every other numeric field is an int in an integer column.
     */
    public final float pvpAttackScale;
    public final float pvpDefenseScale;
    public final float respectDropChance;
    public final int healCostPerHp;
    /**
     * Stored in an integer column because SQLite has no boolean type.
     */
    public final boolean isJobConstant;

    /**
     * Expects a reader positioned on a row that contains the projection columns. Each getter
     * receives the COLUMNS constant, which carries both the column name and, through getIndex, its
     * position in projection; VERSION is never read.
     */
    public Level(CursorReader reader) {
        super(reader);
        id = reader.getInt(COLUMNS.ID);
        level = reader.getInt(COLUMNS.LEVEL);
        expIncrement = reader.getInt(COLUMNS.EXP_INCREMENT);
        expTotal = reader.getInt(COLUMNS.EXP_TOTAL);
        recommendedMafiaSize = reader.getInt(COLUMNS.RECOMMENDED_MAFIA_SIZE);
        recommendedEnergy = reader.getInt(COLUMNS.RECOMMENDED_ENERGY);
        recommendedStamina = reader.getInt(COLUMNS.RECOMMENDED_STAMINA);
        averagePlayerMaxEnergy = reader.getInt(COLUMNS.AVERAGE_PLAYER_MAX_ENERGY);
        averagePlayerMaxStamina = reader.getInt(COLUMNS.AVERAGE_PLAYER_MAX_STAMINA);
        averageJobEnergyCost = reader.getInt(COLUMNS.AVERAGE_JOB_ENERGY_COST);
        averageJobMoneyPayout = reader.getInt(COLUMNS.AVERAGE_JOB_MONEY_PAYOUT);
        averageFightStaminaCost = reader.getInt(COLUMNS.AVERAGE_FIGHT_STAMINA_COST);
        minRespectDropAmount = reader.getInt(COLUMNS.MIN_RESPECT_DROP_AMOUNT);
        maxRespectDropAmount = reader.getInt(COLUMNS.MAX_RESPECT_DROP_AMOUNT);
        minMoneyDropAmount = reader.getInt(COLUMNS.MIN_MONEY_DROP_AMOUNT);
        maxMoneyDropAmount = reader.getInt(COLUMNS.MAX_MONEY_DROP_AMOUNT);
        minFightXp = reader.getInt(COLUMNS.MIN_FIGHT_XP);
        maxFightXp = reader.getInt(COLUMNS.MAX_FIGHT_XP);
        minMafiaBattleList = reader.getInt(COLUMNS.MIN_MAFIA_BATTLE_LIST);
        maxMafiaBattleList = reader.getInt(COLUMNS.MAX_MAFIA_BATTLE_LIST);
        maxMoneyLossAmount = reader.getInt(COLUMNS.MAX_MONEY_LOSS_AMOUNT);
        fightCapBattleList = reader.getInt(COLUMNS.FIGHT_CAP_BATTLE_LIST);
        fightCapHours = reader.getInt(COLUMNS.FIGHT_CAP_HOURS);
        fightCapGame = reader.getInt(COLUMNS.FIGHT_CAP_GAME);
        // getFloat rather than getInt, matching the real columns declared for these three values
        // in createTable.
        pvpAttackScale = reader.getFloat(COLUMNS.PVP_ATTACK_SCALE);
        pvpDefenseScale = reader.getFloat(COLUMNS.PVP_DEFENSE_SCALE);
        respectDropChance = reader.getFloat(COLUMNS.RESPECT_DROP_CHANCE);
        healCostPerHp = reader.getInt(COLUMNS.HEAL_COST_PER_HP);
        // Converted back to a boolean from the integer column.
        isJobConstant = reader.getBoolean(COLUMNS.IS_JOB_CONSTANT);
    }

    /**
     * Writes the 29 data columns in COLUMNS order, then the supplied version string when the
     * writer accepts it. The version value is not taken from the object, so the caller decides
     * which version the row belongs to.
     */
    public void writeValues(ValuesWriter writer, String version) {
        writer.put(COLUMNS.ID, id);
        writer.put(COLUMNS.LEVEL, level);
        writer.put(COLUMNS.EXP_INCREMENT, expIncrement);
        writer.put(COLUMNS.EXP_TOTAL, expTotal);
        writer.put(COLUMNS.RECOMMENDED_MAFIA_SIZE, recommendedMafiaSize);
        writer.put(COLUMNS.RECOMMENDED_ENERGY, recommendedEnergy);
        writer.put(COLUMNS.RECOMMENDED_STAMINA, recommendedStamina);
        writer.put(COLUMNS.AVERAGE_PLAYER_MAX_ENERGY, averagePlayerMaxEnergy);
        writer.put(COLUMNS.AVERAGE_PLAYER_MAX_STAMINA, averagePlayerMaxStamina);
        writer.put(COLUMNS.AVERAGE_JOB_ENERGY_COST, averageJobEnergyCost);
        writer.put(COLUMNS.AVERAGE_JOB_MONEY_PAYOUT, averageJobMoneyPayout);
        writer.put(COLUMNS.AVERAGE_FIGHT_STAMINA_COST, averageFightStaminaCost);
        writer.put(COLUMNS.MIN_RESPECT_DROP_AMOUNT, minRespectDropAmount);
        writer.put(COLUMNS.MAX_RESPECT_DROP_AMOUNT, maxRespectDropAmount);
        writer.put(COLUMNS.MIN_MONEY_DROP_AMOUNT, minMoneyDropAmount);
        writer.put(COLUMNS.MAX_MONEY_DROP_AMOUNT, maxMoneyDropAmount);
        writer.put(COLUMNS.MIN_FIGHT_XP, minFightXp);
        writer.put(COLUMNS.MAX_FIGHT_XP, maxFightXp);
        writer.put(COLUMNS.MIN_MAFIA_BATTLE_LIST, this.minMafiaBattleList);
        writer.put(COLUMNS.MAX_MAFIA_BATTLE_LIST, maxMafiaBattleList);
        writer.put(COLUMNS.MAX_MONEY_LOSS_AMOUNT, maxMoneyLossAmount);
        writer.put(COLUMNS.FIGHT_CAP_BATTLE_LIST, fightCapBattleList);
        writer.put(COLUMNS.FIGHT_CAP_HOURS, fightCapHours);
        writer.put(COLUMNS.FIGHT_CAP_GAME, fightCapGame);
        writer.put(COLUMNS.PVP_ATTACK_SCALE, pvpAttackScale);
        writer.put(COLUMNS.PVP_DEFENSE_SCALE, pvpDefenseScale);
        writer.put(COLUMNS.RESPECT_DROP_CHANCE, respectDropChance);
        writer.put(COLUMNS.HEAL_COST_PER_HP, healCostPerHp);
        writer.put(COLUMNS.IS_JOB_CONSTANT, isJobConstant);
        // For any other writer the version is written, and it becomes half of the (id, version)
        // primary key of the stored row.
        if (!(writer instanceof NoVersionValuesWriter)) {
            // the version column is left out for writers that do not keep it
            writer.put(COLUMNS.VERSION, version);
        }
    }

    /**
     * Builds a new TableMetadata on each call from the URI, the full projection and ID as the key
     * column.
     */
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, projection, COLUMNS.ID);
    }

    /**
     * Declares the columns in COLUMNS order, using real for the three float values, integer for
     * the boolean and text for the version. There is no IF NOT EXISTS, so execSQL throws
     * SQLException if the table already exists, which is why upgradeTable drops it first. The
     * composite key rejects a second row with the same id and version.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
            "CREATE TABLE level (" +
                COLUMNS.ID.getColumnName() + " integer, " +
                COLUMNS.LEVEL.getColumnName() + " integer, " +
                COLUMNS.EXP_INCREMENT.getColumnName() + " integer, " +
                COLUMNS.EXP_TOTAL.getColumnName() + " integer, " +
                COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName() + " integer, " +
                COLUMNS.RECOMMENDED_ENERGY.getColumnName() + " integer, " +
                COLUMNS.RECOMMENDED_STAMINA.getColumnName() + " integer, " +
                COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName() + " integer, " +
                COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName() + " integer, " +
                COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName() + " integer, " +
                COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName() + " integer, " +
                COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName() + " integer, " +
                COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName() + " integer, " +
                COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName() + " integer, " +
                COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName() + " integer, " +
                COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName() + " integer, " +
                COLUMNS.MIN_FIGHT_XP.getColumnName() + " integer, " +
                COLUMNS.MAX_FIGHT_XP.getColumnName() + " integer, " +
                COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName() + " integer, " +
                COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName() + " integer, " +
                COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName() + " integer, " +
                COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName() + " integer, " +
                COLUMNS.FIGHT_CAP_HOURS.getColumnName() + " integer, " +
                COLUMNS.FIGHT_CAP_GAME.getColumnName() + " integer, " +
                COLUMNS.PVP_ATTACK_SCALE.getColumnName() + " real, " +
                COLUMNS.PVP_DEFENSE_SCALE.getColumnName() + " real, " +
                COLUMNS.RESPECT_DROP_CHANCE.getColumnName() + " real, " + 
                COLUMNS.HEAL_COST_PER_HP.getColumnName() + " integer, " +
                COLUMNS.IS_JOB_CONSTANT.getColumnName() + " integer, " + 
                COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + ")" +
            ");"
        );
    }

    /**
     * Ignores oldVersion and newVersion: every upgrade drops the table with all its rows and
     * recreates it empty. The drop must come before createTable, or the CREATE statement fails on
     * the existing table, and the data has to be loaded again afterwards.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS level;");
        createTable(db);
    }

    /**
     * Lists all 30 columns and 30 placeholders in six groups of five. Placeholder n is bound to
     * the column whose ordinal is n - 1. For example, placeholder 25 is PVP_ATTACK_SCALE, ordinal
     * 24, and placeholder 30 is VERSION, ordinal 29. A plain INSERT fails on a duplicate (id,
     * version) instead of replacing the row.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO level ( " +
        COLUMNS.ID.getColumnName() + ", " +
        COLUMNS.LEVEL.getColumnName() + ", " +
        COLUMNS.EXP_INCREMENT.getColumnName() + ", " +
        COLUMNS.EXP_TOTAL.getColumnName() + ", " +
        COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName() + ", " +
        COLUMNS.RECOMMENDED_ENERGY.getColumnName() + ", " +
        COLUMNS.RECOMMENDED_STAMINA.getColumnName() + ", " +
        COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName() + ", " +
        COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName() + ", " +
        COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName() + ", " +
        COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName() + ", " +
        COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName() + ", " +
        COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName() + ", " +
        COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName() + ", " +
        COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName() + ", " +
        COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName() + ", " +
        COLUMNS.MIN_FIGHT_XP.getColumnName() + ", " +
        COLUMNS.MAX_FIGHT_XP.getColumnName() + ", " +
        COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName() + ", " +
        COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName() + ", " +
        COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName() + ", " +
        COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName() + ", " +
        COLUMNS.FIGHT_CAP_HOURS.getColumnName() + ", " +
        COLUMNS.FIGHT_CAP_GAME.getColumnName() + ", " +
        COLUMNS.PVP_ATTACK_SCALE.getColumnName() + ", " +
        COLUMNS.PVP_DEFENSE_SCALE.getColumnName() + ", " +
        COLUMNS.RESPECT_DROP_CHANCE.getColumnName() + ", " + 
        COLUMNS.HEAL_COST_PER_HP.getColumnName() + ", " +
        COLUMNS.IS_JOB_CONSTANT.getColumnName() + ", " + 
        COLUMNS.VERSION.getColumnName() + 
        " ) VALUES (?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?)";
    }

    /**
     * Fills the statement from getBulkInsertString. All 30 positions are bound on each call, so
     * one compiled statement can be reused row after row without stale values. Every data column
     * must be present in values and convertible by ContentValues; getAsLong or getAsDouble returns
     * null for a missing key, and unboxing that null throws NullPointerException.
     */
    public static void bindValues(SQLiteStatement statement, ContentValues values) {
        statement.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
        statement.bindLong(2, values.getAsLong(COLUMNS.LEVEL.getColumnName()));
        statement.bindLong(3, values.getAsLong(COLUMNS.EXP_INCREMENT.getColumnName()));
        statement.bindLong(4, values.getAsLong(COLUMNS.EXP_TOTAL.getColumnName()));
        statement.bindLong(5, values.getAsLong(COLUMNS.RECOMMENDED_MAFIA_SIZE.getColumnName()));
        statement.bindLong(6, values.getAsLong(COLUMNS.RECOMMENDED_ENERGY.getColumnName()));
        statement.bindLong(7, values.getAsLong(COLUMNS.RECOMMENDED_STAMINA.getColumnName()));
        statement.bindLong(8, values.getAsLong(COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getColumnName()));
        statement.bindLong(9, values.getAsLong(COLUMNS.AVERAGE_PLAYER_MAX_STAMINA.getColumnName()));
        statement.bindLong(10, values.getAsLong(COLUMNS.AVERAGE_JOB_ENERGY_COST.getColumnName()));
        statement.bindLong(11, values.getAsLong(COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getColumnName()));
        statement.bindLong(12, values.getAsLong(COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getColumnName()));
        statement.bindLong(13, values.getAsLong(COLUMNS.MIN_RESPECT_DROP_AMOUNT.getColumnName()));
        statement.bindLong(14, values.getAsLong(COLUMNS.MAX_RESPECT_DROP_AMOUNT.getColumnName()));
        statement.bindLong(15, values.getAsLong(COLUMNS.MIN_MONEY_DROP_AMOUNT.getColumnName()));
        statement.bindLong(16, values.getAsLong(COLUMNS.MAX_MONEY_DROP_AMOUNT.getColumnName()));
        statement.bindLong(17, values.getAsLong(COLUMNS.MIN_FIGHT_XP.getColumnName()));
        statement.bindLong(18, values.getAsLong(COLUMNS.MAX_FIGHT_XP.getColumnName()));
        statement.bindLong(19, values.getAsLong(COLUMNS.MIN_MAFIA_BATTLE_LIST.getColumnName()));
        statement.bindLong(20, values.getAsLong(COLUMNS.MAX_MAFIA_BATTLE_LIST.getColumnName()));
        statement.bindLong(21, values.getAsLong(COLUMNS.MAX_MONEY_LOSS_AMOUNT.getColumnName()));
        statement.bindLong(22, values.getAsLong(COLUMNS.FIGHT_CAP_BATTLE_LIST.getColumnName()));
        statement.bindLong(23, values.getAsLong(COLUMNS.FIGHT_CAP_HOURS.getColumnName()));
        statement.bindLong(24, values.getAsLong(COLUMNS.FIGHT_CAP_GAME.getColumnName()));
        // getAsDouble widens the stored float value. The column is real, so no precision is lost
        // beyond what the float already had.
        statement.bindDouble(25, values.getAsDouble(COLUMNS.PVP_ATTACK_SCALE.getColumnName()));
        statement.bindDouble(26, values.getAsDouble(COLUMNS.PVP_DEFENSE_SCALE.getColumnName()));
        statement.bindDouble(27, values.getAsDouble(COLUMNS.RESPECT_DROP_CHANCE.getColumnName()));
        statement.bindLong(28, values.getAsLong(COLUMNS.HEAL_COST_PER_HP.getColumnName()));
        // The boolean column is bound as a long, so its entry in values must be something
        // getAsLong can convert.
        statement.bindLong(29, values.getAsLong(COLUMNS.IS_JOB_CONSTANT.getColumnName()));
        // Version is optional here. A missing or null value is bound as "", so the row still gets
        // a non-null key part; for example, two rows with id 5 and no version both become (5, "")
        // and the second insert violates the primary key.
        String tempValue = values.getAsString(COLUMNS.VERSION.getColumnName());
        tempValue = tempValue == null ? "" : tempValue;
        statement.bindString(30, tempValue);
    }

    /**
     * Each constant pairs the database column name with a second name, and its position is the
     * contract shared by projection, createTable, getBulkInsertString and bindValues. Adding or
     * moving a column means changing all of them, together with the field, constructor and
     * writeValues, at the same position.
     */
    public enum COLUMNS implements ColumnDefinition {
        /**
         * The database column name "_id" differs from the second name "id"; getColumnName supplies
         * the first name everywhere in this file.
         */
        ID("_id", "id"),
        LEVEL("level", "level"),
        EXP_INCREMENT("expIncrement", "exp_increment"),
        EXP_TOTAL("expTotal", "exp_total"),
        RECOMMENDED_MAFIA_SIZE("recommendedMafiaSize", "recommended_mafia_size"),
        RECOMMENDED_ENERGY("recommendedEnergy", "recommended_energy"),
        RECOMMENDED_STAMINA("recommendedStamina", "recommended_stamina"),
        AVERAGE_PLAYER_MAX_ENERGY("averagePlayerMaxEnergy", "avg_player_max_energy"),
        AVERAGE_PLAYER_MAX_STAMINA("averagePlayerMaxStamina", "avg_player_max_stamina"),
        AVERAGE_JOB_ENERGY_COST("averageJobEnergyCost", "avg_job_energy_cost"),
        AVERAGE_JOB_MONEY_PAYOUT("averageJobMoneyPayout", "avg_job_money_payout"),
        AVERAGE_FIGHT_STAMINA_COST("averageFightStaminaCost", "avg_fight_stamina_cost"),
        MIN_RESPECT_DROP_AMOUNT("minRespectDropAmount", "min_respect_drop_amount"),
        MAX_RESPECT_DROP_AMOUNT("maxRespectDropAmount", "max_respect_drop_amount"),
        MIN_MONEY_DROP_AMOUNT("minMoneyDropAmount", "min_money_drop_amount"),
        MAX_MONEY_DROP_AMOUNT("maxMoneyDropAmount", "max_money_drop_amount"),
        MIN_FIGHT_XP("minFightXp", "fight_xp_min"),
        MAX_FIGHT_XP("maxFightXp", "fight_xp_max"),
        MIN_MAFIA_BATTLE_LIST("minMafiaBattleList", "min_mafia_battle_list"),
        MAX_MAFIA_BATTLE_LIST("maxMafiaBattleList", "max_mafia_battle_list"),
        MAX_MONEY_LOSS_AMOUNT("maxMoneyLossAmount", "max_money_loss_amount"),
        FIGHT_CAP_BATTLE_LIST("fightCapBattleList", "fight_cap_battle_list"),
        FIGHT_CAP_HOURS("fightCapHours", "fight_cap_hours"),
        FIGHT_CAP_GAME("fightCapGame", "fight_cap_game"),
        PVP_ATTACK_SCALE("pvpAttackScale", "pvp_attack_scale"),
        PVP_DEFENSE_SCALE("pvpDefenseScale", "pvp_defense_scale"),
        RESPECT_DROP_CHANCE("respectDropChance", "respect_drop_chance"),
        HEAL_COST_PER_HP("healCostPerHp", "heal_cost_per_hp"),
        IS_JOB_CONSTANT("isJobConstant", "job_constant"), 
        /**
         * Has an empty second name and no matching field; it is only written or bound as the key's
         * version part.
         */
        VERSION("version", "");

        private final String columnName;
        private final String fileName;

        private COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

        @Override
        public int getIndex() {
            // The ordinal is the position in projection, so reordering constants silently shifts
            // every index unless projection is reordered too.
            return ordinal();
        }

        @Override
        public String getColumnName() {
            return columnName;
        }

        @Override
        public String getFileName() {
            // Returns the second constructor argument, which is empty only for VERSION.
            return fileName;
        }
    }
}
