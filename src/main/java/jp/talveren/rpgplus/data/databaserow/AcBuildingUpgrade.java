/*
 * Represents one row of the ac_building_upgrade table: what one building level's upgrade costs and
 * requires. Each ColumnName gives a column's name, PROJECTION lists all nineteen in declaration
 * order, and the two constructors fill the fields either with zeros or with one value per column.
 * createRequiredResourcesMap reads the five resource costs at call time, so it reflects any later
 * change to those fields.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Database row for AC building upgrades.
 */
public class AcBuildingUpgrade extends DatabaseRow implements Serializable {
    public static final String TABLE_NAME = "ac_building_upgrade";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_building_upgrade";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_building_upgrade";

    /**
     * Table columns
     * 
     */
    public enum ColumnName {
        ID("id"),
        AC_BUILDING_ID("ac_building_id"),
        BUILDING_ID("building_id"),
        BUILDING_LEVEL("building_level"),
        SECONDS_TO_UPGRADE("seconds_to_upgrade"),
        METASCORE("metascore"),
        RELEASE_DATE("release_date"),
        REQUIRED_SOFT_CURRENCY_QUANTITY("required_soft_currency_quantity"),
        REQUIRED_AC_RESOURCE1_QUANTITY("required_ac_resource1_quantity"),
        REQUIRED_AC_RESOURCE2_QUANTITY("required_ac_resource2_quantity"),
        REQUIRED_AC_RESOURCE3_QUANTITY("required_ac_resource3_quantity"),
        REQUIRED_AC_RESOURCE4_QUANTITY("required_ac_resource4_quantity"),
        REQUIRED_AC_RESOURCE5_QUANTITY("required_ac_resource5_quantity"),
        /**
         * Prerequisite buildings are three separate id and level column pairs rather than a list,
         * so a fourth prerequisite would need new enum entries, fields, constructor parameters and
         * PROJECTION entries.
         */
        REQUIRED_AC_BUILDING_ID1("required_ac_building_id1"),
        REQUIRED_AC_BUILDING_LEVEL1("required_ac_building_level1"),
        REQUIRED_AC_BUILDING_ID2("required_ac_building_id2"),
        REQUIRED_AC_BUILDING_LEVEL2("required_ac_building_level2"),
        REQUIRED_AC_BUILDING_ID3("required_ac_building_id3"),
        REQUIRED_AC_BUILDING_LEVEL3("required_ac_building_level3");

        public final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Must be kept in step with the enum by hand: the order matches the enum declaration order,
     * and nothing adds a new column here automatically.
     */
    public final static String[] PROJECTION = new String[] { ColumnName.ID.getName(),
            ColumnName.AC_BUILDING_ID.getName(), ColumnName.BUILDING_ID.getName(),
            ColumnName.BUILDING_LEVEL.getName(), ColumnName.SECONDS_TO_UPGRADE.getName(),
            ColumnName.METASCORE.getName(), ColumnName.RELEASE_DATE.getName(),
            ColumnName.REQUIRED_SOFT_CURRENCY_QUANTITY.getName(),
            ColumnName.REQUIRED_AC_RESOURCE1_QUANTITY.getName(),
            ColumnName.REQUIRED_AC_RESOURCE2_QUANTITY.getName(),
            ColumnName.REQUIRED_AC_RESOURCE3_QUANTITY.getName(),
            ColumnName.REQUIRED_AC_RESOURCE4_QUANTITY.getName(),
            ColumnName.REQUIRED_AC_RESOURCE5_QUANTITY.getName(),
            ColumnName.REQUIRED_AC_BUILDING_ID1.getName(),
            ColumnName.REQUIRED_AC_BUILDING_LEVEL1.getName(),
            ColumnName.REQUIRED_AC_BUILDING_ID2.getName(),
            ColumnName.REQUIRED_AC_BUILDING_LEVEL2.getName(),
            ColumnName.REQUIRED_AC_BUILDING_ID3.getName(),
            ColumnName.REQUIRED_AC_BUILDING_LEVEL3.getName() };

    // Data members
    public final int id;
    public final int ac_building_id;
    public final int building_id;
    public final int building_level;
    /**
     * seconds_to_upgrade and the six quantity fields from required_soft_currency_quantity to
     * required_ac_resource5_quantity are the only non-final data members, so only they can be
     * rewritten after construction; every id, level, metascore and date stays fixed.
     */
    public long seconds_to_upgrade;
    public final long metascore;
    public final Date release_date;
    public long required_soft_currency_quantity;
    public long required_ac_resource1_quantity;
    public long required_ac_resource2_quantity;
    public long required_ac_resource3_quantity;
    public long required_ac_resource4_quantity;
    public long required_ac_resource5_quantity;
    /**
     * Prerequisite ids and levels are long although building_id and building_level are int, so
     * comparing the two widens the int side to long.
     */
    public final long required_ac_building_id1;
    public final long required_ac_building_level1;
    public final long required_ac_building_id2;
    public final long required_ac_building_level2;
    public final long required_ac_building_id3;
    public final long required_ac_building_level3;

    /**
     * Constructor without arguments
     */
    public AcBuildingUpgrade() {
        // Zeros every number, including all three prerequisite pairs, and stamps release_date with
        // the current time.
        this.id = 0;
        this.ac_building_id = 0;
        this.building_id = 0;
        this.building_level = 0;
        this.seconds_to_upgrade = 0;
        this.metascore = 0;
        this.release_date = new Date();
        this.required_soft_currency_quantity = 0;
        this.required_ac_resource1_quantity = 0;
        this.required_ac_resource2_quantity = 0;
        this.required_ac_resource3_quantity = 0;
        this.required_ac_resource4_quantity = 0;
        this.required_ac_resource5_quantity = 0;
        this.required_ac_building_id1 = 0;
        this.required_ac_building_level1 = 0;
        this.required_ac_building_id2 = 0;
        this.required_ac_building_level2 = 0;
        this.required_ac_building_id3 = 0;
        this.required_ac_building_level3 = 0;
    }

    /**
     * Constructor with all arguments
     */
    public AcBuildingUpgrade(int id, int ac_building_id, int building_id, int building_level,
            long seconds_to_upgrade, long metascore, Date release_date,
            long required_soft_currency_quantity, long required_ac_resource1_quantity,
            long required_ac_resource2_quantity, long required_ac_resource3_quantity,
            long required_ac_resource4_quantity, long required_ac_resource5_quantity,
            long required_ac_building_id1, long required_ac_building_level1,
            long required_ac_building_id2, long required_ac_building_level2,
            long required_ac_building_id3, long required_ac_building_level3) {
        // Parameters come in the same order as PROJECTION lists the columns, so values can be
        // passed column by column; the Date reference is stored as given, not copied.
        this.id = id;
        this.ac_building_id = ac_building_id;
        this.building_id = building_id;
        this.building_level = building_level;
        this.seconds_to_upgrade = seconds_to_upgrade;
        this.metascore = metascore;
        this.release_date = release_date;
        this.required_soft_currency_quantity = required_soft_currency_quantity;
        this.required_ac_resource1_quantity = required_ac_resource1_quantity;
        this.required_ac_resource2_quantity = required_ac_resource2_quantity;
        this.required_ac_resource3_quantity = required_ac_resource3_quantity;
        this.required_ac_resource4_quantity = required_ac_resource4_quantity;
        this.required_ac_resource5_quantity = required_ac_resource5_quantity;
        this.required_ac_building_id1 = required_ac_building_id1;
        this.required_ac_building_level1 = required_ac_building_level1;
        this.required_ac_building_id2 = required_ac_building_id2;
        this.required_ac_building_level2 = required_ac_building_level2;
        this.required_ac_building_id3 = required_ac_building_id3;
        this.required_ac_building_level3 = required_ac_building_level3;
    }


    /**
     * The required alliance city resources keyed by resource name ("ac_resource1".."ac_resource5"),
     * in the form AcResources.createResourcesMap gives the city's stock.
     */
    public Map<String, Long> createRequiredResourcesMap() {
        // A new map is built on each call, so changes to it leave the row untouched, and the soft
        // currency cost is left out. All five keys are always put, even for zero costs, so a
        // lookup for any of them never returns null. Example: resource costs 100, 0, 0, 0, 0 give
        // five entries, with ac_resource1 at 100 and the other four at 0.
        final Map<String, Long> map = new HashMap<String, Long>();
        map.put("ac_resource1", required_ac_resource1_quantity);
        map.put("ac_resource2", required_ac_resource2_quantity);
        map.put("ac_resource3", required_ac_resource3_quantity);
        map.put("ac_resource4", required_ac_resource4_quantity);
        map.put("ac_resource5", required_ac_resource5_quantity);
        return map;
    }
}
