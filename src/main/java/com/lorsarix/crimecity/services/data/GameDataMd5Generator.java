/*
 * Builds one fingerprint text of the game's configuration data and hashes it, so the app can tell
 * whether that data has changed. computeGameDataMd5 reads a fixed list of tables in a fixed order
 * through Game.data() cursors. It starts with the plist name in use, writes each selected row as
 * comma-separated fields under a ':name:' header line, adds a trailing salt section, and returns
 * the uppercased MD5 of the whole text. generateGameDataMd5 runs that computation off the main
 * thread and stores the result in the static sGameDataMd5. checkGameDataMd5 recomputes the hash
 * and compares it with the stored value without replacing it, so a check can report "unchanged"
 * only after a generate has finished and before resetGameDataMd5 clears the stored hash.
 */
package com.lorsarix.crimecity.services.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;

import com.lorsarix.crimecity.datamodelnew.Area;
import com.lorsarix.crimecity.datamodelnew.AreaMasteryReward;
import com.lorsarix.crimecity.datamodelnew.BonusCarrier;
import com.lorsarix.crimecity.datamodelnew.BonusGroup;
import com.lorsarix.crimecity.datamodelnew.BonusType;
import com.lorsarix.crimecity.datamodelnew.Boss;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.datamodelnew.CharacterClass;
import com.lorsarix.crimecity.datamodelnew.CharacterClassBuff;
import com.lorsarix.crimecity.datamodelnew.Crate;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.datamodelnew.Job;
import com.lorsarix.crimecity.datamodelnew.JobReq;
import com.lorsarix.crimecity.datamodelnew.Level;
import com.lorsarix.crimecity.datamodelnew.LockBox;
import com.lorsarix.crimecity.datamodelnew.Loot;
import com.lorsarix.crimecity.datamodelnew.LootGroup;
import com.lorsarix.crimecity.datamodelnew.LootGroupLocation;
import com.lorsarix.crimecity.datamodelnew.Prop;
import com.lorsarix.crimecity.datamodelnew.PvpRank;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent.DbArea;
import com.lorsarix.crimecity.provider.ModernWarContent.DbAreaMasteryReward;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusCarrier;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusGroup;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusType;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBoss;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBuilding;
import com.lorsarix.crimecity.provider.ModernWarContent.DbCharacterClass;
import com.lorsarix.crimecity.provider.ModernWarContent.DbCharacterClassBuff;
import com.lorsarix.crimecity.provider.ModernWarContent.DbCrate;
import com.lorsarix.crimecity.provider.ModernWarContent.DbItem;
import com.lorsarix.crimecity.provider.ModernWarContent.DbJob;
import com.lorsarix.crimecity.provider.ModernWarContent.DbJobReq;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLevel;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLockBox;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLoot;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLootGroup;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLootGroupLocation;
import com.lorsarix.crimecity.provider.ModernWarContent.DbProp;
import com.lorsarix.crimecity.provider.ModernWarContent.DbPvpRank;
import com.lorsarix.crimecity.util.Md5Generator;
import com.lorsarix.crimecity.util.WorkDoneCallback;
import com.lorsarix.framework.services.data.provider.Criteria;

/**
 * Has only static members, so the hash lives in process-wide static state that every caller shares
 * rather than in instances.
 */
public class GameDataMd5Generator {
    private static final String MD5_FILENAME = "md5_full.txt";
    private static final boolean SAVE_FULL_STRING = false;

    /**
     * Holds the last hash produced by generateGameDataMd5. It is null before the first generate
     * finishes and after resetGameDataMd5. It is written only in onPostExecute, which runs on the
     * main thread, and it is read by getGameDataMd5 and by the comparison in checkGameDataMd5.
     */
    private static String sGameDataMd5 = null;

    /**
     * Receives the outcome of checkGameDataMd5 on the main thread. changed is true when the fresh
     * hash differs from the stored one, or when either of them is missing.
     */
    public interface OnGameDataMd5CheckedListener {
        void onGameDataMd5Checked(boolean changed);
    }

    /**
     * Never returns null. While no hash is stored it returns the fixed text NO_MD5_GENERATED, so a
     * caller that needs to detect "none yet" has to compare against that text.
     */
    public static String getGameDataMd5() {
        return sGameDataMd5 == null ? "NO_MD5_GENERATED" : sGameDataMd5;
    }

    /**
     * Clears the stored hash. Until the next generate finishes, getGameDataMd5 returns the
     * placeholder text and every checkGameDataMd5 call reports changed=true, whatever the data is.
     */
    public static void resetGameDataMd5() {
        sGameDataMd5 = null;
    }

    /**
     * The lint suppression covers executeOnExecutor, which the API-level check below guards. The
     * method computes the hash in the background, stores it, and then calls callback.onWorkDone on
     * the main thread. callback is used without a null check, so it must not be null.
     */
    @SuppressLint("NewApi")
    public static void generateGameDataMd5(final Context context, final WorkDoneCallback callback) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Raises the priority of the pool thread running this computation, since the scan
                // reads every listed table in full.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                return computeGameDataMd5(context);
            }

            @Override
            protected void onPostExecute(String result) {
                // The hash is stored before the callback fires, so code running inside onWorkDone
                // already sees the new value through getGameDataMd5.
                sGameDataMd5 = result;
                callback.onWorkDone();
            }
        };
        // Only API level 12 and above take the pool path. executeOnExecutor with
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue; older devices fall back to execute.
        if (Build.VERSION.SDK_INT > 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    /**
     * Recomputes the hash in the background and reports whether it matches the stored one.
     * sGameDataMd5 is only read here, never updated, so repeated checks keep comparing against the
     * last generated value until generate runs again.
     */
    @SuppressLint("NewApi")
    public static void checkGameDataMd5(final Context context, final OnGameDataMd5CheckedListener listener) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Unlike generate, this worker keeps its default thread priority.
                return computeGameDataMd5(context);
            }

            @Override
            protected void onPostExecute(String result) {
                // A null listener is allowed; the freshly computed hash is then simply discarded.
                if (listener != null) {
                    // reports a change whenever either hash is missing or they differ
                    listener.onGameDataMd5Checked(result == null || sGameDataMd5 == null
                            || !result.equals(sGameDataMd5));
                }
            }
        };
        // Same API split as in generateGameDataMd5: pool execution from API 12, serial execute
        // below that.
        if (Build.VERSION.SDK_INT > 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    /**
     * The text is built in a fixed order: plist name, then each table section with its header,
     * then the salt. Every table's row filter, row order, field list and number formatting feed
     * the hash. Adding, removing or reordering any of them changes the result even when the data
     * is identical, and a stored hash from before such a change will then not match a fresh one.
     */
    private static String computeGameDataMd5(final Context context) {
        System.currentTimeMillis();
        // The capacity is only an initial size hint; the builder grows beyond it when the data
        // needs more room.
        StringBuilder sb = new StringBuilder(200000);

        // Append the plist currently in use
        String plistName = BgLoaderUtil.getPlistInUse(context);
        // A missing plist name contributes nothing, so a null name and an empty name produce the
        // same hash.
        sb.append((plistName != null) ? plistName : "");

        // Float values are scaled and truncated; the small epsilon guards against float error.
        sb.append("\n:area:\n");
        // One cursor variable is reused for every section. Each cursor is closed before the next
        // query assigns a new one.
        Cursor cur;
        // Rows are ordered by ID, so the text, and thus the hash, does not depend on the order in
        // which the store returns rows.
        cur = Game.data().getCursor(Area.class, new Criteria().addSortOrder(DbArea.COLUMNS.ID, true));
        // moveToFirst returns false for an empty result, leaving only the header line for this
        // section. Otherwise the do-while writes the first row before advancing.
        if (cur.moveToFirst()) {
            do {
                // getString results are appended as they are. A null column value goes through
                // StringBuilder.append(String), which writes the four letters null.
                sb.append(cur.getString(DbArea.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbArea.COLUMNS.UNLOCK_LEVEL.getIndex())).append(",");
                // A literal 0 fills this field in every row, keeping the field count fixed without
                // depending on any column.
                sb.append("0").append(",");
                sb.append(cur.getString(DbArea.COLUMNS.IS_COMING_SOON.getIndex())).append(",");
                sb.append(cur.getString(DbArea.COLUMNS.IS_AVAILABLE.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:job:\n");
        cur = Game.data().getCursor(Job.class, new Criteria().addSortOrder(DbJob.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbJob.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbJob.COLUMNS.BOSS_ID.getIndex())).append(",");
                sb.append(cur.getString(DbJob.COLUMNS.AREA_ID.getIndex())).append(",");
                sb.append(cur.getString(DbJob.COLUMNS.TARGET_ID.getIndex())).append(",");
                sb.append(cur.getString(DbJob.COLUMNS.ENERGY_REQUIRED.getIndex())).append(",");
                sb.append(cur.getString(DbJob.COLUMNS.EXP_PAYOUT.getIndex())).append(",");
                sb.append("0").append(",");
                // Fractional values are written as whole hundredths, truncated. Example: 0.29f is
                // held as about 0.28999999; times 100 gives 28.999999..., adding 1e-06 lifts it to
                // 29.0000002, and the cast truncates that to 29 instead of 28. An exact 0.25 gives
                // 25.
                sb.append((int) (100.0 * cur.getFloat(DbJob.COLUMNS.LOOT_DROP_CHANCE.getIndex()) + 1e-06)).append(",");
                sb.append(cur.getString(DbJob.COLUMNS.AREA_JOB_INDEX.getIndex())).append(",");
                sb.append(cur.getString(DbJob.COLUMNS.UNLOCK_LEVEL.getIndex())).append(",");
                // A null target type is written as the marker (null) rather than the text that
                // append would give for null.
                sb.append(cur.getString(DbJob.COLUMNS.TARGET_TYPE.getIndex()) == null ? "(null)" : cur.getString(DbJob.COLUMNS.TARGET_TYPE
                        .getIndex())).append(",");
                sb.append(cur.getString(DbJob.COLUMNS.JOB_GROUP.getIndex())).append(",");
                sb.append(cur.getString(DbJob.COLUMNS.MONEY_PAYOUT_MIN.getIndex())).append(",");
                sb.append(cur.getString(DbJob.COLUMNS.MONEY_PAYOUT_MAX.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:job_requirement:\n");
        cur = Game.data().getCursor(JobReq.class, new Criteria().addSortOrder(DbJobReq.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbJobReq.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbJobReq.COLUMNS.AREA_ID.getIndex())).append(",");
                sb.append(cur.getString(DbJobReq.COLUMNS.JOB_ID.getIndex())).append(",");
                sb.append(cur.getString(DbJobReq.COLUMNS.ITEM_ID.getIndex())).append(",");
                sb.append(cur.getString(DbJobReq.COLUMNS.QUANTITY.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:building:\n");
        // Only rows flagged both as player buildings and as available are hashed, so edits to any
        // other building rows leave the result unchanged.
        cur = Game.data().getCursor(Building.class,
                new Criteria().addEq(DbBuilding.COLUMNS.IS_PLAYER_BUILDING, true).addEq(DbBuilding.COLUMNS.IS_AVAILABLE, true)
                        .addSortOrder(DbBuilding.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbBuilding.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbBuilding.COLUMNS.UNLOCK_LEVEL.getIndex())).append(",");
                sb.append(cur.getString(DbBuilding.COLUMNS.MIN_CLAN_SIZE.getIndex())).append(",");
                sb.append(cur.getString(DbBuilding.COLUMNS.MONEY_COST.getIndex())).append(",");
                sb.append("0").append(",");
                sb.append(cur.getString(DbBuilding.COLUMNS.GOLD_COST.getIndex())).append(",");
                sb.append(cur.getString(DbBuilding.COLUMNS.IS_IN_STORE.getIndex())).append(",");
                sb.append("0").append(",").append("0").append(",");
                sb.append(cur.getString(DbBuilding.COLUMNS.MAX_OWNABLE.getIndex())).append(",");
                sb.append(cur.getString(DbBuilding.COLUMNS.MAX_UPGRADE_RANK.getIndex())).append(",");
                sb.append("0").append(",");
                // Hours are scaled to hundredths, so 1.5 hours becomes 150. Output quantity and
                // the iso footprint below are truncated to whole numbers, so 2.7 becomes 2, and a
                // change smaller than one whole unit can leave the hash the same.
                sb.append((int) (100.0 * cur.getFloat(DbBuilding.COLUMNS.BASE_HOURS_TO_OUTPUT.getIndex()) + 1e-06)).append(",");
                sb.append((int) (cur.getFloat(DbBuilding.COLUMNS.BASE_OUTPUT_QTY.getIndex()) + 1e-06)).append(",");
                sb.append((int) (cur.getFloat(DbBuilding.COLUMNS.ISO_WIDTH.getIndex()) + 1e-06)).append(",");
                sb.append((int) (cur.getFloat(DbBuilding.COLUMNS.ISO_LENGTH.getIndex()) + 1e-06)).append(",");
                // A null minimum client version is written as an empty field, so null and an empty
                // string hash alike. This field ends the row.
                sb.append(cur.getString(DbBuilding.COLUMNS.MIN_CLIENT_VERSION.getIndex()) == null ? "" : cur
                        .getString(DbBuilding.COLUMNS.MIN_CLIENT_VERSION.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:prop:\n");
        // Unlike buildings, props are not filtered, so every prop row counts regardless of its
        // flags.
        cur = Game.data().getCursor(Prop.class, new Criteria().addSortOrder(DbProp.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbProp.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbProp.COLUMNS.UNLOCK_LEVEL.getIndex())).append(",");
                sb.append(cur.getString(DbProp.COLUMNS.MIN_CLAN_SIZE.getIndex())).append(",");
                sb.append(cur.getString(DbProp.COLUMNS.MONEY_COST.getIndex())).append(",");
                sb.append("0").append(",");
                sb.append(cur.getString(DbProp.COLUMNS.GOLD_COST.getIndex())).append(",");
                sb.append(cur.getString(DbProp.COLUMNS.IS_IN_STORE.getIndex())).append(",");
                // Footprint sizes are truncated to whole numbers. The epsilon keeps a float just
                // under a whole number, such as 2.9999999, from dropping to 2: 2.9999999 + 1e-06
                // gives 3.0000009, which becomes 3.
                sb.append((int) (cur.getFloat(DbProp.COLUMNS.ISO_WIDTH.getIndex()) + 1e-06)).append(",");
                sb.append((int) (cur.getFloat(DbProp.COLUMNS.ISO_LENGTH.getIndex()) + 1e-06)).append(",");
                sb.append(cur.getString(DbProp.COLUMNS.MIN_CLIENT_VERSION.getIndex()) == null ? "" : cur
                        .getString(DbProp.COLUMNS.MIN_CLIENT_VERSION.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:item:\n");
        // Items are also unfiltered; every row is hashed.
        cur = Game.data().getCursor(Item.class, new Criteria().addSortOrder(DbItem.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbItem.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbItem.COLUMNS.UNLOCK_LEVEL.getIndex())).append(",");
                sb.append(cur.getString(DbItem.COLUMNS.MIN_CLAN_SIZE.getIndex())).append(",");
                sb.append(cur.getString(DbItem.COLUMNS.MONEY_COST.getIndex())).append(",");
                sb.append(cur.getString(DbItem.COLUMNS.RESPECT_COST.getIndex())).append(",");
                sb.append(cur.getString(DbItem.COLUMNS.GOLD_COST.getIndex())).append(",");
                sb.append(cur.getString(DbItem.COLUMNS.IS_IN_STORE.getIndex())).append(",");
                sb.append(cur.getString(DbItem.COLUMNS.TYPE.getIndex()) == null ? "(null)" : cur.getString(DbItem.COLUMNS.TYPE.getIndex()))
                        .append(",");
                sb.append(cur.getString(DbItem.COLUMNS.ATTACK.getIndex())).append(",");
                sb.append(cur.getString(DbItem.COLUMNS.DEFENSE.getIndex())).append(",");
                // Consume and diminish percentages use the same hundredths scaling as the job drop
                // chance: 0.5 becomes 50.
                sb.append((int) (100.0 * cur.getFloat(DbItem.COLUMNS.CONSUME_PERCENT.getIndex()) + 1e-06)).append(",");
                sb.append((int) (100.0 * cur.getFloat(DbItem.COLUMNS.DIMINISH_PERCENT.getIndex()) + 1e-06)).append(",");
                sb.append(cur.getString(DbItem.COLUMNS.MIN_CLIENT_VERSION.getIndex()) == null ? "" : cur
                        .getString(DbItem.COLUMNS.MIN_CLIENT_VERSION.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:mystery_group:\n");
        // This section reads the Crate table. Its header text is part of the hashed string, so
        // renaming the header changes the hash.
        cur = Game.data().getCursor(Crate.class, new Criteria().addSortOrder(DbCrate.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbCrate.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbCrate.COLUMNS.GOLD_COST.getIndex())).append(",");
                sb.append(cur.getString(DbCrate.COLUMNS.IS_IN_STORE.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:area_mastery_reward:\n");
        cur = Game.data().getCursor(AreaMasteryReward.class, new Criteria().addSortOrder(DbAreaMasteryReward.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.AREA_ID.getIndex())).append(",");
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.MASTERY_LEVEL.getIndex())).append(",");
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.EXPERIENCE_REWARD.getIndex())).append(",");
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.MONEY_REWARD.getIndex())).append(",");
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.RESPECT_REWARD.getIndex())).append(",");
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.GOLD_REWARD.getIndex())).append(",");
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.SKILL_POINT_REWARD.getIndex())).append(",");
                // A null reward type is written as the (null) marker, like the other nullable text
                // columns.
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.REWARD_TYPE.getIndex()) == null ? "(null)" : cur
                        .getString(DbAreaMasteryReward.COLUMNS.REWARD_TYPE.getIndex())).append(",");
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.REWARD_ID.getIndex())).append(",");
                sb.append(cur.getString(DbAreaMasteryReward.COLUMNS.REWARD_QUANTITY.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:boss:\n");
        cur = Game.data().getCursor(Boss.class, new Criteria().addSortOrder(DbBoss.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbBoss.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbBoss.COLUMNS.EXP_PAYOUT.getIndex())).append(",");
                sb.append(cur.getString(DbBoss.COLUMNS.NUM_CLICKS.getIndex())).append(",");
                // The raw loot list is hashed as one field exactly as stored, so any change to
                // that text, even in spacing, changes the hash.
                sb.append(cur.getString(DbBoss.COLUMNS.LOOT_ITEM_LIST_RAW.getIndex()) == null ? "(null)" : cur
                        .getString(DbBoss.COLUMNS.LOOT_ITEM_LIST_RAW.getIndex())).append(",");
                sb.append(cur.getString(DbBoss.COLUMNS.MONEY_PAYOUT_MIN.getIndex())).append(",");
                sb.append(cur.getString(DbBoss.COLUMNS.MONEY_PAYOUT_MAX.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:level:\n");
        // Level values are hashed as their stored text, with no scaling.
        cur = Game.data().getCursor(Level.class, new Criteria().addSortOrder(DbLevel.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbLevel.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbLevel.COLUMNS.LEVEL.getIndex())).append(",");
                sb.append(cur.getString(DbLevel.COLUMNS.EXP_TOTAL.getIndex())).append(",");
                sb.append(cur.getString(DbLevel.COLUMNS.EXP_INCREMENT.getIndex())).append(",");
                sb.append(cur.getString(DbLevel.COLUMNS.AVERAGE_PLAYER_MAX_ENERGY.getIndex())).append(",");
                sb.append(cur.getString(DbLevel.COLUMNS.AVERAGE_JOB_ENERGY_COST.getIndex())).append(",");
                sb.append(cur.getString(DbLevel.COLUMNS.AVERAGE_JOB_MONEY_PAYOUT.getIndex())).append(",");
                sb.append(cur.getString(DbLevel.COLUMNS.AVERAGE_FIGHT_STAMINA_COST.getIndex())).append(",");
                sb.append(cur.getString(DbLevel.COLUMNS.MIN_RESPECT_DROP_AMOUNT.getIndex())).append(",");
                sb.append(cur.getString(DbLevel.COLUMNS.MAX_RESPECT_DROP_AMOUNT.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:loot:\n");
        // Only loot rows flagged available are included.
        cur = Game.data().getCursor(Loot.class,
                new Criteria().addEq(DbLoot.COLUMNS.IS_AVAILABLE, true).addSortOrder(DbLoot.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbLoot.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbLoot.COLUMNS.ITEM_ID.getIndex())).append(",");
                sb.append(cur.getString(DbLoot.COLUMNS.LOOT_GROUP_ID.getIndex())).append(",");
                sb.append(cur.getString(DbLoot.COLUMNS.LOOT_WEIGHT.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:loot_group:\n");
        cur = Game.data().getCursor(LootGroup.class, new Criteria().addSortOrder(DbLootGroup.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbLootGroup.COLUMNS.ID.getIndex())).append(",");
                // Drop chance is taken as text here, not scaled as in the job and lockbox
                // sections, so its exact string form is what gets hashed.
                sb.append(cur.getString(DbLootGroup.COLUMNS.DROP_CHANCE.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:loot_group_location:\n");
        // Loot group locations are unfiltered; every row counts.
        cur = Game.data().getCursor(LootGroupLocation.class, new Criteria().addSortOrder(DbLootGroupLocation.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbLootGroupLocation.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbLootGroupLocation.COLUMNS.LOOT_GROUP_ID.getIndex())).append(",");
                sb.append(cur.getString(DbLootGroupLocation.COLUMNS.JOB_ID.getIndex())).append(",");
                sb.append(cur.getString(DbLootGroupLocation.COLUMNS.MIN_LEVEL.getIndex())).append(",");
                sb.append(cur.getString(DbLootGroupLocation.COLUMNS.MAX_LEVEL.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:character_class:\n");
        // Only the IDs of available classes are hashed; no other class column affects the result.
        cur = Game.data().getCursor(CharacterClass.class,
                new Criteria().addEq(DbCharacterClass.COLUMNS.IS_AVAILABLE, true).addSortOrder(DbCharacterClass.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbCharacterClass.COLUMNS.ID.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:character_class_buff:\n");
        cur = Game.data().getCursor(CharacterClassBuff.class, new Criteria().addSortOrder(DbCharacterClassBuff.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbCharacterClassBuff.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbCharacterClassBuff.COLUMNS.CHARACTER_CLASS_ID.getIndex())).append(",");
                sb.append(cur.getString(DbCharacterClassBuff.COLUMNS.BUFF_TYPE.getIndex()) == null ? "(null)" : cur
                        .getString(DbCharacterClassBuff.COLUMNS.BUFF_TYPE.getIndex())).append(",");
                // Both buff values are scaled to hundredths. For example, an additive 0.1f gives
                // 100 × 0.1 + 1e-06 ≈ 10.000003, which truncates to 10.
                sb.append((int) (100.0 * cur.getFloat(DbCharacterClassBuff.COLUMNS.ADDITIVE.getIndex()) + 1e-06)).append(",");
                sb.append((int) (100.0 * cur.getFloat(DbCharacterClassBuff.COLUMNS.MULTIPLICATIVE.getIndex()) + 1e-06)).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:lockbox_drop:\n");
        cur = Game.data().getCursor(LockBox.class, new Criteria().addSortOrder(DbLockBox.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbLockBox.COLUMNS.ID.getIndex())).append(",");
                // Drop rate uses the same hundredths scaling: 0.05f gives about 5.0000009, which
                // becomes 5.
                sb.append((int) (100.0 * cur.getFloat(DbLockBox.COLUMNS.DROP_RATE.getIndex()) + 1e-06)).append(",");
                sb.append(cur.getString(DbLockBox.COLUMNS.MIN_ENERGY_REQUIRED.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:pvp_rank:\n");
        // Rows are ordered by ID, but the ID itself is not written. Each row starts with its
        // level, so only the written fields identify a row in the text.
        cur = Game.data().getCursor(PvpRank.class, new Criteria().addSortOrder(DbPvpRank.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbPvpRank.COLUMNS.LEVEL.getIndex())).append(",");
                sb.append(cur.getString(DbPvpRank.COLUMNS.ITEM_UNLOCK_ID.getIndex())).append(",");
                sb.append(cur.getString(DbPvpRank.COLUMNS.BATTLE_POINTS_TOTAL.getIndex())).append(",");
                sb.append(cur.getString(DbPvpRank.COLUMNS.BATTLE_POINTS_INCREMENT.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:bonus_carrier:\n");
        // Bonus carriers, groups and types are each limited to rows flagged available.
        cur = Game.data().getCursor(BonusCarrier.class,
                new Criteria().addEq(DbBonusCarrier.COLUMNS.IS_AVAILABLE, true).addSortOrder(DbBonusCarrier.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbBonusCarrier.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbBonusCarrier.COLUMNS.CARRIER_ID.getIndex())).append(",");
                sb.append(cur.getString(DbBonusCarrier.COLUMNS.BONUS_GROUP_ID.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:bonus_group:\n");
        cur = Game.data().getCursor(BonusGroup.class,
                new Criteria().addEq(DbBonusGroup.COLUMNS.IS_AVAILABLE, true).addSortOrder(DbBonusGroup.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                sb.append(cur.getString(DbBonusGroup.COLUMNS.ID.getIndex())).append(",");
                sb.append(cur.getString(DbBonusGroup.COLUMNS.BONUS_TYPE_ID.getIndex())).append(",");
                sb.append(cur.getString(DbBonusGroup.COLUMNS.AMOUNT.getIndex())).append(",");
                sb.append(cur.getString(DbBonusGroup.COLUMNS.IS_PERCENT.getIndex())).append(",");
                sb.append(cur.getString(DbBonusGroup.COLUMNS.IS_STACKABLE.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:bonus_type:\n");
        cur = Game.data().getCursor(BonusType.class,
                new Criteria().addEq(DbBonusType.COLUMNS.IS_AVAILABLE, true).addSortOrder(DbBonusType.COLUMNS.ID, true));
        if (cur.moveToFirst()) {
            do {
                // As with character classes, only the available bonus type IDs enter the hash.
                sb.append(cur.getString(DbBonusType.COLUMNS.ID.getIndex())).append("\n");
            } while (cur.moveToNext());
        }
        cur.close();

        sb.append("\n:salt:\n");
        // A fixed trailing section is appended after all the data, so the digest is not the MD5 of
        // the data text alone.
        sb.append("GAME_DATA_MD5_SALT\n");

        // The whole text is passed to the array-hashing helper as a single-element array.
        String[] hashableArray = {
            sb.toString()
        };

        // Generate and check both call this method, so the two values they compare share the same
        // upper case.
        String md5 = Md5Generator.generateMd5HashForArray(hashableArray).toUpperCase();
        return md5;
    }
}
