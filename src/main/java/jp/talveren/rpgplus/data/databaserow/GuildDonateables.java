/*
 * Holds one immutable row describing a guild donation entry, identified by a type string and a
 * type id, with an availability flag and a description id. PROJECTION lists its four columns in
 * ColumnName order, so ordinals match column positions, and there is no id column.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class GuildDonateables extends DatabaseRow {

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/guild_donateables";
    public static final String TABLE_NAME = "guild_donateables";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.guild_donateables";
    public static final long serialVersionUID = 363735924286286424L;
    public static final String[] PROJECTION = new String[] {
        ColumnName.DONATE_TYPE.name,
        ColumnName.DONATE_TYPE_ID.name,
        ColumnName.IS_AVAILABLE.name,
        ColumnName.DESCRIPTION_ID.name };

    public enum ColumnName {
        DONATE_TYPE ("donate_type"),
        DONATE_TYPE_ID ("donate_type_id"),
        IS_AVAILABLE ("is_available"),
        DESCRIPTION_ID ("description_id");

        public final String name;

        private ColumnName (String columnName) {
            this.name = columnName;
        }

        public String getName () {
            return this.name;
        }
    }

    public final String mDonateType;
    public final int mDonateTypeId;
    public final boolean mIsAvailable;
    public final int mDescriptionId;

    /**
     * Default row with an empty type string, zero ids and false, so no field is null.
     */
    public GuildDonateables () {
        this.mDonateType = "";
        this.mDonateTypeId = 0;
        this.mIsAvailable = false;
        this.mDescriptionId = 0;
    }


    /**
     * Arguments are stored as given, so a null donateType stays null.
     */
    public GuildDonateables (String donateType, int donateTypeId, boolean isAvailable, int descriptionId) {
        this.mDonateType = donateType;
        this.mDonateTypeId = donateTypeId;
        this.mIsAvailable = isAvailable;
        this.mDescriptionId = descriptionId;
    }
}
