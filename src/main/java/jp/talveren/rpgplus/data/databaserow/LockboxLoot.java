/*
 * Reads one lockbox_loot row from an Android Cursor into an immutable object whose fields mirror
 * those of its superclass LockboxLootModel. newInstance fetches each column by the ordinal of its
 * ColumnName constant, so the cursor must have been produced with PROJECTION's column order. It
 * then passes the values to the full constructor, which writes each into both the superclass field
 * and this class's final field of the same name.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.database.Cursor;

public final class LockboxLoot extends LockboxLootModel {
    public static final String TABLE_NAME = "lockbox_loot";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.lockbox_loot";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/lockbox_loot";

    public enum ColumnName {
        ID("id"),
        EVENT_ID("event_id"),
        LOOT_GROUP_ID("loot_group_id"),
        MIN_LEVEL_REQUIRED("min_level_required"),
        MIN_TOKENS_REQUIRED("min_tokens_required"),
        ACTION_TYPE("action_type"),
        IS_AVAILABLE("is_available");

        public final String name;

        private ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static final String[] PROJECTION = {
        ColumnName.ID.getName(),
        ColumnName.EVENT_ID.getName(),
        ColumnName.LOOT_GROUP_ID.getName(),
        ColumnName.MIN_LEVEL_REQUIRED.getName(),
        ColumnName.MIN_TOKENS_REQUIRED.getName(),
        ColumnName.ACTION_TYPE.getName(),
        ColumnName.IS_AVAILABLE.getName()
    };

    public final int id;
    public final int eventId;
    public final int lootGroupId;
    public final int minLevelRequired;
    public final int minTokensRequired;
    public final String actionType;
    public final boolean isAvailable;

    public LockboxLoot() {
        id = 0;
        eventId = 0;
        lootGroupId = 0;
        minLevelRequired = 0;
        minTokensRequired = 0;
        // Only actionType is also copied into the superclass here; the other superclass fields are
        // not assigned by this constructor.
        actionType = super.actionType = "";
        isAvailable = false;
    }

    /**
     * The cursor must already be positioned on a row; is_available is read as an int, so 0 gives
     * false and any other value such as 1 or 2 gives true.
     */
    public static final LockboxLoot newInstance(final Cursor cursor) {
        final int id = cursor.getInt(ColumnName.ID.ordinal());
        final int eventId = cursor.getInt(ColumnName.EVENT_ID.ordinal());
        final int lootGroupId = cursor.getInt(ColumnName.LOOT_GROUP_ID.ordinal());
        final int minLevelRequired = cursor.getInt(ColumnName.MIN_LEVEL_REQUIRED.ordinal());
        final int minTokensRequired = cursor.getInt(ColumnName.MIN_TOKENS_REQUIRED.ordinal());
        final String actionType = cursor.getString(ColumnName.ACTION_TYPE.ordinal());
        final boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new LockboxLoot(id, eventId, lootGroupId, minLevelRequired, minTokensRequired, actionType, isAvailable);
    }

    public LockboxLoot(final int id, final int eventId, final int lootGroupId, final int minLevelRequired, final int minTokensRequired
        , final String actionType, final boolean isAvailable) {
        // The chained assignment stores the argument in the superclass field first and then in
        // this class's final field, which hides it, so code reading through a LockboxLootModel
        // reference and code reading a LockboxLoot see the same values.
        this.id = super.id = id;
        this.eventId = super.eventId = eventId;
        this.lootGroupId = super.lootGroupId = lootGroupId;
        this.minLevelRequired = super.minLevelRequired = minLevelRequired;
        this.minTokensRequired = super.minTokensRequired = minTokensRequired;
        this.actionType = super.actionType = actionType;
        this.isAvailable = super.isAvailable = isAvailable;
    }
}
