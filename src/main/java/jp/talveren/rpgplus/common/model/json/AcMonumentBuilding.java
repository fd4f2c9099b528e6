/*
 * Extends the base building model with two monument-specific parts. A Limitation carries a
 * remaining count and a next reset time. A NextUpgrade lists the material ids and quantities,
 * resource quantities and metascore for the next level. NextUpgrade can repackage its flat fields
 * into a material-id-to-quantity map and an ordered resource list for code that works with
 * collections.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AcMonumentBuilding extends AcBaseBuilding implements Serializable {

    public static class NextUpgrade implements Serializable {
        @JsonProperty("metascore")
        public int  metascore;
        @JsonProperty("required_ac_material_id1")
        public int  requiredAcMaterialId1;
        @JsonProperty("required_ac_material_id2")
        public int  requiredAcMaterialId2;
        @JsonProperty("required_ac_material_id3")
        public int  requiredAcMaterialId3;
        @JsonProperty("required_ac_material_id4")
        public int  requiredAcMaterialId4;
        @JsonProperty("required_ac_material_quantity1")
        public long requiredAcMaterialQuantity1;
        @JsonProperty("required_ac_material_quantity2")
        public long requiredAcMaterialQuantity2;
        @JsonProperty("required_ac_material_quantity3")
        public long requiredAcMaterialQuantity3;
        @JsonProperty("required_ac_material_quantity4")
        public long requiredAcMaterialQuantity4;
        @JsonProperty("required_ac_resource1_quantity")
        public long requiredAcResource1Quantity;
        @JsonProperty("required_ac_resource2_quantity")
        public long requiredAcResource2Quantity;
        @JsonProperty("required_ac_resource3_quantity")
        public long requiredAcResource3Quantity;
        @JsonProperty("required_ac_resource4_quantity")
        public long requiredAcResource4Quantity;
        @JsonProperty("required_ac_resource5_quantity")
        public long requiredAcResource5Quantity;

        public NextUpgrade() {

        }

        /**
         * Builds a new map on each call, pairing each of the four material ids with its quantity.
         * Repeated ids share one key and the later put wins. For example, ids 7, 0, 0, 0 with
         * quantities 30, 5, 0, 0 give {7=30, 0=0}, so the map can hold fewer than four entries.
         */
        public HashMap<Integer, Long> createRequiredAcMaterialsMap() {
            HashMap<Integer, Long> map = new HashMap<Integer, Long>();
            map.put(requiredAcMaterialId1, requiredAcMaterialQuantity1);
            map.put(requiredAcMaterialId2, requiredAcMaterialQuantity2);
            map.put(requiredAcMaterialId3, requiredAcMaterialQuantity3);
            map.put(requiredAcMaterialId4, requiredAcMaterialQuantity4);
            return map;
        }

        /**
         * Always returns a new five-element list in resource order, so index 0 holds resource 1's
         * quantity and index 4 holds resource 5's.
         */
        public ArrayList<Long> createRequiredAcResourceQuantityList() {
            ArrayList<Long> list = new ArrayList<Long>();
            list.add(requiredAcResource1Quantity);
            list.add(requiredAcResource2Quantity);
            list.add(requiredAcResource3Quantity);
            list.add(requiredAcResource4Quantity);
            list.add(requiredAcResource5Quantity);
            return list;
        }
    }

    public static class Limitation implements Serializable {
        @JsonProperty("left_count")
        public int  leftCount;
        @JsonProperty("next_reset_time")
        public int  nextResetTime;

        public Limitation() {

        }
    }

    @JsonProperty("limitation")
    public Limitation limitation;
    @JsonProperty("next_upgrade")
    public NextUpgrade    monumentNextUpgrade;

    public AcMonumentBuilding() {

    }
}
