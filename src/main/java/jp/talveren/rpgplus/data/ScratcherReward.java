/*
 * Holds one scratcherReward row as final fields and moves it between the database and value
 * writers. The constructor reads every column but VERSION from a CursorReader. writeValues puts
 * the fields back through a ValuesWriter, adding the version only when the writer is not a
 * NoVersionValuesWriter. The static getBulkInsertString and bindBulkInsert build and fill a
 * positional insert by walking COLUMNS in declaration order. COLUMNS is thus the one list that the
 * reader, writer, insert string and binder share.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;

import unnamed.ColumnDefinition;
import unnamed.CursorReader;
import unnamed.DataObject;
import unnamed.NoVersionValuesWriter;
import unnamed.ValuesWriter;

/**
 * One row of the provider's scratcherReward table: the rewards of one scratcher level (normal and
 * event variants), its store costs and display order.
 */
public class ScratcherReward extends DataObject {

    /**
     * Content URI for scratcherReward rows: the provider's base URI with "/scratcherReward"
     * appended.
     */
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/scratcherReward");

    public final int id;
    public final String name;
    public final int level;
    public final long gold;
    /**
     * Each event field pairs with the plain field before it. This class stores both and does not
     * choose between them.
     */
    public final long eventGold;
    public final long money;
    public final long eventMoney;
    public final long respect;
    public final long eventRespect;
    public final int meleeId;
    public final int eventMeleeId;
    public final int gunId;
    public final int eventGunId;
    public final int armorId;
    public final int eventArmorId;
    public final int carId;
    public final int eventCarId;
    /**
     * Read with getBoolean and written back as a Boolean, which bindBulkInsert turns into 1 or 0.
     */
    public final boolean isInStore;
    public final long moneyCost;
    public final long goldCost;
    public final String baseCacheKey;
    public final int displayOrder;

    public ScratcherReward(CursorReader reader) {
        super(reader);
        // VERSION is not read into a field, so a row read here and written again takes its version
        // from the argument to writeValues.
        id = reader.getInt(COLUMNS.ID);
        name = reader.getString(COLUMNS.NAME);
        level = reader.getInt(COLUMNS.LEVEL);
        gold = reader.getLong(COLUMNS.GOLD);
        eventGold = reader.getLong(COLUMNS.EVENT_GOLD);
        money = reader.getLong(COLUMNS.MONEY);
        eventMoney = reader.getLong(COLUMNS.EVENT_MONEY);
        respect = reader.getLong(COLUMNS.RESPECT);
        eventRespect = reader.getLong(COLUMNS.EVENT_RESPECT);
        meleeId = reader.getInt(COLUMNS.MELEE_ID);
        eventMeleeId = reader.getInt(COLUMNS.EVENT_MELEE_ID);
        gunId = reader.getInt(COLUMNS.GUN_ID);
        eventGunId = reader.getInt(COLUMNS.EVENT_GUN_ID);
        armorId = reader.getInt(COLUMNS.ARMOR_ID);
        eventArmorId = reader.getInt(COLUMNS.EVENT_ARMOR_ID);
        carId = reader.getInt(COLUMNS.CAR_ID);
        eventCarId = reader.getInt(COLUMNS.EVENT_CAR_ID);
        isInStore = reader.getBoolean(COLUMNS.IS_IN_STORE);
        moneyCost = reader.getLong(COLUMNS.MONEY_COST);
        goldCost = reader.getLong(COLUMNS.GOLD_COST);
        baseCacheKey = reader.getString(COLUMNS.BASE_CACHE_KEY);
        // The getter used for each column, getInt, getLong, getBoolean or getString, matches the
        // type of its field.
        displayOrder = reader.getInt(COLUMNS.DISPLAY_ORDER);
    }

    /**
     * Writes every field under its own column constant, so a writer is not tied to positions the
     * way bindBulkInsert is.
     */
    public void writeValues(ValuesWriter writer, String version) {
        writer.put(COLUMNS.ID, id);
        writer.put(COLUMNS.NAME, name);
        writer.put(COLUMNS.LEVEL, level);
        writer.put(COLUMNS.GOLD, gold);
        writer.put(COLUMNS.EVENT_GOLD, eventGold);
        writer.put(COLUMNS.MONEY, money);
        writer.put(COLUMNS.EVENT_MONEY, eventMoney);
        writer.put(COLUMNS.RESPECT, respect);
        writer.put(COLUMNS.EVENT_RESPECT, eventRespect);
        writer.put(COLUMNS.MELEE_ID, meleeId);
        writer.put(COLUMNS.EVENT_MELEE_ID, eventMeleeId);
        writer.put(COLUMNS.GUN_ID, gunId);
        writer.put(COLUMNS.EVENT_GUN_ID, eventGunId);
        writer.put(COLUMNS.ARMOR_ID, armorId);
        writer.put(COLUMNS.EVENT_ARMOR_ID, eventArmorId);
        writer.put(COLUMNS.CAR_ID, carId);
        writer.put(COLUMNS.EVENT_CAR_ID, eventCarId);
        writer.put(COLUMNS.IS_IN_STORE, isInStore);
        writer.put(COLUMNS.MONEY_COST, moneyCost);
        writer.put(COLUMNS.GOLD_COST, goldCost);
        writer.put(COLUMNS.BASE_CACHE_KEY, baseCacheKey);
        writer.put(COLUMNS.DISPLAY_ORDER, displayOrder);
        // The instanceof test also matches subclasses, so any writer that must skip the version
        // column has to be a NoVersionValuesWriter.
        if (!(writer instanceof NoVersionValuesWriter)) {
            writer.put(COLUMNS.VERSION, version);
        }
    }

    /**
     * The placeholders follow the COLUMNS order, which bindBulkInsert binds by position.
     */
    public static String getBulkInsertString() {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (COLUMNS column : COLUMNS.values()) {
            // Separators go before every item but the first. With 23 constants the result has 23
            // names and 23 placeholders.
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append(column.getColumnName());
            marks.append('?');
        }
        // For example, "INSERT INTO scratcherReward ( _id, name, scratcherLevel, ..., version )
        // VALUES (?, ?, ?, ...)".
        return "INSERT INTO scratcherReward ( " + names + " ) VALUES (" + marks + ")";
    }

    /**
     * Binds one row's values in COLUMNS order; a missing text is bound as "", a missing number or
     * flag as 0.
     */
    public static void bindBulkInsert(SQLiteStatement stmt, ContentValues values) {
        for (COLUMNS column : COLUMNS.values()) {
            // Ordinal plus one, so ID binds at 1 and VERSION at 23, matching getBulkInsertString.
            int position = column.getIndex() + 1;
            // The branch is chosen by the stored value's runtime type, not by the column. The
            // column only matters when the value is absent or of another type.
            Object value = values.get(column.getColumnName());
            if (value instanceof String) {
                // A String is bound as text whatever column it is under.
                stmt.bindString(position, (String) value);
            } else if (value instanceof Boolean) {
                stmt.bindLong(position, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Number) {
                // Every Number is bound through longValue, so a Float or Double is stored without
                // its fraction; 2.7 becomes 2.
                stmt.bindLong(position, ((Number) value).longValue());
            } else if (column == COLUMNS.NAME || column == COLUMNS.BASE_CACHE_KEY || column == COLUMNS.VERSION) {
                stmt.bindString(position, "");
            } else {
                stmt.bindLong(position, 0);
            }
        }
    }

    /**
     * Each constant pairs the database column name with the key in the data file. The declaration
     * order is the column index.
     */
    public enum COLUMNS implements ColumnDefinition, ColumnMetadata {
        ID("_id", "id"),
        NAME("name", "name"),
        /**
         * LEVEL maps to the scratcherLevel column and IS_IN_STORE to inStore, so these constant
         * names differ from their column names.
         */
        LEVEL("scratcherLevel", "scratcher_level"),
        GOLD("gold", "gold"),
        EVENT_GOLD("eventGold", "event_gold"),
        MONEY("money", "money"),
        EVENT_MONEY("eventMoney", "event_money"),
        RESPECT("respect", "respect"),
        EVENT_RESPECT("eventRespect", "event_respect"),
        MELEE_ID("meleeId", "melee_id"),
        EVENT_MELEE_ID("eventMeleeId", "event_melee_id"),
        GUN_ID("gunId", "gun_id"),
        EVENT_GUN_ID("eventGunId", "event_gun_id"),
        ARMOR_ID("armorId", "armor_id"),
        EVENT_ARMOR_ID("eventArmorId", "event_armor_id"),
        CAR_ID("carId", "car_id"),
        EVENT_CAR_ID("eventCarId", "event_car_id"),
        IS_IN_STORE("inStore", "in_store"),
        MONEY_COST("moneyCost", "money_cost"),
        GOLD_COST("goldCost", "gold_cost"),
        BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
        DISPLAY_ORDER("displayOrder", "display_order"),
        /**
         * VERSION has no file name. Its value comes from the version argument of writeValues.
         */
        VERSION("version", "");

        private final String columnName;
        /**
         * Key in the data file returned by getFileName; it is empty only for VERSION.
         */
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
}
