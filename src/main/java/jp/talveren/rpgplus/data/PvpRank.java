package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.HashMap;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.DataObject;
import unnamed.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.Player;

/**
 * One row of the pvpRank table: a PvP rank with its battle-point band, entry requirements and
 * rewards.
 */
public class PvpRank extends DataObject {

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
     * Filled as a side effect of construction, keyed by itemUnlockId. A later rank with the same
     * unlock id replaces the earlier entry, and entries are never removed.
     */
    private static final HashMap<Integer, PvpRank> pvpRanksByUnlockId = new HashMap<Integer, PvpRank>();

    public PvpRank(CursorReader reader) {
        super(reader);
        this.rowId = reader.getInt(PvpRank$COLUMNS.ID);
        this.tierName = reader.getString(PvpRank$COLUMNS.TIER_NAME);
        this.rankName = reader.getString(PvpRank$COLUMNS.RANK_NAME);
        this.baseCacheKey = reader.getString(PvpRank$COLUMNS.BASE_CACHE_KEY);
        this.level = reader.getInt(PvpRank$COLUMNS.LEVEL);
        this.levelNeeded = reader.getInt(PvpRank$COLUMNS.LEVEL_NEEDED);
        this.powerNeeded = reader.getInt(PvpRank$COLUMNS.POWER_NEEDED);
        this.minDropLevel = reader.getInt(PvpRank$COLUMNS.MIN_DROP_LEVEL);
        this.maxRiseLevel = reader.getInt(PvpRank$COLUMNS.MAX_RISE_LEVEL);
        this.respectReward = reader.getInt(PvpRank$COLUMNS.RESPECT_REWARD);
        this.moneyReward = reader.getInt(PvpRank$COLUMNS.MONEY_REWARD);
        this.goldReward = reader.getInt(PvpRank$COLUMNS.GOLD_REWARD);
        this.expReward = reader.getInt(PvpRank$COLUMNS.EXP_REWARD);
        this.battlePointsIncrement = reader.getInt(PvpRank$COLUMNS.BATTLE_POINTS_INCREMENT);
        this.battlePointsTotal = reader.getInt(PvpRank$COLUMNS.BATTLE_POINTS_TOTAL);
        this.itemUnlockId = reader.getInt(PvpRank$COLUMNS.ITEM_UNLOCK_ID);
        // The outfit is looked up using itemUnlockId as its key, not a column of its own.
        this.npcOutfit = reader.getReference(NpcOutfit.class, this.itemUnlockId);
        // Zero or negative unlock ids mean no unlock item, so such ranks are never found by
        // forItem.
        if (itemUnlockId > 0) {
            pvpRanksByUnlockId.put(itemUnlockId, this);
        }
    }

    @Override
    public void writeValues(ValuesWriter writer, String fileName) {
        writer.putInt(PvpRank$COLUMNS.ID, rowId);
        writer.putString(PvpRank$COLUMNS.TIER_NAME, tierName);
        writer.putString(PvpRank$COLUMNS.RANK_NAME, rankName);
        writer.putString(PvpRank$COLUMNS.BASE_CACHE_KEY, baseCacheKey);
        writer.putInt(PvpRank$COLUMNS.LEVEL, level);
        writer.putInt(PvpRank$COLUMNS.LEVEL_NEEDED, levelNeeded);
        writer.putInt(PvpRank$COLUMNS.POWER_NEEDED, powerNeeded);
        writer.putInt(PvpRank$COLUMNS.MIN_DROP_LEVEL, minDropLevel);
        writer.putInt(PvpRank$COLUMNS.MAX_RISE_LEVEL, maxRiseLevel);
        writer.putInt(PvpRank$COLUMNS.RESPECT_REWARD, respectReward);
        writer.putInt(PvpRank$COLUMNS.MONEY_REWARD, moneyReward);
        writer.putInt(PvpRank$COLUMNS.GOLD_REWARD, goldReward);
        writer.putInt(PvpRank$COLUMNS.EXP_REWARD, expReward);
        writer.putInt(PvpRank$COLUMNS.BATTLE_POINTS_INCREMENT, battlePointsIncrement);
        writer.putInt(PvpRank$COLUMNS.BATTLE_POINTS_TOTAL, battlePointsTotal);
        writer.putInt(PvpRank$COLUMNS.ITEM_UNLOCK_ID, itemUnlockId);
        // VERSION is also part of the primary key, so it is only left out for writers of the
        // NoVersionValuesWriter type.
        if (!(writer instanceof NoVersionValuesWriter)) {
            writer.putString(PvpRank$COLUMNS.VERSION, fileName);
        }
    }

    /**
     * The range is half-open: [battlePointsTotal, battlePointsTotal + battlePointsIncrement). For
     * example, with total 100 and increment 50, points 100 to 149 are in range and 150 is not.
     */
    public boolean isInBattlePointRange(int battlePoints) {
        return battlePoints >= battlePointsTotal && battlePoints < battlePointsTotal + battlePointsIncrement;
    }

    /**
     * Returns null when no rank was constructed with this item's id as its unlock id.
     */
    public static PvpRank forItem(Item item) {
        return pvpRanksByUnlockId.containsKey(item.itemId) ? pvpRanksByUnlockId.get(item.itemId) : null;
    }

    /**
     * True once the player reaches the upper bound of this rank's band. With total 100 and
     * increment 50, the player needs 150 or more, which is exactly the first value outside
     * isInBattlePointRange.
     */
    public boolean hasEnoughBattlePoints(Player player) {
        return battlePointsTotal + battlePointsIncrement <= player.getBattlePoints();
    }

    public static TableMetadata getMetadata() {
        return new TableMetadata(CONTENT_URI, PROJECTION, PvpRank$COLUMNS.ID);
    }

    public static void createTable(SQLiteDatabase database) {

        // The composite key (id, version) lets the same rank id appear once per version.
        database.execSQL(
                "CREATE TABLE pvpRank (" + PvpRank$COLUMNS.ID.getColumnName() + " integer, "
                + PvpRank$COLUMNS.TIER_NAME.getColumnName() + " text, "
                + PvpRank$COLUMNS.RANK_NAME.getColumnName() + " text, "
                + PvpRank$COLUMNS.BASE_CACHE_KEY.getColumnName() + " text, "
                + PvpRank$COLUMNS.LEVEL.getColumnName() + " integer, "
                + PvpRank$COLUMNS.LEVEL_NEEDED.getColumnName() + " integer, "
                + PvpRank$COLUMNS.POWER_NEEDED.getColumnName() + " integer, "
                + PvpRank$COLUMNS.MIN_DROP_LEVEL.getColumnName() + " integer, "
                + PvpRank$COLUMNS.MAX_RISE_LEVEL.getColumnName() + " integer, "
                + PvpRank$COLUMNS.RESPECT_REWARD.getColumnName() + " integer, "
                + PvpRank$COLUMNS.MONEY_REWARD.getColumnName() + " integer, "
                + PvpRank$COLUMNS.GOLD_REWARD.getColumnName() + " integer, "
                + PvpRank$COLUMNS.EXP_REWARD.getColumnName() + " integer, "
                + PvpRank$COLUMNS.BATTLE_POINTS_INCREMENT.getColumnName() + " integer, "
                + PvpRank$COLUMNS.BATTLE_POINTS_TOTAL.getColumnName() + " integer, "
                + PvpRank$COLUMNS.ITEM_UNLOCK_ID.getColumnName() + " integer, "
                + PvpRank$COLUMNS.VERSION.getColumnName() + " text, "
                + "PRIMARY KEY (" + PvpRank$COLUMNS.ID.getColumnName() + ", " + PvpRank$COLUMNS.VERSION.getColumnName() + "));");

     // Index for querying the table by tier name
        database.execSQL("CREATE INDEX pvpRank_tierName on pvpRank("
        		+ PvpRank$COLUMNS.TIER_NAME.getColumnName()
        		+ ");");     
    }

    /**
     * Both version arguments are ignored. Every upgrade discards all stored ranks, which must be
     * loaded again afterwards.
     */
    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS pvpRank;");
        createTable(database);
    }

    /**
     * The order follows the PvpRank$COLUMNS declaration order, which getIndex reports as the
     * ordinal. Reordering either one puts column indices out of step.
     */
    public final static String[] PROJECTION = {
            PvpRank$COLUMNS.ID.getColumnName(),
            PvpRank$COLUMNS.TIER_NAME.getColumnName(),
            PvpRank$COLUMNS.RANK_NAME.getColumnName(),
            PvpRank$COLUMNS.BASE_CACHE_KEY.getColumnName(),
            PvpRank$COLUMNS.LEVEL.getColumnName(),
            PvpRank$COLUMNS.LEVEL_NEEDED.getColumnName(),
            PvpRank$COLUMNS.POWER_NEEDED.getColumnName(),
            PvpRank$COLUMNS.MIN_DROP_LEVEL.getColumnName(),
            PvpRank$COLUMNS.MAX_RISE_LEVEL.getColumnName(),
            PvpRank$COLUMNS.RESPECT_REWARD.getColumnName(),
            PvpRank$COLUMNS.MONEY_REWARD.getColumnName(),
            PvpRank$COLUMNS.GOLD_REWARD.getColumnName(),
            PvpRank$COLUMNS.EXP_REWARD.getColumnName(),
            PvpRank$COLUMNS.BATTLE_POINTS_INCREMENT.getColumnName(),
            PvpRank$COLUMNS.BATTLE_POINTS_TOTAL.getColumnName(),
            PvpRank$COLUMNS.ITEM_UNLOCK_ID.getColumnName(),
            PvpRank$COLUMNS.VERSION.getColumnName()
    };

    /**
     * The 17 placeholders follow the column order used here, and bindValues binds by those same
     * positions 1 to 17.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO pvpRank ( "
                + PvpRank$COLUMNS.ID.getColumnName() + ", "
                + PvpRank$COLUMNS.TIER_NAME.getColumnName() + ", "
                + PvpRank$COLUMNS.RANK_NAME.getColumnName() + ", "
                + PvpRank$COLUMNS.BASE_CACHE_KEY.getColumnName() + ", "
                + PvpRank$COLUMNS.LEVEL.getColumnName() + ", "
                + PvpRank$COLUMNS.LEVEL_NEEDED.getColumnName() + ", "
                + PvpRank$COLUMNS.POWER_NEEDED.getColumnName() + ", "
                + PvpRank$COLUMNS.MIN_DROP_LEVEL.getColumnName() + ", "
                + PvpRank$COLUMNS.MAX_RISE_LEVEL.getColumnName() + ", "
                + PvpRank$COLUMNS.RESPECT_REWARD.getColumnName() + ", "
                + PvpRank$COLUMNS.MONEY_REWARD.getColumnName() + ", "
                + PvpRank$COLUMNS.GOLD_REWARD.getColumnName() + ", "
                + PvpRank$COLUMNS.EXP_REWARD.getColumnName() + ", "
                + PvpRank$COLUMNS.BATTLE_POINTS_INCREMENT.getColumnName() + ", "
                + PvpRank$COLUMNS.BATTLE_POINTS_TOTAL.getColumnName() + ", "
                + PvpRank$COLUMNS.ITEM_UNLOCK_ID.getColumnName() + ", "
                + PvpRank$COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * A null string is bound as an empty string. A missing numeric key makes getAsLong return
     * null, and unboxing it for bindLong throws a NullPointerException.
     */
    public static void bindValues(SQLiteStatement stmt, ContentValues values) {
        stmt.bindLong(1, values.getAsLong(PvpRank$COLUMNS.ID.getColumnName()));
        String tierName = values.getAsString(PvpRank$COLUMNS.TIER_NAME.getColumnName());
        stmt.bindString(2, tierName != null ? tierName : "");
        String rankName = values.getAsString(PvpRank$COLUMNS.RANK_NAME.getColumnName());
        stmt.bindString(3, rankName != null ? rankName : "");
        String baseCacheKey = values.getAsString(PvpRank$COLUMNS.BASE_CACHE_KEY.getColumnName());
        stmt.bindString(4, baseCacheKey != null ? baseCacheKey : "");
        stmt.bindLong(5, values.getAsLong(PvpRank$COLUMNS.LEVEL.getColumnName()));
        stmt.bindLong(6, values.getAsLong(PvpRank$COLUMNS.LEVEL_NEEDED.getColumnName()));
        stmt.bindLong(7, values.getAsLong(PvpRank$COLUMNS.POWER_NEEDED.getColumnName()));
        stmt.bindLong(8, values.getAsLong(PvpRank$COLUMNS.MIN_DROP_LEVEL.getColumnName()));
        stmt.bindLong(9, values.getAsLong(PvpRank$COLUMNS.MAX_RISE_LEVEL.getColumnName()));
        stmt.bindLong(10, values.getAsLong(PvpRank$COLUMNS.RESPECT_REWARD.getColumnName()));
        stmt.bindLong(11, values.getAsLong(PvpRank$COLUMNS.MONEY_REWARD.getColumnName()));
        stmt.bindLong(12, values.getAsLong(PvpRank$COLUMNS.GOLD_REWARD.getColumnName()));
        stmt.bindLong(13, values.getAsLong(PvpRank$COLUMNS.EXP_REWARD.getColumnName()));
        stmt.bindLong(14, values.getAsLong(PvpRank$COLUMNS.BATTLE_POINTS_INCREMENT.getColumnName()));
        stmt.bindLong(15, values.getAsLong(PvpRank$COLUMNS.BATTLE_POINTS_TOTAL.getColumnName()));
        stmt.bindLong(16, values.getAsLong(PvpRank$COLUMNS.ITEM_UNLOCK_ID.getColumnName()));
        String version = values.getAsString(PvpRank$COLUMNS.VERSION.getColumnName());
        stmt.bindString(17, version != null ? version : "");
    }

}
