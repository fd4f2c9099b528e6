/*
 * Holds quantities for four material numbers at six levels each, one long field per pair bound
 * from keys such as ac_material2_lv5. getQuantity turns a numeric material and level into the
 * matching field, so callers can look up a count without naming the field. A key missing from the
 * JSON leaves its field at 0.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class AcMaterials implements Serializable {
    @JsonProperty("ac_material1_lv1")
    public long ac_material1_lv1;
    @JsonProperty("ac_material1_lv2")
    public long ac_material1_lv2;
    @JsonProperty("ac_material1_lv3")
    public long ac_material1_lv3;
    @JsonProperty("ac_material1_lv4")
    public long ac_material1_lv4;
    @JsonProperty("ac_material1_lv5")
    public long ac_material1_lv5;
    @JsonProperty("ac_material1_lv6")
    public long ac_material1_lv6;
    @JsonProperty("ac_material2_lv1")
    public long ac_material2_lv1;
    @JsonProperty("ac_material2_lv2")
    public long ac_material2_lv2;
    @JsonProperty("ac_material2_lv3")
    public long ac_material2_lv3;
    @JsonProperty("ac_material2_lv4")
    public long ac_material2_lv4;
    @JsonProperty("ac_material2_lv5")
    public long ac_material2_lv5;
    @JsonProperty("ac_material2_lv6")
    public long ac_material2_lv6;
    @JsonProperty("ac_material3_lv1")
    public long ac_material3_lv1;
    @JsonProperty("ac_material3_lv2")
    public long ac_material3_lv2;
    @JsonProperty("ac_material3_lv3")
    public long ac_material3_lv3;
    @JsonProperty("ac_material3_lv4")
    public long ac_material3_lv4;
    @JsonProperty("ac_material3_lv5")
    public long ac_material3_lv5;
    @JsonProperty("ac_material3_lv6")
    public long ac_material3_lv6;
    @JsonProperty("ac_material4_lv1")
    public long ac_material4_lv1;
    @JsonProperty("ac_material4_lv2")
    public long ac_material4_lv2;
    @JsonProperty("ac_material4_lv3")
    public long ac_material4_lv3;
    @JsonProperty("ac_material4_lv4")
    public long ac_material4_lv4;
    @JsonProperty("ac_material4_lv5")
    public long ac_material4_lv5;
    @JsonProperty("ac_material4_lv6")
    public long ac_material4_lv6;

    /**
     * Both arguments are plain ints with no validation; the method reads a field and never changes
     * state.
     */
    public long getQuantity(int game_val, int level) {

        // The default result: any pair outside material 1 to 4 and level 1 to 6 falls through
        // every branch and returns 0, which a caller cannot tell apart from a stored quantity of
        // zero.
        long val = 0;

        // Each branch tests both arguments. The first argument picks the material number in the
        // key and the second picks its lv suffix. For example, getQuantity(3, 2) matches only the
        // branch that returns ac_material3_lv2, while getQuantity(2, 7) and getQuantity(0, 1)
        // match no branch.
        if (game_val == 1 && level == 1) {
            val = ac_material1_lv1;
        } else if (game_val == 1 && level == 2) {
            val = ac_material1_lv2;
        } else if (game_val == 1 && level == 3) {
            val = ac_material1_lv3;
        } else if (game_val == 1 && level == 4) {
            val = ac_material1_lv4;
        } else if (game_val == 1 && level == 5) {
            val = ac_material1_lv5;
        } else if (game_val == 1 && level == 6) {
            val = ac_material1_lv6;
        } else if (game_val == 2 && level == 1) {
            val = ac_material2_lv1;
        } else if (game_val == 2 && level == 2) {
            val = ac_material2_lv2;
        } else if (game_val == 2 && level == 3) {
            val = ac_material2_lv3;
        } else if (game_val == 2 && level == 4) {
            val = ac_material2_lv4;
        } else if (game_val == 2 && level == 5) {
            val = ac_material2_lv5;
        } else if (game_val == 2 && level == 6) {
            val = ac_material2_lv6;
        } else if (game_val == 3 && level == 1) {
            val = ac_material3_lv1;
        } else if (game_val == 3 && level == 2) {
            val = ac_material3_lv2;
        } else if (game_val == 3 && level == 3) {
            val = ac_material3_lv3;
        } else if (game_val == 3 && level == 4) {
            val = ac_material3_lv4;
        } else if (game_val == 3 && level == 5) {
            val = ac_material3_lv5;
        } else if (game_val == 3 && level == 6) {
            val = ac_material3_lv6;
        } else if (game_val == 4 && level == 1) {
            val = ac_material4_lv1;
        } else if (game_val == 4 && level == 2) {
            val = ac_material4_lv2;
        } else if (game_val == 4 && level == 3) {
            val = ac_material4_lv3;
        } else if (game_val == 4 && level == 4) {
            val = ac_material4_lv4;
        } else if (game_val == 4 && level == 5) {
            val = ac_material4_lv5;
        } else if (game_val == 4 && level == 6) {
            val = ac_material4_lv6;
        }

        return val;
    }

}
