package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * Column definitions for Level. Each constant pairs the name used in SQL and as the ContentValues
 * key with the name returned by getFileName. Declaration order is significant, because getIndex
 * returns the ordinal.
 */
public enum Level$COLUMNS implements ColumnDefinition {
    /**
     * The column name is "_id" while the file name is "id". Use getColumnName for SQL and
     * getFileName for the other name, never one for the other.
     */
    ID("_id", "id"),
    LEVEL("level", "level"),
    EXP_INCREMENT("expIncrement", "exp_increment"),
    EXP_TOTAL("expTotal", "exp_total"),
    RECOMMENDED_MAFIA_SIZE("recommendedMafiaSize", "recommended_mafia_size"),
    RECOMMENDED_ENERGY("recommendedEnergy", "recommended_energy"),
    RECOMMENDED_STAMINA("recommendedStamina", "recommended_stamina"),
    /**
     * From here the file names abbreviate "average" to "avg", so they cannot be derived from the
     * column names.
     */
    AVERAGE_PLAYER_MAX_ENERGY("averagePlayerMaxEnergy", "avg_player_max_energy"),
    AVERAGE_PLAYER_MAX_STAMINA("averagePlayerMaxStamina", "avg_player_max_stamina"),
    AVERAGE_JOB_ENERGY_COST("averageJobEnergyCost", "avg_job_energy_cost"),
    AVERAGE_JOB_MONEY_PAYOUT("averageJobMoneyPayout", "avg_job_money_payout"),
    AVERAGE_FIGHT_STAMINA_COST("averageFightStaminaCost", "avg_fight_stamina_cost"),
    MIN_RESPECT_DROP_AMOUNT("minRespectDropAmount", "min_respect_drop_amount"),
    MAX_RESPECT_DROP_AMOUNT("maxRespectDropAmount", "max_respect_drop_amount"),
    MIN_MONEY_DROP_AMOUNT("minMoneyDropAmount", "min_money_drop_amount"),
    MAX_MONEY_DROP_AMOUNT("maxMoneyDropAmount", "max_money_drop_amount"),
    /**
     * The file names put min and max last, as in fight_xp_min for minFightXp, unlike the other min
     * and max pairs.
     */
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
    /**
     * The file name drops the "is" prefix.
     */
    IS_JOB_CONSTANT("isJobConstant", "job_constant"), 
    VERSION("version", "");

    private final String columnName;
    private final String fileName;

    private Level$COLUMNS(String columnName, String fileName) {
        this.columnName = columnName;
        this.fileName = fileName;
    }

    /**
     * Moving, inserting or removing a constant shifts the index of every constant after it. The
     * projection in Level must be reordered to match.
     */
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
