/*
 * Maps one cursor row of the donatable description table to an immutable value. newInstance reads
 * each column at its ColumnName ordinal, so the cursor must have been queried with PROJECTION,
 * whose order follows the enum.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * One row of guild_donatable_description: the text telling how a donatable is acquired. Columns are read by position
 * in PROJECTION order.
 */
public class GuildDonatableDescription extends DatabaseRow {
    public static final String CONTENT_TYPE 	     = "vnd.android.cursor.dir/guild_donatable_description";
    public static final String CONTENT_ITEM_TYPE 	 = "vnd.android.cursor.item/vnd.gree.guild_donatable_description";
    public static final String TABLE_NAME          = "guild_donatable_description";
    /**
     * Built from ColumnName in enum order, so reordering the enum changes both the queried columns
     * and the indexes newInstance reads.
     */
    public static final String[]	PROJECTION = { ColumnName.ID.getName(),
                                                      ColumnName.CHANNEL_ACQUISITION.getName()};

    public enum ColumnName {
        ID("id"),
        CHANNEL_ACQUISITION("channel_acquisition");

        public final String name;

        ColumnName(String aName) {
            this.name = aName;
        }

        public String getName() {
            return this.name;
        }
    }

    public final int    id;
    public final String channelAcquisition;

    /**
     * An empty row has id 0 and an empty string, not null, for the acquisition text.
     */
    public GuildDonatableDescription() {
        this.id = 0;
        this.channelAcquisition = "";
    }

    public GuildDonatableDescription(int aId, String aChannelAcquisition) {
        this.id = aId;
        this.channelAcquisition = aChannelAcquisition;
    }

    /**
     * Reads the cursor's current row without moving it: ID sits at ordinal 0 and
     * CHANNEL_ACQUISITION at ordinal 1.
     */
    public static final GuildDonatableDescription newInstance(Cursor cursor) {
        return new GuildDonatableDescription(cursor.getInt(ColumnName.ID.ordinal()),
                cursor.getString(ColumnName.CHANNEL_ACQUISITION.ordinal()));
    }
}
