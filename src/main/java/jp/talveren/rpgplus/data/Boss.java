/*
 * Maps one boss row between the database and a Java object. The constructor reads each column from
 * a CursorReader by its COLUMNS index, writeValues pushes the same fields back out to a
 * ValuesWriter, and the static helpers create the SQLite table, build its bulk INSERT and bind a
 * ContentValues row to that INSERT. Each COLUMNS ordinal is also its column index, so PROJECTION,
 * the schema, the INSERT column list and the bind positions all follow the enum's order. Two raw
 * text columns are parsed on demand into a verb list and a loot list, and each is cached after its
 * first parse.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.RowBase;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.ColumnDefinition;

public class Boss extends RowBase {
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/boss");
    private static final String TAG = Boss.class.getSimpleName();

    /**
     * Listed in the same order as the COLUMNS constants. getIndex returns the ordinal, so a
     * cursor queried with this projection has each column at its constant's index.
     */
    public static final String[] PROJECTION = { COLUMNS.ID.getColumnName(), COLUMNS.NAME.getColumnName(),
            COLUMNS.NUM_CLICKS.getColumnName(), COLUMNS.EXP_PAYOUT.getColumnName(),
            COLUMNS.MONEY_PAYOUT_MIN.getColumnName(), COLUMNS.MONEY_PAYOUT_MAX.getColumnName(),
            COLUMNS.VERB_LIST_RAW.getColumnName(), COLUMNS.LOOT_ITEM_LIST_RAW.getColumnName(),
            COLUMNS.USE_RANDOM_VERB.getColumnName(), COLUMNS.STEEL_PAYOUT.getColumnName(),
            COLUMNS.ANIMATION_TYPE.getColumnName(), COLUMNS.DEFENSE_ADDED_PER_CLICK.getColumnName(),
            COLUMNS.CLICK_REGEN_TIME_MINS.getColumnName(), COLUMNS.VERSION.getColumnName() };

    /**
     * Cache for getVerbList; it stays null until the first call and is then reused.
     */
    private List<String> verbList;
    /**
     * Cache for getLootItemList; it stays null until the first call, and once set it is never
     * rebuilt, even if parsing stopped early.
     */
    private List<LootItem> lootItemList;

    /**
     * Reads the fields by COLUMNS constant, so the cursor must hold the columns at their ordinal
     * positions, as a query using PROJECTION does. The VERSION column is not read into a field;
     * writeValues takes the version as an argument instead.
     */
    public Boss(CursorReader cursor) {
        super(cursor);

        id = cursor.getInt(COLUMNS.ID);
        name = cursor.getString(COLUMNS.NAME);
        numClicks = cursor.getInt(COLUMNS.NUM_CLICKS);
        expPayout = cursor.getInt(COLUMNS.EXP_PAYOUT);
        moneyPayoutMin = cursor.getInt(COLUMNS.MONEY_PAYOUT_MIN);
        moneyPayoutMax = cursor.getInt(COLUMNS.MONEY_PAYOUT_MAX);
        verbListRaw = cursor.getString(COLUMNS.VERB_LIST_RAW);
        lootItemListRaw = cursor.getString(COLUMNS.LOOT_ITEM_LIST_RAW);
        useRandomVerb = cursor.getBoolean(COLUMNS.USE_RANDOM_VERB);
        steelPayout = cursor.getInt(COLUMNS.STEEL_PAYOUT);
        animationType = cursor.getString(COLUMNS.ANIMATION_TYPE);
        defenseAddedPerClick = cursor.getInt(COLUMNS.DEFENSE_ADDED_PER_CLICK);
        // The regen time is read with getLong, while the other numeric columns are read with
        // getInt.
        clickRegenTimeMins = cursor.getLong(COLUMNS.CLICK_REGEN_TIME_MINS);
    }

    public final int id;
    public final String name;
    public final int numClicks;
    public final int expPayout;
    public final int moneyPayoutMin;
    public final int moneyPayoutMax;
    public final String verbListRaw;
    public final String lootItemListRaw;
    public final boolean useRandomVerb;
    public final int steelPayout;
    public final String animationType;
    public final int defenseAddedPerClick;
    public final long clickRegenTimeMins;

    /**
     * Writes the fields under the same COLUMNS keys the constructor reads, so a row read and then
     * written keeps its values.
     */
    public void writeValues(ValuesWriter writer, String version) {
        writer.put(COLUMNS.ID, id);
        writer.put(COLUMNS.NAME, name);
        writer.put(COLUMNS.NUM_CLICKS, numClicks);
        writer.put(COLUMNS.EXP_PAYOUT, expPayout);
        writer.put(COLUMNS.MONEY_PAYOUT_MIN, moneyPayoutMin);
        writer.put(COLUMNS.MONEY_PAYOUT_MAX, moneyPayoutMax);
        writer.put(COLUMNS.VERB_LIST_RAW, verbListRaw);
        writer.put(COLUMNS.LOOT_ITEM_LIST_RAW, lootItemListRaw);
        writer.put(COLUMNS.USE_RANDOM_VERB, useRandomVerb);
        writer.put(COLUMNS.STEEL_PAYOUT, steelPayout);
        writer.put(COLUMNS.ANIMATION_TYPE, animationType);
        writer.put(COLUMNS.DEFENSE_ADDED_PER_CLICK, defenseAddedPerClick);
        writer.put(COLUMNS.CLICK_REGEN_TIME_MINS, clickRegenTimeMins);

        // VERSION is part of the primary key, so it is left out only for a NoVersionValuesWriter.
        // Any other writer gets the version passed in by the caller.
        if (!(writer instanceof NoVersionValuesWriter))
            writer.put(COLUMNS.VERSION, version);
    }

    public static TableMetadata getMetadata() {
        return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
    }

    public static void createTable(SQLiteDatabase db) {
        // The key is the pair (id, version), so the same boss id can be stored once for each
        // distinct version string. Column order matches the COLUMNS order.
        db.execSQL("CREATE TABLE " + "boss" + " (" + COLUMNS.ID.getColumnName() + " integer, "
                + COLUMNS.NAME.getColumnName() + " text, " + COLUMNS.NUM_CLICKS.getColumnName() + " integer, "
                + COLUMNS.EXP_PAYOUT.getColumnName() + " integer, " + COLUMNS.MONEY_PAYOUT_MIN.getColumnName()
                + " integer, " + COLUMNS.MONEY_PAYOUT_MAX.getColumnName() + " integer, "
                + COLUMNS.VERB_LIST_RAW.getColumnName() + " text, "
                + COLUMNS.LOOT_ITEM_LIST_RAW.getColumnName() + " text, "
                + COLUMNS.USE_RANDOM_VERB.getColumnName() + " integer, " + COLUMNS.STEEL_PAYOUT.getColumnName()
                + " integer, " + COLUMNS.ANIMATION_TYPE.getColumnName() + " text, "
                + COLUMNS.DEFENSE_ADDED_PER_CLICK.getColumnName() + " integer, "
                + COLUMNS.CLICK_REGEN_TIME_MINS.getColumnName() + " integer, " + COLUMNS.VERSION.getColumnName()
                + " text, PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.VERSION.getColumnName() + "));");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the whole table and builds an empty one, so every stored boss row is
        // lost whatever oldVersion and newVersion are.
        db.execSQL("DROP TABLE IF EXISTS " + "boss" + ";");
        createTable(db);
    }

    public static String getBulkInsertString() {
        // The 14 placeholders are in COLUMNS order; bindValues fills them by position 1 to 14, so
        // adding a column means changing this list, the placeholder count and the binds together.
        return "INSERT INTO " + "boss" + " ( " + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.NAME.getColumnName() + ", " + COLUMNS.NUM_CLICKS.getColumnName() + ", "
                + COLUMNS.EXP_PAYOUT.getColumnName() + ", " + COLUMNS.MONEY_PAYOUT_MIN.getColumnName() + ", "
                + COLUMNS.MONEY_PAYOUT_MAX.getColumnName() + ", " + COLUMNS.VERB_LIST_RAW.getColumnName()
                + ", " + COLUMNS.LOOT_ITEM_LIST_RAW.getColumnName() + ", "
                + COLUMNS.USE_RANDOM_VERB.getColumnName() + ", " + COLUMNS.STEEL_PAYOUT.getColumnName() + ", "
                + COLUMNS.ANIMATION_TYPE.getColumnName() + ", " + COLUMNS.DEFENSE_ADDED_PER_CLICK.getColumnName()
                + ", " + COLUMNS.CLICK_REGEN_TIME_MINS.getColumnName() + ", " + COLUMNS.VERSION.getColumnName()
                + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Each getAsLong result is unboxed into bindLong, so every numeric key must be present in
     * values. A null text value is bound as an empty string, so rows inserted this way never store
     * NULL in text columns.
     */
    public static void bindValues(SQLiteStatement stmt, ContentValues values) {
        stmt.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
        String str1 = values.getAsString(COLUMNS.NAME.getColumnName());
        stmt.bindString(2, str1 == null ? "" : str1);
        stmt.bindLong(3, values.getAsLong(COLUMNS.NUM_CLICKS.getColumnName()));
        stmt.bindLong(4, values.getAsLong(COLUMNS.EXP_PAYOUT.getColumnName()));
        stmt.bindLong(5, values.getAsLong(COLUMNS.MONEY_PAYOUT_MIN.getColumnName()));
        stmt.bindLong(6, values.getAsLong(COLUMNS.MONEY_PAYOUT_MAX.getColumnName()));
        String str6 = values.getAsString(COLUMNS.VERB_LIST_RAW.getColumnName());
        stmt.bindString(7, str6 == null ? "" : str6);
        String str7 = values.getAsString(COLUMNS.LOOT_ITEM_LIST_RAW.getColumnName());
        stmt.bindString(8, str7 == null ? "" : str7);
        stmt.bindLong(9, values.getAsLong(COLUMNS.USE_RANDOM_VERB.getColumnName()));
        stmt.bindLong(10, values.getAsLong(COLUMNS.STEEL_PAYOUT.getColumnName()));
        String str11 = values.getAsString(COLUMNS.ANIMATION_TYPE.getColumnName());
        stmt.bindString(11, str11 == null ? "" : str11);
        stmt.bindLong(12, values.getAsLong(COLUMNS.DEFENSE_ADDED_PER_CLICK.getColumnName()));
        stmt.bindLong(13, values.getAsLong(COLUMNS.CLICK_REGEN_TIME_MINS.getColumnName()));
        String str14 = values.getAsString(COLUMNS.VERSION.getColumnName());
        // An empty version string is still bound, so a row with no version gets the key (id, "").
        stmt.bindString(14, str14 == null ? "" : str14);
    }

    /***** Helpers *****/
    public List<String> getVerbList() {
        if (verbList == null) {
            // TextUtils.split treats ", " as a regex and returns an empty array for an empty
            // string. For example, "hits, slashes" gives ["hits", "slashes"], while "hits,slashes"
            // stays one entry because the space is required.
            String[] array = TextUtils.split(verbListRaw, ", ");
            final int length = array.length;
            verbList = new ArrayList<String>(length);
            for (int i = 0; i < length; ++i)
                verbList.add(array[i]);
        }
        // Returns the cached list itself, so a change a caller makes to it shows up in every later
        // call.
        return verbList;
    }

    public List<LootItem> getLootItemList() {
        if (lootItemList == null) {
            lootItemList = new ArrayList<LootItem>();
            try {
                // The raw text must be a JSON array of [itemId, chance] pairs. For example, [[12,
                // 0.25], [7, 1]] yields two items: item 12 with chance 0.25f and item 7 with
                // chance 1.0f.
                final JSONArray array = new JSONArray(lootItemListRaw);
                for (int i = 0; i < array.length(); ++i) {
                    // getJSONArray throws if an entry is not an array. That ends the whole loop
                    // through the catch below, keeping only the items added before it.
                    final JSONArray lootItem = array.getJSONArray(i);
                    // each entry is a pair [itemId, chance]
                    if (lootItem != null && lootItem.length() == 2) {
                        final LootItem addition = new LootItem(this);
                        addition.itemId = lootItem.getInt(0);
                        // The chance is stored as a float, so a double from the JSON loses
                        // precision.
                        addition.chance = (float) lootItem.getDouble(1);
                        lootItemList.add(addition);
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        return lootItemList;
    }

    /**
     * Each constant holds the database column name and a second name returned by getFileName.
     * Because getIndex is the ordinal, inserting or reordering constants shifts every index, so
     * PROJECTION and the constructor's reads must follow.
     */
    public enum COLUMNS implements ColumnDefinition, ColumnMetadata {

        ID("_id", "id"),

        NAME("name", "name"),

        NUM_CLICKS("numClicks", "num_clicks"),

        EXP_PAYOUT("expPayout", "exp_payout"),

        MONEY_PAYOUT_MIN("moneyPayoutMin", "money_payout_min"),

        MONEY_PAYOUT_MAX("moneyPayoutMax", "money_payout_max"),

        VERB_LIST_RAW("verbListRaw", "verb_list"),

        LOOT_ITEM_LIST_RAW("lootItemListRaw", "loot_list"),

        USE_RANDOM_VERB("useRandomVerb", "use_random_verb"),

        STEEL_PAYOUT("steelPayout", "steel_payout"),

        ANIMATION_TYPE("animationType", "animation_type"),

        DEFENSE_ADDED_PER_CLICK("defenseAddedPerClick", "defense_added_per_click"),

        CLICK_REGEN_TIME_MINS("clickRegenTimeMins", "click_regen_time_mins"),

        /**
         * VERSION is the only constant with an empty second name.
         */
        VERSION("version", "");

        private final String columnName;
        private final String fileName;

        COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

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

    /**
     * One entry of a boss's loot list: the item that can drop and its chance (see
     * Boss.getLootItemList).
     */
    public static class LootItem {
        /**
         * Back reference to the boss whose loot list built this entry.
         */
        public final Boss boss;
        /**
         * itemId and chance are left mutable and are set by getLootItemList right after
         * construction.
         */
        public int itemId;
        public float chance;

        public LootItem(Boss boss) {
            this.boss = boss;
        }
    }
}
