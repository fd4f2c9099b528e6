/*
 * Describes one row of the ac_monument_upgrade table as an immutable value. The nested ColumnName
 * enum maps each constant to its column string, PROJECTION lists those strings in a fixed order,
 * and the public fields carry one value per column. A row is built either empty through the
 * no-argument constructor or fully through the nineteen-argument constructor, whose parameters run
 * in the same order as PROJECTION. Every field is final, so nothing changes after construction.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class AcMonumentUpgrade extends DatabaseRow {
    /**
     * MIME type strings in the Android content-provider form: the cursor.dir type names a set of
     * rows and the cursor.item type below names a single row. They are plain literals and are not
     * derived from TABLE_NAME.
     */
    public static final String CONTENT_TYPE 	     = "vnd.android.cursor.dir/ac_monument_upgrade";
    public static final String CONTENT_ITEM_TYPE 	 = "vnd.android.cursor.item/vnd.gree.ac_monument_upgrade";
    /**
     * Table name, spelled the same as the last segment of CONTENT_TYPE. The two are separate
     * literals, so a rename must change both.
     */
    public static final String TABLE_NAME          = "ac_monument_upgrade";
    /**
     * Built from ColumnName.getName() rather than from literals, so changing a column string in
     * the enum also changes the projection. The order is the enum's declaration order and matches
     * the full constructor's parameters; for example, index 0 is "id" and index 5 is
     * "release_date". Keep all three in step when adding a column.
     */
    @SuppressWarnings("unused")
    public static final String[]	PROJECTION = {ColumnName.ID.getName(),
                                                     ColumnName.LEVEL.getName(),
                                                     ColumnName.BUILDING_ID.getName(),
                                                     ColumnName.REWARD_ITEM_ID.getName(),
                                                     ColumnName.METASCORE.getName(),
                                                     ColumnName.RELEASE_DATE.getName(),
                                                     ColumnName.REQUIRED_AC_RESOURCE1_QUANTITY.getName(),
                                                     ColumnName.REQUIRED_AC_RESOURCE2_QUANTITY.getName(),
                                                     ColumnName.REQUIRED_AC_RESOURCE3_QUANTITY.getName(),
                                                     ColumnName.REQUIRED_AC_RESOURCE4_QUANTITY.getName(),
                                                     ColumnName.REQUIRED_AC_RESOURCE5_QUANTITY.getName(),
                                                     ColumnName.REQUIRED_AC_MATERIAL_ID1.getName(),
                                                     ColumnName.REQUIRED_AC_MATERIAL_QUANTITY1.getName(),
                                                     ColumnName.REQUIRED_AC_MATERIAL_ID2.getName(),
                                                     ColumnName.REQUIRED_AC_MATERIAL_QUANTITY2.getName(),
                                                     ColumnName.REQUIRED_AC_MATERIAL_ID3.getName(),
                                                     ColumnName.REQUIRED_AC_MATERIAL_QUANTITY3.getName(),
                                                     ColumnName.REQUIRED_AC_MATERIAL_ID4.getName(),
                                                     ColumnName.REQUIRED_AC_MATERIAL_QUANTITY4.getName()};

    /**
     * Each constant carries the exact SQL column name. Only the string passed in is used as the
     * column name, never the constant's Java name.
     */
    public enum ColumnName {
        ID("id"),
        LEVEL("level"),
        BUILDING_ID("building_id"),
        REWARD_ITEM_ID("reward_item_id"),
        METASCORE("metascore"),
        RELEASE_DATE("release_date"),
        REQUIRED_AC_RESOURCE1_QUANTITY("required_ac_resource1_quantity"),
        REQUIRED_AC_RESOURCE2_QUANTITY("required_ac_resource2_quantity"),
        REQUIRED_AC_RESOURCE3_QUANTITY("required_ac_resource3_quantity"),
        REQUIRED_AC_RESOURCE4_QUANTITY("required_ac_resource4_quantity"),
        REQUIRED_AC_RESOURCE5_QUANTITY("required_ac_resource5_quantity"),
        REQUIRED_AC_MATERIAL_ID1("required_ac_material_id1"),
        REQUIRED_AC_MATERIAL_QUANTITY1("required_ac_material_quantity1"),
        REQUIRED_AC_MATERIAL_ID2("required_ac_material_id2"),
        REQUIRED_AC_MATERIAL_QUANTITY2("required_ac_material_quantity2"),
        REQUIRED_AC_MATERIAL_ID3("required_ac_material_id3"),
        REQUIRED_AC_MATERIAL_QUANTITY3("required_ac_material_quantity3"),
        REQUIRED_AC_MATERIAL_ID4("required_ac_material_id4"),
        REQUIRED_AC_MATERIAL_QUANTITY4("required_ac_material_quantity4");

        /**
         * Column string returned by getName(). It is public and final, so it can also be read
         * directly.
         */
        public final String name;

        ColumnName(String aName) {
            this.name = aName;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * One field per column, named exactly as its column string. All fields are final, so a row's
     * values are fixed once the constructor returns.
     */
    public final int                              id;
    public final int                              level;
    public final int                              building_id;
    public final int                              reward_item_id;
    /**
     * metascore is the only long field; every other numeric column is an int.
     */
    public final long                             metascore;
    /**
     * The reference is final, and the full constructor stores the caller's Date instance as given.
     */
    public final Date                             release_date;
    /**
     * Five resource quantities numbered 1 to 5, with no id columns beside them, so the resource is
     * identified by the number alone.
     */
    public final int                              required_ac_resource1_quantity;
    public final int                              required_ac_resource2_quantity;
    public final int                              required_ac_resource3_quantity;
    public final int                              required_ac_resource4_quantity;
    public final int                              required_ac_resource5_quantity;
    /**
     * Four material requirements, each an id followed by its quantity. For example, pair 2 is
     * required_ac_material_id2 together with required_ac_material_quantity2.
     */
    public final int                              required_ac_material_id1;
    public final int                              required_ac_material_quantity1;
    public final int                              required_ac_material_id2;
    public final int                              required_ac_material_quantity2;
    public final int                              required_ac_material_id3;
    public final int                              required_ac_material_quantity3;
    public final int                              required_ac_material_id4;
    public final int                              required_ac_material_quantity4;

    /**
     * Empty row: every number is 0, and release_date is a new Date holding the moment this
     * constructor ran rather than a stored value.
     */
    public AcMonumentUpgrade() {
        this.id = 0;
        this.level = 0;
        this.building_id = 0;
        this.reward_item_id = 0;
        this.metascore = 0;
        this.release_date = new Date();
        this.required_ac_resource1_quantity = 0;
        this.required_ac_resource2_quantity = 0;
        this.required_ac_resource3_quantity = 0;
        this.required_ac_resource4_quantity = 0;
        this.required_ac_resource5_quantity = 0;
        this.required_ac_material_id1 = 0;
        this.required_ac_material_quantity1 = 0;
        this.required_ac_material_id2 = 0;
        this.required_ac_material_quantity2 = 0;
        this.required_ac_material_id3 = 0;
        this.required_ac_material_quantity3 = 0;
        this.required_ac_material_id4 = 0;
        this.required_ac_material_quantity4 = 0;
    }

    /**
     * Assigns each parameter to the field in the same position with no checks, so a null
     * aReleaseDate is stored as null.
     */
    public AcMonumentUpgrade(int aId, int aLevel, int aBuildingId, int aRewardItemId, long aMetascore,
                             Date aReleaseDate, int aRequiredAcResource1Quantity, int aRequiredAcResource2Quantity,
                             int aRequiredAcResource3Quantity, int aRequiredAcResource4Quantity,
                             int aRequiredAcResource5Quantity, int aRequiredAcMaterialId1, int aRequiredAcMaterialQuantity1,
                             int aRequiredAcMaterialId2, int aRequiredAcMaterialQuantity2, int aRequiredAcMaterialId3,
                             int aRequiredAcMaterialQuantity3, int aRequiredAcMaterialId4,
                             int aRequiredAcMaterialQuantity4) {
        this.id = aId;
        this.level = aLevel;
        this.building_id = aBuildingId;
        this.reward_item_id = aRewardItemId;
        this.metascore = aMetascore;
        this.release_date = aReleaseDate;
        this.required_ac_resource1_quantity = aRequiredAcResource1Quantity;
        this.required_ac_resource2_quantity = aRequiredAcResource2Quantity;
        this.required_ac_resource3_quantity = aRequiredAcResource3Quantity;
        this.required_ac_resource4_quantity = aRequiredAcResource4Quantity;
        this.required_ac_resource5_quantity = aRequiredAcResource5Quantity;
        this.required_ac_material_id1 = aRequiredAcMaterialId1;
        this.required_ac_material_quantity1 = aRequiredAcMaterialQuantity1;
        this.required_ac_material_id2 = aRequiredAcMaterialId2;
        this.required_ac_material_quantity2 = aRequiredAcMaterialQuantity2;
        this.required_ac_material_id3 = aRequiredAcMaterialId3;
        this.required_ac_material_quantity3 = aRequiredAcMaterialQuantity3;
        this.required_ac_material_id4 = aRequiredAcMaterialId4;
        this.required_ac_material_quantity4 = aRequiredAcMaterialQuantity4;
    }
}
