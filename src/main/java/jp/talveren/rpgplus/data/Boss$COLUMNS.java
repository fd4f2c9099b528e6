package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * Each constant pairs a database column name with the name used in the source data file. The
 * declaration order fixes the index.
 */
public enum Boss$COLUMNS implements ColumnDefinition {

    /**
     * The column is stored as "_id", the name Android cursor adapters expect for the row id.
     */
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
     * VERSION has no file name. Its value comes from the version argument of writeValues.
     */
    VERSION("version", "");

    private final String columnName;
    private final String fileName;

    Boss$COLUMNS(String columnName, String fileName) {
        this.columnName = columnName;
        this.fileName = fileName;
    }

    @Override
    public int getIndex() {
        // Reordering or inserting constants shifts every index, so PROJECTION and cursor access
        // must keep the same order.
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
