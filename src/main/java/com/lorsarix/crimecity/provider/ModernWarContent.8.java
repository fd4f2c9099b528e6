package com.lorsarix.crimecity.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lorsarix.framework.services.data.provider.ColumnMetadata;
import com.lorsarix.framework.services.data.provider.TableMetadata;

public abstract class ModernWarContent {

    /**
     * Base URI for the provider. Each table's CONTENT_URI appends its table name to this.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://jp.talveren.modernwar.provider.ModernWarProvider");

    /**
     * Schema and SQL helpers for the level table: column metadata, table creation, a
     * drop-and-recreate upgrade, and the bulk insert statement with its binder.
     */
    public static final class DbLevel extends ModernWarContent {

        /**
         * Constant order is load-bearing: getIndex returns the ordinal, so PROJECTION, the CREATE
         * TABLE column list, the INSERT column list and the bind sequence must all follow this
         * exact order. Adding, removing or reordering a constant means updating all four.
         */
        public enum COLUMNS implements ColumnMetadata {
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
             * VERSION is the second half of the primary key together with ID.
             */
            VERSION("version", "");

            private final String mColumnName;
            private final String mFileName;

            /**
             * columnName is the SQL column name. name is kept separately as the file name and
             * often differs from it, as in minFightXp and fight_xp_min.
             */
            private COLUMNS(final String columnName, final String name) {
                mColumnName = columnName;
                mFileName = name;
            }

            /**
             * The index is the ordinal, which matches a cursor column position only while
             * PROJECTION lists the columns in enum order.
             */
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

        public static final String TABLE_NAME = "level";
        /**
         * The item type describes a single row. The dir type below describes a set of rows,
         * following Android's cursor MIME convention.
         */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/modernwar-level";
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/modernwar-level";
        /**
         * Builds the table URI by appending "/level" to the provider's base URI.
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

        /**
         * A new TableMetadata is built on each call, with ID as its key column.
         */
        public static TableMetadata getMetadata() {
            return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
        }

        /**
         * The composite primary key (id, version) lets the same id appear once per version.
         * Inserting the same pair twice violates the key.
         */
        public static void createTable(final SQLiteDatabase db) {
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

        /**
         * Both version numbers are ignored. Any upgrade drops every row and leaves an empty table
         * with the current schema.
         */
        public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(db);
        }

        /**
         * The statement has 30 placeholders, one per COLUMNS constant. The count and order must
         * match bindValuesInBulkInsert.
         */
        static String getBulkInsertString() {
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

        /**
         * Binds one row for the statement from getBulkInsertString. Values are bound strictly in
         * COLUMNS order by advancing i after each bind.
         */
        static void bindValuesInBulkInsert(final SQLiteStatement stmt, final ContentValues cv) {
            // SQLite parameter indexes start at 1, not 0.
            int i = 1;
            // getAsLong returns a boxed Long, and unboxing it throws NullPointerException when the
            // key is absent. Every column except VERSION must therefore be present with a numeric
            // value.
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
            // These three columns are declared real, so they are bound as doubles while every
            // other numeric column is bound as a long.
            stmt.bindDouble(i++, cv.getAsDouble(COLUMNS.PVP_ATTACK_SCALE.getColumnName()));
            stmt.bindDouble(i++, cv.getAsDouble(COLUMNS.PVP_DEFENSE_SCALE.getColumnName()));
            stmt.bindDouble(i++, cv.getAsDouble(COLUMNS.RESPECT_DROP_CHANCE.getColumnName()));

            stmt.bindLong(i++, cv.getAsLong(COLUMNS.HEAL_COST_PER_HP.getColumnName()));

            stmt.bindLong(i++, cv.getAsLong(COLUMNS.IS_JOB_CONSTANT.getColumnName()));

            // Only VERSION tolerates a missing value. Binding an empty string instead of NULL
            // keeps the (id, version) key non-null, so two rows with the same id and no version
            // collide rather than both being stored.
            String columnData = cv.getAsString(COLUMNS.VERSION.getColumnName());
            stmt.bindString(i++, columnData != null ? columnData : "");
        }
    }

}
