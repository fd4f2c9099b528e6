/*
 * Represents one row of the ac_combine_ac_material table, pairing a produced material and its
 * quantity with a required material and its quantity. The enum names the five columns, PROJECTION
 * lists them in declaration order, and the constructors fill the final fields either with zeros or
 * with one value per column.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class AcCombineAcMaterial extends DatabaseRow {
    public static final String TABLE_NAME = "ac_combine_ac_material";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_combine_ac_material";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_combine_ac_material";

    /**
     * Table columns
     * 
     */
    public enum ColumnName {
        ID("id"),
        PRODUCED_AC_MATERIAL_ID("produced_ac_material_id"),
        PRODUCED_AC_MATERIAL_QUANTITY("produced_ac_material_quantity"),
        REQUIRED_AC_MATERIAL_ID("required_ac_material_id"),
        REQUIRED_AC_MATERIAL_QUANTITY("required_ac_material_quantity");

        public final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    public final static String[] PROJECTION = new String[] { ColumnName.ID.getName(),
            ColumnName.PRODUCED_AC_MATERIAL_ID.getName(),
            ColumnName.PRODUCED_AC_MATERIAL_QUANTITY.getName(),
            ColumnName.REQUIRED_AC_MATERIAL_ID.getName(),
            ColumnName.REQUIRED_AC_MATERIAL_QUANTITY.getName() };

    // Data members
    public final int id;
    public final int produced_ac_material_id;
    public final int produced_ac_material_quantity;
    public final int required_ac_material_id;
    /**
     * Declared long while produced_ac_material_quantity is int, so a required quantity above
     * Integer.MAX_VALUE (2147483647) fits here, but the same value could not be stored as a
     * produced quantity.
     */
    public final long required_ac_material_quantity;

    /**
     * Constructor without arguments
     */
    public AcCombineAcMaterial() {
        // With every value zero, the default row names material id 0 on both sides, with
        // quantities of 0.
        this.id = 0;
        this.produced_ac_material_id = 0;
        this.produced_ac_material_quantity = 0;
        this.required_ac_material_id = 0;
        this.required_ac_material_quantity = 0;
    }

    /**
     * Constructor with all arguments
     * 
     * @param id
     * @param produced_ac_material_id
     * @param produced_ac_material_quantity
     * @param required_ac_material_id
     * @param required_ac_material_quantity
     */
    public AcCombineAcMaterial(int id, int produced_ac_material_id,
            int produced_ac_material_quantity, int required_ac_material_id,
            long required_ac_material_quantity) {
        // Values are stored as given; nothing here checks that the quantities are positive or that
        // the produced and required material ids differ.
        this.id = id;
        this.produced_ac_material_id = produced_ac_material_id;
        this.produced_ac_material_quantity = produced_ac_material_quantity;
        this.required_ac_material_id = required_ac_material_id;
        this.required_ac_material_quantity = required_ac_material_quantity;
    }

}
