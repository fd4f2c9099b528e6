/*
 * Represents one Serializable row of the ac_produce_ac_resource table, with the same column enum,
 * projection and public-field layout as its sibling classes. The identifying columns are final,
 * while the quantity, time and cost fields can be changed after construction. clone() builds a
 * separate copy through the full constructor, so those fields can be changed on the copy without
 * touching the loaded row. getApplyBonusTypePrefix derives a key prefix from the produced resource
 * id.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.io.Serializable;

import jp.talveren.databasesdk.DatabaseRow;

public class AcProduceAcResource extends DatabaseRow implements Serializable {
    public static final String CONTENT_TYPE 	     = "vnd.android.cursor.dir/ac_produce_ac_resource";
    public static final String CONTENT_ITEM_TYPE 	 = "vnd.android.cursor.item/vnd.gree.ac_produce_ac_resource";
    public static final String TABLE_NAME          = "ac_produce_ac_resource";
    /**
     * Fifteen column names in enum order, which is also the parameter order of the full
     * constructor and of the call inside clone().
     */
    @SuppressWarnings("unused")
    public static final String[]	PROJECTION = {
                                                      ColumnName.ID.getName(),
                                                      ColumnName.AC_BUILDING_ID.getName(),
                                                      ColumnName.AC_BUILDING_LEVEL.getName(),
                                                      ColumnName.PRODUCTION_TYPE.getName(),
                                                      ColumnName.PRODUCED_AC_RESOURCE_ID.getName(),
                                                      ColumnName.PRODUCED_AC_RESOURCE_QUANTITY.getName(),
                                                      ColumnName.METASCORE.getName(),
                                                      ColumnName.ALLEGIANCE.getName(),
                                                      ColumnName.SECONDS_TO_COMPLETE.getName(),
                                                      ColumnName.REQUIRED_SOFT_CURRENCY_QUANTITY.getName(),
                                                      ColumnName.REQUIRED_MATERIAL0_QUANTITY.getName(),
                                                      ColumnName.REQUIRED_MATERIAL1_QUANTITY.getName(),
                                                      ColumnName.REQUIRED_MATERIAL2_QUANTITY.getName(),
                                                      ColumnName.REQUIRED_MATERIAL3_QUANTITY.getName(),
                                                      ColumnName.REQUIRED_MATERIAL4_QUANTITY.getName()};

    public enum ColumnName {
        ID("id"),
        AC_BUILDING_ID("ac_building_id"),
        AC_BUILDING_LEVEL("ac_building_level"),
        PRODUCTION_TYPE("production_type"),
        PRODUCED_AC_RESOURCE_ID("produced_ac_resource_id"),
        PRODUCED_AC_RESOURCE_QUANTITY("produced_ac_resource_quantity"),
        METASCORE("metascore"),
        ALLEGIANCE("allegiance"),
        SECONDS_TO_COMPLETE("seconds_to_complete"),
        REQUIRED_SOFT_CURRENCY_QUANTITY("required_soft_currency_quantity"),
        /**
         * Material quantities are numbered 0 to 4, unlike the 1-based resource numbering in the
         * other row classes.
         */
        REQUIRED_MATERIAL0_QUANTITY("required_material0_quantity"),
        REQUIRED_MATERIAL1_QUANTITY("required_material1_quantity"),
        REQUIRED_MATERIAL2_QUANTITY("required_material2_quantity"),
        REQUIRED_MATERIAL3_QUANTITY("required_material3_quantity"),
        REQUIRED_MATERIAL4_QUANTITY("required_material4_quantity");

        public final String name;

        ColumnName(String aName) {
            this.name = aName;
        }

        public String getName() {
            return this.name;
        }
    }

    public final int                              id;
    public final int                              ac_building_id;
    public final int                              ac_building_level;
    /**
     * The only String column. The empty constructor sets it to "" rather than null.
     */
    public final String                           production_type;
    public final int                              produced_ac_resource_id;
    /**
     * The non-final fields are the produced quantity, the time, the soft currency cost and the
     * five material quantities, and all can be reassigned after loading. clone() copies their
     * current values, not the values originally loaded.
     */
    public       int                              produced_ac_resource_quantity;
    public final long                             metascore;
    /**
     * allegiance is held as a plain long, and no mapping to named values is made in this class.
     */
    public final long                             allegiance;
    public       int                              seconds_to_complete;
    public       long                             required_soft_currency_quantity;
    public       int                              required_material0_quantity;
    public       int                              required_material1_quantity;
    public       int                              required_material2_quantity;
    public       int                              required_material3_quantity;
    public       int                              required_material4_quantity;

    /**
     * Empty row: every number is zero and production_type is an empty string.
     */
    public AcProduceAcResource() {
        this.id = 0;
        this.ac_building_id = 0;
        this.ac_building_level = 0;
        this.production_type = "";
        this.produced_ac_resource_id = 0;
        this.produced_ac_resource_quantity = 0;
        this.metascore = 0;
        this.allegiance = 0;
        this.seconds_to_complete = 0;
        this.required_soft_currency_quantity = 0;
        this.required_material0_quantity = 0;
        this.required_material1_quantity = 0;
        this.required_material2_quantity = 0;
        this.required_material3_quantity = 0;
        this.required_material4_quantity = 0;
    }

    /**
     * Stores every argument as given with no range or null checks, so a null aProductionType stays
     * null.
     */
    public AcProduceAcResource(int aId, int aAcBuildingId, int aAcBuildingLevel, String aProductionType,
                               int aProducedAcResourceId, int aProducedAcResourceQuantity, long aMetascore,
                               long aAllegiance, int aSecondsToComplete, long aRequiredSoftCurrencyQuantity,
                               int aRequiredMaterial0Quantity, int aRequiredMaterial1Quantity,
                               int aRequiredMaterial2Quantity, int aRequiredMaterial3Quantity,
                               int aRequiredMaterial4Quantity) {
        this.id = aId;
        this.ac_building_id = aAcBuildingId;
        this.ac_building_level = aAcBuildingLevel;
        this.production_type = aProductionType;
        this.produced_ac_resource_id = aProducedAcResourceId;
        this.produced_ac_resource_quantity = aProducedAcResourceQuantity;
        this.metascore = aMetascore;
        this.allegiance = aAllegiance;
        this.seconds_to_complete = aSecondsToComplete;
        this.required_soft_currency_quantity = aRequiredSoftCurrencyQuantity;
        this.required_material0_quantity = aRequiredMaterial0Quantity;
        this.required_material1_quantity = aRequiredMaterial1Quantity;
        this.required_material2_quantity = aRequiredMaterial2Quantity;
        this.required_material3_quantity = aRequiredMaterial3Quantity;
        this.required_material4_quantity = aRequiredMaterial4Quantity;
    }

    /**
     * Inserts produced_ac_resource_id into a fixed pattern with %d; for example, id 2 gives
     * "ac_resource2_production_". Unlike AcProduceAcMaterial, every id yields a string, including
     * 0, which gives "ac_resource0_production_".
     */
    public String getApplyBonusTypePrefix() {
        return String.format("ac_resource%d_production_", this.produced_ac_resource_id);
    }

    /**
     * Overrides the inherited clone as a public method that returns this type. It does not call
     * super.clone; instead it passes every field to the full constructor in PROJECTION order, so
     * the copy holds the current values of the mutable fields. production_type in the copy refers
     * to the same String, which cannot change.
     */
    @Override
    public AcProduceAcResource clone() {
        return new AcProduceAcResource(this.id,
                                       this.ac_building_id,
                                       this.ac_building_level,
                                       this.production_type,
                                       this.produced_ac_resource_id,
                                       this.produced_ac_resource_quantity,
                                       this.metascore,
                                       this.allegiance,
                                       this.seconds_to_complete,
                                       this.required_soft_currency_quantity,
                                       this.required_material0_quantity,
                                       this.required_material1_quantity,
                                       this.required_material2_quantity,
                                       this.required_material3_quantity,
                                       this.required_material4_quantity);
    }
}
