/*
 * Maps one loot_group row, with id, name, drop chance and availability, to an immutable object.
 * PROJECTION names the four columns in the order the full constructor takes them. The no-argument
 * constructor gives a zeroed row with an empty name.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class LootGroup extends DatabaseRow {


	/**
	 * Fixed stream identifier that Java serialization uses when this row is serialized.
	 */
	public static final long serialVersionUID = 2701741553936398973L;
	public static final String TABLE_NAME = "loot_group";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static enum ColumnName {
        ID("id"), 
        NAME("name"), 
        DROP_CHANCE("drop_chance"), 
        IS_AVAILABLE("is_available"); 

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        /**
         * Gives the column text, e.g. "drop_chance" for DROP_CHANCE, not the constant name that
         * Enum.name() returns.
         */
        public String getName() {
            return this.name;
        }
    };
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.NAME.getName(),
        ColumnName.DROP_CHANCE.getName(),
        ColumnName.IS_AVAILABLE.getName()
    };

    public final int mId;
    public final String mName;
    public final int mDropChance;
    public final boolean mIsAvailable;

    // This constructor creates a model with default values.
    public LootGroup() {
       mId = 0;
       mName = "";
       mDropChance = 0;
       mIsAvailable = false;
    }

    // Variables for the constructor must be in the order that columns appear in the database.
    public LootGroup(int id, String name, int dropChance, boolean isAvailable) {
        mId = id;
        mName = name;
        mDropChance = dropChance;
        mIsAvailable = isAvailable;
    }
}
