/*
 * Maps one row of the pvpRank SQLite table to an immutable object, and holds the table's schema,
 * projection and bulk-insert helpers. Rows come in through the CursorReader constructor and go out
 * through writeValues. Bulk loads pair getBulkInsertString with bindValues, whose bind positions
 * follow the same column order. COLUMNS supplies each column's name, its second name and its
 * index, and that index must line up with PROJECTION. Each constructed rank with a positive
 * itemUnlockId is also put in a static map shared by all instances, which forItem reads, so
 * lookups only find ranks already built.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.HashMap;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.DataObject;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import jp.talveren.rpgplus.data.Player;
import unnamed.ColumnDefinition;

public class PvpRank extends DataObject {

    /**
     * The provider's base content URI with "/pvpRank" appended; getMetadata hands it to
     * TableMetadata.
     */
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/pvpRank");

    public final int rowId;
    public final String tierName;
    public final String rankName;
    public final String baseCacheKey;
    public final int level;
    public final int levelNeeded;
    public final int powerNeeded;
    public final int minDropLevel;
    public final int maxRiseLevel;
    public final int respectReward;
    public final int moneyReward;
    public final int goldReward;
    public final int expReward;
    public final int battlePointsIncrement;
    public final int battlePointsTotal;
    public final int itemUnlockId;
    public final NpcOutfit npcOutfit;
    
    /**
     * Shared by every instance and filled only by the constructor. A later rank with the same
     * unlock id replaces the earlier entry.
     */
    private static final HashMap<Integer, PvpRank> pvpRanksByUnlockId = new HashMap<Integer, PvpRank>();

    /**
     * Reads every column through its COLUMNS key, so the reader must be positioned on a row that
     * carries all of them.
     */
    public PvpRank(CursorReader reader) {
        super(reader);
        this.rowId = reader.getInt(COLUMNS.ID);
        this.tierName = reader.getString(COLUMNS.TIER_NAME);
        this.rankName = reader.getString(COLUMNS.RANK_NAME);
        this.baseCacheKey = reader.getString(COLUMNS.BASE_CACHE_KEY);
        this.level = reader.getInt(COLUMNS.LEVEL);
        this.levelNeeded = reader.getInt(COLUMNS.LEVEL_NEEDED);
        this.powerNeeded = reader.getInt(COLUMNS.POWER_NEEDED);
        this.minDropLevel = reader.getInt(COLUMNS.MIN_DROP_LEVEL);
        this.maxRiseLevel = reader.getInt(COLUMNS.MAX_RISE_LEVEL);
        this.respectReward = reader.getInt(COLUMNS.RESPECT_REWARD);
        this.moneyReward = reader.getInt(COLUMNS.MONEY_REWARD);
        this.goldReward = reader.getInt(COLUMNS.GOLD_REWARD);
        this.expReward = reader.getInt(COLUMNS.EXP_REWARD);
        this.battlePointsIncrement = reader.getInt(COLUMNS.BATTLE_POINTS_INCREMENT);
        this.battlePointsTotal = reader.getInt(COLUMNS.BATTLE_POINTS_TOTAL);
        this.itemUnlockId = reader.getInt(COLUMNS.ITEM_UNLOCK_ID);
        // The outfit is resolved with itemUnlockId as its key; there is no separate outfit column.
        this.npcOutfit = reader.getReference(NpcOutfit.class, this.itemUnlockId);
        // Only ids above zero are indexed, so ranks with an id of 0 or below can never be returned
        // by forItem.
        if (itemUnlockId > 0) {
            pvpRanksByUnlockId.put(itemUnlockId, this);
        }
    }

    /**
     * Writes the same columns the constructor reads, in COLUMNS order. fileName is used only as
     * the VERSION value.
     */
    public void writeValues(ValuesWriter writer, String fileName) {
        writer.putInt(COLUMNS.ID, rowId);
        writer.putString(COLUMNS.TIER_NAME, tierName);
        writer.putString(COLUMNS.RANK_NAME, rankName);
        writer.putString(COLUMNS.BASE_CACHE_KEY, baseCacheKey);
        writer.putInt(COLUMNS.LEVEL, level);
        writer.putInt(COLUMNS.LEVEL_NEEDED, levelNeeded);
        writer.putInt(COLUMNS.POWER_NEEDED, powerNeeded);
        writer.putInt(COLUMNS.MIN_DROP_LEVEL, minDropLevel);
        writer.putInt(COLUMNS.MAX_RISE_LEVEL, maxRiseLevel);
        writer.putInt(COLUMNS.RESPECT_REWARD, respectReward);
        writer.putInt(COLUMNS.MONEY_REWARD, moneyReward);
        writer.putInt(COLUMNS.GOLD_REWARD, goldReward);
        writer.putInt(COLUMNS.EXP_REWARD, expReward);
        writer.putInt(COLUMNS.BATTLE_POINTS_INCREMENT, battlePointsIncrement);
        writer.putInt(COLUMNS.BATTLE_POINTS_TOTAL, battlePointsTotal);
        writer.putInt(COLUMNS.ITEM_UNLOCK_ID, itemUnlockId);
        // A NoVersionValuesWriter gets no VERSION entry. Any other writer stores fileName there,
        // and that value is half of the table's primary key.
        if (!(writer instanceof NoVersionValuesWriter)) {
            writer.putString(COLUMNS.VERSION, fileName);
        }
    }

    /**
     * Half-open range [battlePointsTotal, battlePointsTotal + battlePointsIncrement). With total
     * 100 and increment 50, values 100 to 149 return true, while 99 and 150 return false.
     */
    public boolean isInBattlePointRange(int battlePoints) {
        return battlePoints >= battlePointsTotal && battlePoints < battlePointsTotal + battlePointsIncrement;
    }

    /**
     * Returns null when no constructed rank has an unlock id equal to item.itemId. A null item
     * throws NullPointerException when itemId is read.
     */
    public static PvpRank forItem(Item item) {
        return pvpRanksByUnlockId.containsKey(item.itemId) ? pvpRanksByUnlockId.get(item.itemId) : null;
    }

    /**
     * True once the player's points reach this range's upper bound, exactly where
     * isInBattlePointRange turns false. With total 100 and increment 50, the player needs at least
     * 150.
     */
    public boolean hasEnoughBattlePoints(Player player) {
        return battlePointsTotal + battlePointsIncrement <= player.mBattlePoints;
    }

    /**
     * Combines CONTENT_URI, PROJECTION and ID as the key column. The projection order fixes the
     * cursor indices that COLUMNS.getIndex reports.
     */
    public static TableMetadata getMetadata() {
        return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
    }

    /**
     * The primary key is (id, version), so the same id can appear once for each distinct version
     * string. The column types written here must agree with the bind calls in bindValues.
     */
    public static void createTable(SQLiteDatabase database) {

        database.execSQL(
                "CREATE TABLE pvpRank (" + COLUMNS.ID.getColumnName() + " integer, "
                + COLUMNS.TIER_NAME.getColumnName() + " text, "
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
                + COLUMNS.VERSION.getColumnName() + " text, "
                + "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");

     // Index for querying the table by tier name
        database.execSQL("CREATE INDEX pvpRank_tierName on pvpRank("
        		+ COLUMNS.TIER_NAME.getColumnName()
        		+ ");");     
    }

    /**
     * Ignores both version numbers. Every upgrade drops the table and recreates it empty, so all
     * existing rows are discarded.
     */
    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS pvpRank;");
        createTable(database);
    }

    /**
     * The order follows the COLUMNS declaration order, which getIndex reports as the
     * ordinal. Reordering either one puts column indices out of step.
     */
    public final static String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.TIER_NAME.getColumnName(),
            COLUMNS.RANK_NAME.getColumnName(),
            COLUMNS.BASE_CACHE_KEY.getColumnName(),
            COLUMNS.LEVEL.getColumnName(),
            COLUMNS.LEVEL_NEEDED.getColumnName(),
            COLUMNS.POWER_NEEDED.getColumnName(),
            COLUMNS.MIN_DROP_LEVEL.getColumnName(),
            COLUMNS.MAX_RISE_LEVEL.getColumnName(),
            COLUMNS.RESPECT_REWARD.getColumnName(),
            COLUMNS.MONEY_REWARD.getColumnName(),
            COLUMNS.GOLD_REWARD.getColumnName(),
            COLUMNS.EXP_REWARD.getColumnName(),
            COLUMNS.BATTLE_POINTS_INCREMENT.getColumnName(),
            COLUMNS.BATTLE_POINTS_TOTAL.getColumnName(),
            COLUMNS.ITEM_UNLOCK_ID.getColumnName(),
            COLUMNS.VERSION.getColumnName()
    };

    /**
     * The seventeen placeholders take their values in this column order. bindValues binds
     * positions 1 to 17 in the same sequence, so adding or moving a column means editing both
     * methods together.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO pvpRank ( "
                + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.TIER_NAME.getColumnName() + ", "
                + COLUMNS.RANK_NAME.getColumnName() + ", "
                + COLUMNS.BASE_CACHE_KEY.getColumnName() + ", "
                + COLUMNS.LEVEL.getColumnName() + ", "
                + COLUMNS.LEVEL_NEEDED.getColumnName() + ", "
                + COLUMNS.POWER_NEEDED.getColumnName() + ", "
                + COLUMNS.MIN_DROP_LEVEL.getColumnName() + ", "
                + COLUMNS.MAX_RISE_LEVEL.getColumnName() + ", "
                + COLUMNS.RESPECT_REWARD.getColumnName() + ", "
                + COLUMNS.MONEY_REWARD.getColumnName() + ", "
                + COLUMNS.GOLD_REWARD.getColumnName() + ", "
                + COLUMNS.EXP_REWARD.getColumnName() + ", "
                + COLUMNS.BATTLE_POINTS_INCREMENT.getColumnName() + ", "
                + COLUMNS.BATTLE_POINTS_TOTAL.getColumnName() + ", "
                + COLUMNS.ITEM_UNLOCK_ID.getColumnName() + ", "
                + COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Each integer column must be present in values and convertible to a long.
     * ContentValues.getAsLong returns null otherwise, and unboxing that null throws
     * NullPointerException. String columns are gentler: a missing value is bound as an empty
     * string.
     */
    public static void bindValues(SQLiteStatement stmt, ContentValues values) {
        stmt.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
        String tierName = values.getAsString(COLUMNS.TIER_NAME.getColumnName());
        stmt.bindString(2, tierName != null ? tierName : "");
        String rankName = values.getAsString(COLUMNS.RANK_NAME.getColumnName());
        stmt.bindString(3, rankName != null ? rankName : "");
        String baseCacheKey = values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
        stmt.bindString(4, baseCacheKey != null ? baseCacheKey : "");
        stmt.bindLong(5, values.getAsLong(COLUMNS.LEVEL.getColumnName()));
        stmt.bindLong(6, values.getAsLong(COLUMNS.LEVEL_NEEDED.getColumnName()));
        stmt.bindLong(7, values.getAsLong(COLUMNS.POWER_NEEDED.getColumnName()));
        stmt.bindLong(8, values.getAsLong(COLUMNS.MIN_DROP_LEVEL.getColumnName()));
        stmt.bindLong(9, values.getAsLong(COLUMNS.MAX_RISE_LEVEL.getColumnName()));
        stmt.bindLong(10, values.getAsLong(COLUMNS.RESPECT_REWARD.getColumnName()));
        stmt.bindLong(11, values.getAsLong(COLUMNS.MONEY_REWARD.getColumnName()));
        stmt.bindLong(12, values.getAsLong(COLUMNS.GOLD_REWARD.getColumnName()));
        stmt.bindLong(13, values.getAsLong(COLUMNS.EXP_REWARD.getColumnName()));
        stmt.bindLong(14, values.getAsLong(COLUMNS.BATTLE_POINTS_INCREMENT.getColumnName()));
        stmt.bindLong(15, values.getAsLong(COLUMNS.BATTLE_POINTS_TOTAL.getColumnName()));
        stmt.bindLong(16, values.getAsLong(COLUMNS.ITEM_UNLOCK_ID.getColumnName()));
        // A missing version is bound as an empty string. Rows without one therefore still fill the
        // primary key, and they collide with each other on the same id.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
        stmt.bindString(17, version != null ? version : "");
    }

    /**
     * Each constant pairs the SQLite column name with a second name returned by getFileName. The
     * declaration order also serves as the column index.
     */
    public enum COLUMNS implements ColumnDefinition, ColumnMetadata {
        ID("_id", "id"),
        TIER_NAME("tierName", "tier_name"),
        RANK_NAME("rankName", "rank_name"),
        BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
        LEVEL("level", "level"),
        LEVEL_NEEDED("levelNeeded", "level_needed"),
        POWER_NEEDED("powerNeeded", "power_needed"),
        MIN_DROP_LEVEL("minDropLevel", "min_drop_level"),
        MAX_RISE_LEVEL("maxRiseLevel", "max_rise_level"),
        /**
         * Second names do not always mirror the column names. Here respectReward pairs with
         * "valor_reward", so go by the strings as written.
         */
        RESPECT_REWARD("respectReward", "valor_reward"),
        MONEY_REWARD("moneyReward", "cash_reward"),
        GOLD_REWARD("goldReward", "gold_reward"),
        EXP_REWARD("expReward", "xp_reward"),
        BATTLE_POINTS_INCREMENT("battlePointsIncrement", "battle_points_increment"),
        BATTLE_POINTS_TOTAL("battlePointsTotal", "battle_points_total"),
        ITEM_UNLOCK_ID("itemUnlockId", "item_unlock_id"),
        /**
         * VERSION has an empty second name. Its value comes from writeValues' fileName argument,
         * not from a field.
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
            // Using ordinal means inserting a constant in the middle shifts the index of every
            // later constant. PROJECTION would then no longer match, and the constructor would
            // read the wrong cursor columns.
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
