/*
 * Represents one row of the ac_produce_ac_material table, using the same column enum, projection
 * and public-field layout as the other row classes here. The identifying fields are final, but
 * seconds_to_complete and the five resource quantities are not, so code holding a row can
 * overwrite them after loading. getApplyBonusTypePrefix turns a material's type_id into a key
 * prefix without reading any field of this row.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class AcProduceAcMaterial extends DatabaseRow {
    public static final String CONTENT_TYPE 	     = "vnd.android.cursor.dir/ac_produce_ac_material";
    public static final String CONTENT_ITEM_TYPE 	 = "vnd.android.cursor.item/vnd.gree.ac_produce_ac_material";
    public static final String TABLE_NAME          = "ac_produce_ac_material";
    /**
     * Twelve column names in enum order, matching the full constructor's parameter order.
     */
    @SuppressWarnings("unused")
    public static final String[]	PROJECTION = { ColumnName.ID.getName(),
                                                      ColumnName.PRODUCED_AC_MATERIAL_ID.getName(),
                                                      ColumnName.PRODUCED_AC_MATERIAL_QUANTITY.getName(),
                                                      ColumnName.METASCORE.getName(),
                                                      ColumnName.RELEASE_DATE.getName(),
                                                      ColumnName.SECONDS_TO_COMPLETE.getName(),
                                                      ColumnName.REQUIERD_BUILDING_LEVEL.getName(),
                                                      ColumnName.REQUIRED_AC_RESOURCE1_QUANTITY.getName(),
                                                      ColumnName.REQUIRED_AC_RESOURCE2_QUANTITY.getName(),
                                                      ColumnName.REQUIRED_AC_RESOURCE3_QUANTITY.getName(),
                                                      ColumnName.REQUIRED_AC_RESOURCE4_QUANTITY.getName(),
                                                      ColumnName.REQUIRED_AC_RESOURCE5_QUANTITY.getName() };
    public enum ColumnName {
        ID("id"),
        PRODUCED_AC_MATERIAL_ID("produced_ac_material_id"),
        PRODUCED_AC_MATERIAL_QUANTITY("produced_ac_material_quantity"),
        METASCORE("metascore"),
        RELEASE_DATE("release_date"),
        SECONDS_TO_COMPLETE("seconds_to_complete"),
        /**
         * The constant is spelled REQUIERD, but its column string is required_building_level.
         * Queries see only the string, so Java code must refer to the constant by its spelling as
         * it stands.
         */
        REQUIERD_BUILDING_LEVEL("required_building_level"),
        REQUIRED_AC_RESOURCE1_QUANTITY("required_ac_resource1_quantity"),
        REQUIRED_AC_RESOURCE2_QUANTITY("required_ac_resource2_quantity"),
        REQUIRED_AC_RESOURCE3_QUANTITY("required_ac_resource3_quantity"),
        REQUIRED_AC_RESOURCE4_QUANTITY("required_ac_resource4_quantity"),
        REQUIRED_AC_RESOURCE5_QUANTITY("required_ac_resource5_quantity");
        
        public final String name;
        ColumnName(String aName) { 
            this.name = aName; 
        }
        public String getName() { 
            return this.name; 
        }
    }
    
    public final int    id;
    public final int    produced_ac_material_id;
    /**
     * Declared long while the constructor takes an int, so the value is widened on assignment and
     * stays within int range.
     */
    public final long   produced_ac_material_quantity;
    public final long   metascore;
    public final Date   release_date;
    /**
     * Not final, unlike the identifying fields above, so the completion time and the resource
     * costs can be changed on an existing row.
     */
    public       int    seconds_to_complete;
    public final int    required_building_level;
    /**
     * These long fields are fed from int parameters, so each loaded value stays within int range
     * until it is overwritten.
     */
    public       long   required_ac_resource1_quantity;
    public       long   required_ac_resource2_quantity;
    public       long   required_ac_resource3_quantity;
    public       long   required_ac_resource4_quantity;
    public       long   required_ac_resource5_quantity;
    
    public AcProduceAcMaterial() { 
        this.id = 0;
        this.produced_ac_material_id = 0;
        this.produced_ac_material_quantity = 0;
        this.metascore = 0;
        // Set to the current time when the empty row is built.
        this.release_date = new Date();
        this.seconds_to_complete = 0;
        this.required_building_level = 0;
        this.required_ac_resource1_quantity = 0;
        this.required_ac_resource2_quantity = 0;
        this.required_ac_resource3_quantity = 0;
        this.required_ac_resource4_quantity = 0;
        this.required_ac_resource5_quantity = 0;
    }

    public AcProduceAcMaterial(int aId, int aProducedAcMaterialId, int aProducedAcMaterialQuantity, long aMetascore,
                               Date aReleaseDate, int aSecondsToComplete, int aRequiredBuildingLevel,
                               int aRequiredAcResource1Quantity, int aRequiredAcResource2Quantity, int aRequiredAcResource3Quantity,
                               int aRequiredAcResource4Quantity, int aRequiredAcResource5Quantity) {
        this.id = aId;
        this.produced_ac_material_id = aProducedAcMaterialId;
        this.produced_ac_material_quantity = aProducedAcMaterialQuantity;
        this.metascore = aMetascore;
        this.release_date = aReleaseDate;
        this.seconds_to_complete = aSecondsToComplete;
        this.required_building_level = aRequiredBuildingLevel;
        this.required_ac_resource1_quantity = aRequiredAcResource1Quantity;
        this.required_ac_resource2_quantity = aRequiredAcResource2Quantity;
        this.required_ac_resource3_quantity = aRequiredAcResource3Quantity;
        this.required_ac_resource4_quantity = aRequiredAcResource4Quantity;
        this.required_ac_resource5_quantity = aRequiredAcResource5Quantity;
    }

    /**
     * Maps aMaterial.type_id values 1 to 4 to "ac_material1_production_" through
     * "ac_material4_production_"; for example, type_id 3 gives "ac_material3_production_". Any
     * other type_id matches no case and returns null, so callers must handle null. A null
     * aMaterial throws NullPointerException at the type_id access.
     */
    public String getApplyBonusTypePrefix(AcMaterial aMaterial) {
        String applyBonusType = null;
        switch (aMaterial.type_id) {
        case 1:
            applyBonusType = "ac_material1_production_";
            break;
        case 2:
            applyBonusType = "ac_material2_production_";
            break;
        case 3:
            applyBonusType = "ac_material3_production_";
            break;
        case 4:
            applyBonusType = "ac_material4_production_";
            break;
        }
        return applyBonusType;
    }
}
