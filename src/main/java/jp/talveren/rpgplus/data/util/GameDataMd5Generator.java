/*
 * Computes a single fingerprint of the locally stored game data tables and caches it in a static
 * field for later lookup. A generate call starts an AsyncTask that runs on a background thread.
 * That task builds one large text dump (a client data prefix, then a fixed sequence of table
 * sections, each row written as comma-separated columns), hashes it with HashUtil.md5 and
 * upper-cases the result. Back on the main thread the task stores the hash and notifies its
 * callback. Until that happens, or after clearMd5, getGameDataMd5 returns a sentinel string
 * instead of a hash.
 */
package jp.talveren.rpgplus.data.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;

import jp.talveren.rpgplus.data.Area;
import jp.talveren.rpgplus.data.AreaMasteryReward;
import jp.talveren.rpgplus.data.BonusCarrier;
import jp.talveren.rpgplus.data.BonusCarrier$COLUMNS;
import jp.talveren.rpgplus.data.BonusGroup;
import jp.talveren.rpgplus.data.BonusGroup$COLUMNS;
import jp.talveren.rpgplus.data.BonusType;
import jp.talveren.rpgplus.data.BonusType$COLUMNS;
import jp.talveren.rpgplus.data.Boss;
import jp.talveren.rpgplus.data.Building;
import jp.talveren.rpgplus.data.CharacterClass;
import jp.talveren.rpgplus.data.CharacterClassBuff;
import jp.talveren.rpgplus.data.CharacterClassBuff$COLUMNS;
import jp.talveren.rpgplus.data.Crate;
import jp.talveren.rpgplus.data.Crate$COLUMNS;
import jp.talveren.rpgplus.data.GuildBonusTree;
import jp.talveren.rpgplus.data.GuildBonusTree$COLUMNS;
import jp.talveren.rpgplus.data.GuildDonateables;
import jp.talveren.rpgplus.data.GuildDonateables$COLUMNS;
import jp.talveren.rpgplus.data.Item;
import jp.talveren.rpgplus.data.Item$COLUMNS;
import jp.talveren.rpgplus.data.ItemCost;
import jp.talveren.rpgplus.data.ItemCost$COLUMNS;
import jp.talveren.rpgplus.data.Job;
import jp.talveren.rpgplus.data.Job$COLUMNS;
import jp.talveren.rpgplus.data.JobReq;
import jp.talveren.rpgplus.data.JobReq$COLUMNS;
import jp.talveren.rpgplus.data.Level;
import jp.talveren.rpgplus.data.LockBox;
import jp.talveren.rpgplus.data.Loot;
import jp.talveren.rpgplus.data.LootGroup;
import jp.talveren.rpgplus.data.LootGroupLocation;
import jp.talveren.rpgplus.data.LootGroupLocation$COLUMNS;
import jp.talveren.rpgplus.data.Prop;
import jp.talveren.rpgplus.data.PvpRank;
import jp.talveren.rpgplus.data.ScratcherReward;
import jp.talveren.rpgplus.data.ScratcherReward$COLUMNS;

import unnamed.ClientInfo;
import unnamed.DatabaseManager;
import unnamed.GameDataMd5Callback;
import unnamed.HashUtil;
import unnamed.QueryOptions;

/**
 * Static-only holder: every member is static, so one cached hash is shared by all callers in the
 * process.
 */
public class GameDataMd5Generator {
    /**
     * Last computed hash, or null when none has been computed or it was cleared.
     * ComputeMd5Task.onMd5Computed writes it on the main thread, and getGameDataMd5 and clearMd5
     * read and reset it.
     */
    static String md5 = null;

    /**
     * Never returns null. Callers get either the cached upper-cased hash or the literal sentinel,
     * so they must compare against the sentinel to tell whether generation has finished.
     */
    public static String getGameDataMd5() {
        // Reads the shared field exactly once, so the null check and the returned value refer to
        // the same object even if another thread changes md5 in between.
        String md5InternalCopy = md5;

        if (md5InternalCopy != null) {
            return md5InternalCopy;
        }

        // Returned before the first successful generation and after clearMd5. It is a fixed
        // marker, not a hash, so it will not match any value produced by buildGameDataString.
        return "NO_MD5_GENERATED";
    }

    /**
     * Only drops the cached value; it does not start a new computation. getGameDataMd5 reports the
     * sentinel until a later generate call completes.
     */
    public static void clearMd5() {
        md5 = null;
    }

    /**
     * Starts an asynchronous recompute whose result replaces the cached md5. The listener is
     * invoked from onPostExecute without a null check, so a non-null listener is required. Each
     * call creates a new task, so overlapping calls each rebuild the dump, and whichever finishes
     * last leaves its hash in the field.
     */
    @SuppressLint("NewApi")
    public static void generateGameDataMd5(Context context, GameDataMd5Callback listener) {
        AsyncTask<Void, Void, String> computeTask = new ComputeMd5Task(context, listener);
        // On API levels above 11 the task goes to the shared thread-pool executor, so it can run
        // alongside other AsyncTasks. On older levels the plain execute() call is used.
        if(Build.VERSION.SDK_INT > 11) {
            computeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            computeTask.execute();
        }
    }

    /**
     * Same launch pattern as the callback overload, but it builds a GameDataMd5Generator$2 task
     * around a GameDataMd5Generator$OnGameDataMd5CheckedListener. What that task does with its
     * result is defined by that class, not here.
     */
    @SuppressLint("NewApi")
    public static void generateGameDataMd5(Context context,
                                           GameDataMd5Generator$OnGameDataMd5CheckedListener listener) {
        AsyncTask<Void, Void, String> computeTask = new GameDataMd5Generator$2(context, listener);
        if(Build.VERSION.SDK_INT > 11) {
            computeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            computeTask.execute();
        }
    }

    // Dumps the game data tables into one string and returns its upper-case MD5.
    static String buildGameDataString(Context context) {
        System.currentTimeMillis();

        // Pre-sizes the builder to 200000 characters so the large dump needs fewer internal array
        // reallocations. The builder still grows on its own if the data is larger.
        StringBuilder builder = new StringBuilder(200000);

        // The client data string is the first part of the hashed text. A null result becomes an
        // empty prefix rather than the text "null", so the table sections then start immediately.
        String clientXmlMd5 = ClientInfo.getDataString(context);
        builder.append(clientXmlMd5 != null ? clientXmlMd5 : "");

        // Each section is written as "\n:name:\n" followed by one newline-terminated row per
        // record, so a blank line separates sections. Every header label, separator and field
        // order is part of the hashed text, and changing any of them changes the resulting MD5.
        builder.append("\n:area:\n");
        // Rows are ordered by ID so the dump, and therefore the hash, does not depend on the order
        // in which the database happens to return records.
        Cursor cursor = DatabaseManager.getInstance().query(Area.class, new QueryOptions().orderBy(Area.COLUMNS.ID, true));
        // When the cursor is empty, moveToFirst is false and only the section header is written.
        // Two data sets that differ only in an empty table therefore still produce the same header
        // text.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(Area.COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(Area.COLUMNS.UNLOCK_LEVEL.getIndex())).append(",");
                // A constant "0" fills this column position, so the field count per row stays
                // fixed no matter what data is stored.
                builder.append("0,");
                builder.append(cursor.getString(Area.COLUMNS.IS_COMING_SOON.getIndex())).append(",");
                builder.append(cursor.getString(Area.COLUMNS.IS_AVAILABLE.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:job:\n");
        // Job rows mix raw string columns with one scaled float and one null-substituted text
        // column. Each kind of value is converted in a fixed way so that the text is reproducible.
        cursor = DatabaseManager.getInstance().query(Job.class, new QueryOptions().orderBy(Job$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(Job$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(Job$COLUMNS.BOSS_ID.getIndex())).append(",");
                builder.append(cursor.getString(Job$COLUMNS.AREA_ID.getIndex())).append(",");
                builder.append(cursor.getString(Job$COLUMNS.TARGET_ID.getIndex())).append(",");
                builder.append(cursor.getString(Job$COLUMNS.ENERGY_REQUIRED.getIndex())).append(",");
                builder.append(cursor.getString(Job$COLUMNS.EXP_PAYOUT.getIndex())).append(",");
                builder.append("0,");
                // The float is scaled by 100, nudged by 0.000001, then truncated to int, which
                // turns a fractional rate into a whole number. For example, a stored 0.35f is
                // about 0.3499999940 as a float; times 100 that is 34.99999940, plus 0.000001
                // gives 35.0000004, which truncates to 35. Without the nudge it would truncate to
                // 34.
                builder.append((int) ((cursor.getFloat(Job$COLUMNS.LOOT_DROP_CHANCE.getIndex()) * 100.0) + 0.000001)).append(",");
                builder.append(cursor.getString(Job$COLUMNS.AREA_JOB_INDEX.getIndex())).append(",");
                builder.append(cursor.getString(Job$COLUMNS.UNLOCK_LEVEL.getIndex())).append(",");
                // A null TARGET_TYPE is written as the literal "(null)". StringBuilder.append of a
                // null String would otherwise write "null", so the choice of substitute is itself
                // part of the hashed format.
                builder.append(cursor.getString(Job$COLUMNS.TARGET_TYPE.getIndex()) == null ? "(null)" : cursor.getString(Job$COLUMNS.TARGET_TYPE.getIndex())).append(",");
                builder.append(cursor.getString(Job$COLUMNS.JOB_GROUP.getIndex())).append(",");
                builder.append(cursor.getString(Job$COLUMNS.MONEY_PAYOUT_MIN.getIndex())).append(",");
                builder.append(cursor.getString(Job$COLUMNS.MONEY_PAYOUT_MAX.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:job_requirement:\n");
        cursor = DatabaseManager.getInstance().query(JobReq.class, new QueryOptions().orderBy(JobReq$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(JobReq$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(JobReq$COLUMNS.AREA_ID.getIndex())).append(",");
                builder.append(cursor.getString(JobReq$COLUMNS.JOB_ID.getIndex())).append(",");
                builder.append(cursor.getString(JobReq$COLUMNS.ITEM_ID.getIndex())).append(",");
                builder.append(cursor.getString(JobReq$COLUMNS.QUANTITY.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:building:\n");
        // Only records that are both player buildings and available are dumped. Rows failing
        // either filter do not affect the hash at all.
        cursor = DatabaseManager.getInstance().query(Building.class, new QueryOptions().whereEquals(Building.COLUMNS.IS_PLAYER_BUILDING, true).whereEquals(Building.COLUMNS.IS_AVAILABLE, true).orderBy(Building.COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(Building.COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(Building.COLUMNS.UNLOCK_LEVEL.getIndex())).append(",");
                builder.append(cursor.getString(Building.COLUMNS.MIN_CLAN_SIZE.getIndex())).append(",");
                builder.append(cursor.getString(Building.COLUMNS.MONEY_COST.getIndex())).append(",");
                // Fixed "0" entries fill column positions in the building row that carry no data;
                // their count and placement must stay as they are for the hash to stay stable.
                builder.append("0,");
                builder.append(cursor.getString(Building.COLUMNS.GOLD_COST.getIndex())).append(",");
                builder.append(cursor.getString(Building.COLUMNS.IS_IN_STORE.getIndex())).append(",");
                builder.append("0,");
                builder.append("0,");
                builder.append(cursor.getString(Building.COLUMNS.MAX_OWNABLE.getIndex())).append(",");
                builder.append(cursor.getString(Building.COLUMNS.MAX_UPGRADE_RANK.getIndex())).append(",");
                builder.append("0,");
                // Only BASE_HOURS_TO_OUTPUT is scaled by 100. The output quantity and iso
                // dimensions below are truncated as whole numbers with the same 0.000001 nudge.
                // For example, 2.9999998 becomes 3.0000008, which truncates to 3 instead of 2.
                builder.append((int) ((cursor.getFloat(Building.COLUMNS.BASE_HOURS_TO_OUTPUT.getIndex()) * 100.0) + 0.000001)).append(",");
                builder.append((int) (cursor.getFloat(Building.COLUMNS.BASE_OUTPUT_QTY.getIndex()) + 0.000001)).append(",");
                builder.append((int) (cursor.getFloat(Building.COLUMNS.ISO_WIDTH.getIndex()) + 0.000001)).append(",");
                builder.append((int) (cursor.getFloat(Building.COLUMNS.ISO_LENGTH.getIndex()) + 0.000001)).append(",");
                // A null MIN_CLIENT_VERSION is written as an empty field, so the row simply ends
                // with a comma. This differs from the "(null)" substitution used for type-like
                // columns.
                builder.append(cursor.getString(Building.COLUMNS.MIN_CLIENT_VERSION.getIndex()) == null ? "" : cursor.getString(Building.COLUMNS.MIN_CLIENT_VERSION.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:prop:\n");
        cursor = DatabaseManager.getInstance().query(Prop.class, new QueryOptions().orderBy(Prop.COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(Prop.COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(Prop.COLUMNS.UNLOCK_LEVEL.getIndex())).append(",");
                builder.append(cursor.getString(Prop.COLUMNS.MIN_CLAN_SIZE.getIndex())).append(",");
                builder.append(cursor.getString(Prop.COLUMNS.MONEY_COST.getIndex())).append(",");
                builder.append("0,");
                builder.append(cursor.getString(Prop.COLUMNS.GOLD_COST.getIndex())).append(",");
                builder.append(cursor.getString(Prop.COLUMNS.IS_IN_STORE.getIndex())).append(",");
                // Same whole-number truncation with the 0.000001 nudge as for buildings, so the
                // prop and building dumps render width and length identically.
                builder.append((int) (cursor.getFloat(Prop.COLUMNS.ISO_WIDTH.getIndex()) + 0.000001)).append(",");
                builder.append((int) (cursor.getFloat(Prop.COLUMNS.ISO_LENGTH.getIndex()) + 0.000001)).append(",");
                builder.append(cursor.getString(Prop.COLUMNS.MIN_CLIENT_VERSION.getIndex()) == null ? "" : cursor.getString(Prop.COLUMNS.MIN_CLIENT_VERSION.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:item:\n");
        cursor = DatabaseManager.getInstance().query(Item.class, new QueryOptions().orderBy(Item$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(Item$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(Item$COLUMNS.UNLOCK_LEVEL.getIndex())).append(",");
                builder.append(cursor.getString(Item$COLUMNS.MIN_CLAN_SIZE.getIndex())).append(",");
                builder.append(cursor.getString(Item$COLUMNS.MONEY_COST.getIndex())).append(",");
                builder.append(cursor.getString(Item$COLUMNS.RESPECT_COST.getIndex())).append(",");
                builder.append(cursor.getString(Item$COLUMNS.GOLD_COST.getIndex())).append(",");
                builder.append(cursor.getString(Item$COLUMNS.IS_IN_STORE.getIndex())).append(",");
                // Item TYPE uses the "(null)" substitute. The other plain columns are appended as
                // returned by getString.
                builder.append(cursor.getString(Item$COLUMNS.TYPE.getIndex()) == null ? "(null)" : cursor.getString(Item$COLUMNS.TYPE.getIndex())).append(",");
                builder.append(cursor.getString(Item$COLUMNS.ATTACK.getIndex())).append(",");
                builder.append(cursor.getString(Item$COLUMNS.DEFENSE.getIndex())).append(",");
                // CONSUME_PERCENT and DIMINISH_PERCENT use the same scale-by-100 truncation as the
                // job drop chance, so a value like 0.5 is written as 50.
                builder.append((int) ((cursor.getFloat(Item$COLUMNS.CONSUME_PERCENT.getIndex()) * 100.0) + 0.000001)).append(",");
                builder.append((int) ((cursor.getFloat(Item$COLUMNS.DIMINISH_PERCENT.getIndex()) * 100.0) + 0.000001)).append(",");
                builder.append(cursor.getString(Item$COLUMNS.MIN_CLIENT_VERSION.getIndex()) == null ? "" : cursor.getString(Item$COLUMNS.MIN_CLIENT_VERSION.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        // This section is read from the Crate table but labelled mystery_group. The label string,
        // not the class name, is what goes into the hashed text.
        builder.append("\n:mystery_group:\n");
        cursor = DatabaseManager.getInstance().query(Crate.class, new QueryOptions().orderBy(Crate$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(Crate$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(Crate$COLUMNS.GOLD_COST.getIndex())).append(",");
                builder.append(cursor.getString(Crate$COLUMNS.IS_IN_STORE.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:area_mastery_reward:\n");
        cursor = DatabaseManager.getInstance().query(AreaMasteryReward.class, new QueryOptions().orderBy(AreaMasteryReward.COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.AREA_ID.getIndex())).append(",");
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.MASTERY_LEVEL.getIndex())).append(",");
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.EXPERIENCE_REWARD.getIndex())).append(",");
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.MONEY_REWARD.getIndex())).append(",");
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.RESPECT_REWARD.getIndex())).append(",");
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.GOLD_REWARD.getIndex())).append(",");
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.SKILL_POINT_REWARD.getIndex())).append(",");
                // REWARD_TYPE gets the "(null)" substitute; REWARD_ID and REWARD_QUANTITY follow
                // as plain columns.
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.REWARD_TYPE.getIndex()) == null ? "(null)" : cursor.getString(AreaMasteryReward.COLUMNS.REWARD_TYPE.getIndex())).append(",");
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.REWARD_ID.getIndex())).append(",");
                builder.append(cursor.getString(AreaMasteryReward.COLUMNS.REWARD_QUANTITY.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:boss:\n");
        cursor = DatabaseManager.getInstance().query(Boss.class, new QueryOptions().orderBy(Boss.COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(Boss.COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(Boss.COLUMNS.EXP_PAYOUT.getIndex())).append(",");
                builder.append(cursor.getString(Boss.COLUMNS.NUM_CLICKS.getIndex())).append(",");
                // The raw loot list text is copied as-is, so any difference in its formatting,
                // including spacing, changes the hash.
                builder.append(cursor.getString(Boss.COLUMNS.LOOT_ITEM_LIST_RAW.getIndex()) == null ? "(null)" : cursor.getString(Boss.COLUMNS.LOOT_ITEM_LIST_RAW.getIndex())).append(",");
                builder.append(cursor.getString(Boss.COLUMNS.MONEY_PAYOUT_MIN.getIndex())).append(",");
                builder.append(cursor.getString(Boss.COLUMNS.MONEY_PAYOUT_MAX.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:level:\n");
        cursor = DatabaseManager.getInstance().query(Level.class, new QueryOptions().orderBy(Level.COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(Level.COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(Level.COLUMNS.LEVEL.getIndex())).append(",");
                builder.append(cursor.getString(Level.COLUMNS.EXP_TOTAL.getIndex())).append(",");
                builder.append(cursor.getString(Level.COLUMNS.EXP_INCREMENT.getIndex())).append(",");
                builder.append(cursor.getString(Level.COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getIndex())).append(",");
                builder.append(cursor.getString(Level.COLUMNS.AVERAGE_JOB_ENERGY_COST.getIndex())).append(",");
                builder.append(cursor.getString(Level.COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getIndex())).append(",");
                builder.append(cursor.getString(Level.COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getIndex())).append(",");
                builder.append(cursor.getString(Level.COLUMNS.MIN_RESPECT_DROP_AMOUNT.getIndex())).append(",");
                builder.append(cursor.getString(Level.COLUMNS.MAX_RESPECT_DROP_AMOUNT.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:loot:\n");
        // Only available loot rows are dumped, while loot_group and loot_group_location below are
        // unfiltered.
        cursor = DatabaseManager.getInstance().query(Loot.class, new QueryOptions().whereEquals(Loot.COLUMNS.IS_AVAILABLE, true).orderBy(Loot.COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(Loot.COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(Loot.COLUMNS.ITEM_ID.getIndex())).append(",");
                builder.append(cursor.getString(Loot.COLUMNS.LOOT_GROUP_ID.getIndex())).append(",");
                builder.append(cursor.getString(Loot.COLUMNS.LOOT_WEIGHT.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:loot_group:\n");
        cursor = DatabaseManager.getInstance().query(LootGroup.class, new QueryOptions().orderBy(LootGroup.COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(LootGroup.COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(LootGroup.COLUMNS.DROP_CHANCE.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:loot_group_location:\n");
        cursor = DatabaseManager.getInstance().query(LootGroupLocation.class, new QueryOptions().orderBy(LootGroupLocation$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(LootGroupLocation$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(LootGroupLocation$COLUMNS.LOOT_GROUP_ID.getIndex())).append(",");
                builder.append(cursor.getString(LootGroupLocation$COLUMNS.JOB_ID.getIndex())).append(",");
                builder.append(cursor.getString(LootGroupLocation$COLUMNS.MIN_LEVEL.getIndex())).append(",");
                builder.append(cursor.getString(LootGroupLocation$COLUMNS.MAX_LEVEL.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:character_class:\n");

        // For available character classes only the ID is written. Any other column can change
        // without affecting the hash.
        cursor = DatabaseManager.getInstance().query(CharacterClass.class, new QueryOptions().whereEquals(CharacterClass.COLUMNS.IS_AVAILABLE, true).orderBy(CharacterClass.COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(CharacterClass.COLUMNS.ID.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:character_class_buff:\n");
        cursor = DatabaseManager.getInstance().query(CharacterClassBuff.class, new QueryOptions().orderBy(CharacterClassBuff$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(CharacterClassBuff$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(CharacterClassBuff$COLUMNS.CHARACTER_CLASS_ID.getIndex())).append(",");
                builder.append(cursor.getString(CharacterClassBuff$COLUMNS.BUFF_TYPE.getIndex()) == null ? "(null)" : cursor.getString(CharacterClassBuff$COLUMNS.BUFF_TYPE.getIndex())).append(",");
                // ADDITIVE and MULTIPLICATIVE are both converted with the scale-by-100 truncation.
                // A multiplier of 1.25 is written as 125.
                builder.append((int) ((cursor.getFloat(CharacterClassBuff$COLUMNS.ADDITIVE.getIndex()) * 100.0) + 0.000001)).append(",");
                builder.append((int) ((cursor.getFloat(CharacterClassBuff$COLUMNS.MULTIPLICATIVE.getIndex()) * 100.0) + 0.000001)).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:lockbox_drop:\n");
        cursor = DatabaseManager.getInstance().query(LockBox.class, new QueryOptions().orderBy(LockBox.COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(LockBox.COLUMNS.ID.getIndex())).append(",");
                // DROP_RATE uses the same scale-by-100 truncation, and MIN_ENERGY_REQUIRED is
                // written unchanged.
                builder.append((int) ((cursor.getFloat(LockBox.COLUMNS.DROP_RATE.getIndex()) * 100.0) + 0.000001)).append(",");
                builder.append(cursor.getString(LockBox.COLUMNS.MIN_ENERGY_REQUIRED.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:pvp_rank:\n");
        // Rows are ordered by ID, but ID itself is not written; each row starts with LEVEL. Two
        // ranks swapping IDs while keeping their other values can therefore change the row order,
        // and so the hash.
        cursor = DatabaseManager.getInstance().query(PvpRank.class, new QueryOptions().orderBy(PvpRank.COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(PvpRank.COLUMNS.LEVEL.getIndex())).append(",");
                builder.append(cursor.getString(PvpRank.COLUMNS.ITEM_UNLOCK_ID.getIndex())).append(",");
                builder.append(cursor.getString(PvpRank.COLUMNS.BATTLE_POINTS_TOTAL.getIndex())).append(",");
                builder.append(cursor.getString(PvpRank.COLUMNS.BATTLE_POINTS_INCREMENT.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:bonus_carrier:\n");
        // bonus_carrier, bonus_group and bonus_type each dump only rows whose IS_AVAILABLE is
        // true. bonus_type contributes just the ID of each such row.
        cursor = DatabaseManager.getInstance().query(BonusCarrier.class, new QueryOptions().whereEquals(BonusCarrier$COLUMNS.IS_AVAILABLE, true).orderBy(BonusCarrier$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(BonusCarrier$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(BonusCarrier$COLUMNS.CARRIER_ID.getIndex())).append(",");
                builder.append(cursor.getString(BonusCarrier$COLUMNS.BONUS_GROUP_ID.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:bonus_group:\n");
        cursor = DatabaseManager.getInstance().query(BonusGroup.class, new QueryOptions().whereEquals(BonusGroup$COLUMNS.IS_AVAILABLE, true).orderBy(BonusGroup$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(BonusGroup$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(BonusGroup$COLUMNS.BONUS_TYPE_ID.getIndex())).append(",");
                builder.append(cursor.getString(BonusGroup$COLUMNS.AMOUNT.getIndex())).append(",");
                builder.append(cursor.getString(BonusGroup$COLUMNS.IS_PERCENT.getIndex())).append(",");
                builder.append(cursor.getString(BonusGroup$COLUMNS.IS_STACKABLE.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:bonus_type:\n");
        cursor = DatabaseManager.getInstance().query(BonusType.class, new QueryOptions().whereEquals(BonusType$COLUMNS.IS_AVAILABLE, true).orderBy(BonusType$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(BonusType$COLUMNS.ID.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();
        
        builder.append("\n:scratcher_reward:\n");
        cursor = DatabaseManager.getInstance().query(ScratcherReward.class, new QueryOptions().orderBy(ScratcherReward$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(ScratcherReward$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(ScratcherReward$COLUMNS.LEVEL.getIndex())).append(",");
                builder.append(cursor.getString(ScratcherReward$COLUMNS.GOLD_COST.getIndex())).append(",");
                builder.append(cursor.getString(ScratcherReward$COLUMNS.IS_IN_STORE.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();
        
        builder.append("\n:guild_bonus_tree:\n");
        cursor = DatabaseManager.getInstance().query(GuildBonusTree.class, new QueryOptions().orderBy(GuildBonusTree$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(GuildBonusTree$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(GuildBonusTree$COLUMNS.PREREQ_COUNT.getIndex())).append(",");
                builder.append(cursor.getString(GuildBonusTree$COLUMNS.ITEM_ID.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:guild_donateables:\n");
        // Unlike the filtered sections, guild_donateables and item_cost dump every row and write
        // IS_AVAILABLE as an ordinary field, so toggling availability there changes the hash
        // rather than removing the row.
        cursor = DatabaseManager.getInstance().query(GuildDonateables.class, new QueryOptions().orderBy(GuildDonateables$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(GuildDonateables$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(GuildDonateables$COLUMNS.DONATE_TYPE_ID.getIndex())).append(",");
                builder.append(cursor.getString(GuildDonateables$COLUMNS.IS_AVAILABLE.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.append("\n:item_cost:\n");
        cursor = DatabaseManager.getInstance().query(ItemCost.class, new QueryOptions().orderBy(ItemCost$COLUMNS.ID, true));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                builder.append(cursor.getString(ItemCost$COLUMNS.ID.getIndex())).append(",");
                builder.append(cursor.getString(ItemCost$COLUMNS.ITEM_ID.getIndex())).append(",");
                builder.append(cursor.getString(ItemCost$COLUMNS.MONEY_COST.getIndex())).append(",");
                builder.append(cursor.getString(ItemCost$COLUMNS.RESPECT_COST.getIndex())).append(",");
                builder.append(cursor.getString(ItemCost$COLUMNS.GOLD_COST.getIndex())).append(",");
                builder.append(cursor.getString(ItemCost$COLUMNS.IS_AVAILABLE.getIndex())).append(",");
                builder.append(cursor.getString(ItemCost$COLUMNS.NUMBER_OWNED.getIndex())).append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The salt section is always the last text in the dump. The same fixed text is appended on
        // every call, so it changes the hash value but not whether two dumps match.
        builder.append("\n:salt:\n");
        builder.append("SALT_PLACEHOLDER\n");

        // Hashes the whole dump in one call and upper-cases the result. Stored and compared values
        // are therefore expected in upper case.
        return HashUtil.md5(builder.toString()).toUpperCase();
    }

    /**
     * Task used by the GameDataMd5Callback overload. It keeps the Context and callback for its
     * whole run, builds the dump off the main thread, then publishes the hash through the static
     * field before notifying the callback.
     */
    static final class ComputeMd5Task extends AsyncTask<Void, Void, String> {
        final Context context;
        final GameDataMd5Callback callback;

        ComputeMd5Task(Context context, GameDataMd5Callback listener) {
            this.context = context;
            callback = listener;
        }

        /**
         * Runs on the AsyncTask worker thread and delegates to computeMd5, so all database reads
         * and hashing stay off the main thread.
         */
        @Override
        protected String doInBackground(Void... params) {
            return computeMd5(params);
        }

        /**
         * AsyncTask calls this on the main thread with the value returned from doInBackground, so
         * the static field update and the callback both happen there.
         */
        @Override
        protected void onPostExecute(String result) {
            onMd5Computed(result);
        }

        protected String computeMd5(Void[] params) {
            // Priority 10 is Thread.MAX_PRIORITY, raising this worker thread so the long dump and
            // hash finish sooner. The change applies to the whole pool thread, not just this task.
            Thread.currentThread().setPriority(10);
            return GameDataMd5Generator.buildGameDataString(context);
        }

        /**
         * Stores the hash before invoking the callback, so a listener that calls getGameDataMd5
         * inside onGameDataMd5Generated already sees the new value.
         */
        protected void onMd5Computed(String md5) {
            GameDataMd5Generator.md5 = md5;
            callback.onGameDataMd5Generated();
        }
    }
}
