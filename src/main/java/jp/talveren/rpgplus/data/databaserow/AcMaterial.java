/*
 * Represents one row of the ac_material table: a material's id, name, release date, item id, type
 * id and level. The enum names the six columns and PROJECTION lists them in declaration order,
 * while the constants give named material ids and type ids.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Database row for AC materials.
 */
public class AcMaterial extends DatabaseRow {
    public static final String TABLE_NAME = "ac_material";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_material";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_material";

    /**
     * Table columns
     * 
     */
    public enum ColumnName {
        ID("id"),
        NAME("name"),
        RELEASE_DATE("release_date"),
        ITEM_ID("item_id"),
        TYPE_ID("type_id"),
        LEVEL("level");

        public final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    public final static String[] PROJECTION = new String[] { ColumnName.ID.getName(),
            ColumnName.NAME.getName(), ColumnName.RELEASE_DATE.getName(), ColumnName.ITEM_ID.getName(),
            ColumnName.TYPE_ID.getName(), ColumnName.LEVEL.getName() };

    /**
     * Material ids and type ids are separate sets: they agree only for the first material (both
     * 1), while the second has id 7 but type 2, so the two sets are not interchangeable.
     */
    public static final int ID_MATERIAL1 = 1;
    public static final int ID_MATERIAL2 = 7;
    public static final int ID_MATERIAL3 = 13;
    public static final int ID_MATERIAL4 = 19;
    public static final int INVALID_ID = -1;

    public static final int TYPE_MATERIAL1 = 1;
    public static final int TYPE_MATERIAL2 = 2;
    public static final int TYPE_MATERIAL3 = 3;
    public static final int TYPE_MATERIAL4 = 4;

    // Data members
    public final int id;
    public final String name;
    public final Date release_date;
    public final int item_id;
    public final int type_id;
    public final int level;

    /**
     * Constructor without arguments
     */
    public AcMaterial() {
        // Defaults to id 0, which matches neither a named id nor INVALID_ID, along with an empty
        // name and the current time as the release date.
        this.id = 0;
        this.name = "";
        this.release_date = new Date();
        this.item_id = 0;
        this.type_id = 0;
        this.level = 0;
    }

    /**
     * Constructor with all arguments
     * 
     * @param id
     * @param name
     * @param releaseDate
     * @param itemId
     * @param typeId
     * @param level
     */
    public AcMaterial(int id, String name, Date releaseDate, int itemId, int typeId, int level) {
        // Stores the given Date reference itself, so later changes to that Date object show
        // through release_date.
        this.id = id;
        this.name = name;
        this.release_date = releaseDate;
        this.item_id = itemId;
        this.type_id = typeId;
        this.level = level;
    }

}
