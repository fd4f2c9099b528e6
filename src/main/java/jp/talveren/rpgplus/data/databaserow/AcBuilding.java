/*
 * Represents one row of the ac_building table, with every data field final and set once by a
 * constructor. The ColumnName enum gives each field's column name, and PROJECTION lists those
 * names in the order the enum declares them. The integer constants give fixed building ids and
 * tier codes, and the shown code never uses them itself.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class AcBuilding extends DatabaseRow {
    public static final String TABLE_NAME = "ac_building";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_building";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_building";

    /**
     * Building ids run from 1 to 15 with no gaps, and -1 is kept apart as the invalid id; neither
     * constructor checks an id against these values.
     */
    public static final int AC_BUILDING_ID_INVALID = -1;
    public static final int AC_BUILDING_ID_COMMAND_CENTER = 1;
    public static final int AC_BUILDING_ID_MONUMENT = 2;
    public static final int AC_BUILDING_ID_RESEARCH = 3;
    public static final int AC_BUILDING_ID_TEMPORARY_BOOST = 4;
    public static final int AC_BUILDING_ID_STORE = 5;
    public static final int AC_BUILDING_ID_MATERIAL = 6;
    public static final int AC_BUILDING_ID_RESOURCE1 = 7;
    public static final int AC_BUILDING_ID_RESOURCE2 = 8;
    public static final int AC_BUILDING_ID_RESOURCE3 = 9;
    public static final int AC_BUILDING_ID_RESOURCE4 = 10;
    public static final int AC_BUILDING_ID_RESOURCE5 = 11;
    public static final int AC_BUILDING_EMPTY_TIER1 = 12;
    public static final int AC_BUILDING_EMPTY_TIER2 = 13;
    public static final int AC_BUILDING_LOCKED_TIER1 = 14;
    public static final int AC_BUILDING_LOCKED_TIER2 = 15;

    /**
     * Tier codes 0 to 3 form their own range and overlap the building ids numerically, so a tier
     * code and a building id must not be mixed.
     */
    public static final int BUILDING_TIER_LOCKED = 0;
    public static final int BUILDING_TIER_1 = 1;
    public static final int BUILDING_TIER_2 = 2;
    public static final int BUILDING_TIER_UNDER_CONSTRUCTION = 3;

    /**
     * Table columns
     * 
     */
    public enum ColumnName {
        ID("id"),
        NAME("name"),
        TIER("tier"),
        DESCRIPTION("description"),
        RELEASE_DATE("release_date"),
        MAX_OWNABLE("max_ownable");

        public final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Built once when the class loads, from the enum names in declaration order; a column added to
     * the enum appears here only if it is also listed.
     */
    public final static String[] PROJECTION = new String[] { ColumnName.ID.getName(),
            ColumnName.NAME.getName(), ColumnName.TIER.getName(), ColumnName.DESCRIPTION.getName(),
            ColumnName.RELEASE_DATE.getName(), ColumnName.MAX_OWNABLE.getName() };

    // Data members
    public final int id;
    public final String name;
    public final int tier;
    public final String description;
    public final Date releaseDate;
    public final int maxOwnable;

    /**
     * Constructor without arguments
     */
    public AcBuilding() {
        // Defaults give empty strings rather than null, and a release date of the moment the
        // object is built rather than the epoch.
        this.id = 0;
        this.name = "";
        this.tier = 0;
        this.description = "";
        this.releaseDate = new Date();
        this.maxOwnable = 0;
    }

    /**
     * Constructor with all arguments
     * 
     * @param id
     * @param name
     * @param tier
     * @param description
     * @param releaseDate
     * @param maxOwnable
     */
    public AcBuilding(int id, String name, int tier, String description, Date releaseDate,
            int maxOwnable) {
        this.id = id;
        this.name = name;
        this.tier = tier;
        this.description = description;
        this.releaseDate = releaseDate;
        this.maxOwnable = maxOwnable;
    }

}
