/*
 * Holds one immutable row of the ac_temporary_boost_type table: each column becomes a public final
 * field that a constructor sets once, and the nested ColumnName enum supplies the column strings
 * that PROJECTION is built from. The no-argument constructor fills placeholder values, while the
 * full constructor copies its seventeen arguments in column order. getApplyBonusType is a separate
 * lookup from a numeric bonus id to a string key and reads none of the row's fields.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.io.Serializable;
import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class AcTemporaryBoostType extends DatabaseRow implements Serializable {
    public final static String TABLE_NAME = "ac_temporary_boost_type";
    /**
     * CONTENT_TYPE and CONTENT_ITEM_TYPE follow the Android cursor MIME convention, with
     * cursor.dir for a set of rows and cursor.item for a single row, and both end with TABLE_NAME.
     */
    public final static String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;
    /**
     * Lists every ColumnName constant in declaration order, which is also the parameter order of
     * the full constructor, so a new column has to be added to the enum, this array and that
     * constructor in the same position to keep the three matching.
     */
    public final static String[] PROJECTION = new String[]{
            ColumnName.ID.getName(),
            ColumnName.NAME.getName(),
            ColumnName.TYPE.getName(),
            ColumnName.BASE_CACHE_KEY.getName(),
            ColumnName.RELEASE_DATE.getName(),
            ColumnName.REWARD_ITEM_ID.getName(),
            ColumnName.REWARD_ITEM_QUANTITY.getName(),
            ColumnName.DURATION_SECONDS.getName(),
            ColumnName.REQUIRED_BUILDING_LEVEL.getName(),
            ColumnName.REQUIRED_AC_MATERIAL_ID1.getName(),
            ColumnName.REQUIRED_AC_MATERIAL_QUANTITY1.getName(),
            ColumnName.REQUIRED_AC_MATERIAL_ID2.getName(),
            ColumnName.REQUIRED_AC_MATERIAL_QUANTITY2.getName(),
            ColumnName.REQUIRED_AC_MATERIAL_ID3.getName(),
            ColumnName.REQUIRED_AC_MATERIAL_QUANTITY3.getName(),
            ColumnName.REQUIRED_AC_MATERIAL_ID4.getName(),
            ColumnName.REQUIRED_AC_MATERIAL_QUANTITY4.getName()
    };

    public final int id;
    public final String name;
    public final String type;
    public final String base_cache_key;
    /**
     * final fixes only the reference, so this field is the very Date object the constructor
     * received, not a copy of it.
     */
    public final Date release_date;
    public final int reward_item_id;
    public final int reward_item_quantity;
    public final int duration_seconds;
    public final int required_building_level;
    /**
     * The material requirements are four fixed slots, each pairing required_ac_material_idN with
     * required_ac_material_quantityN for the same N.
     */
    public final int required_ac_material_id1;
    public final int required_ac_material_quantity1;
    public final int required_ac_material_id2;
    public final int required_ac_material_quantity2;
    public final int required_ac_material_id3;
    public final int required_ac_material_quantity3;
    public final int required_ac_material_id4;
    public final int required_ac_material_quantity4;

    /**
     * Placeholder row: numbers are 0 and strings are empty rather than null. release_date is the
     * moment of construction, not a fixed epoch value, so two default rows made at different times
     * differ in that field.
     */
    public AcTemporaryBoostType(){
        this.id = 0;
        this.name = "";
        this.type = "";
        this.base_cache_key = "";
        this.release_date = new Date();
        this.reward_item_id = 0;
        this.reward_item_quantity = 0;
        this.duration_seconds = 0;
        this.required_building_level = 0;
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
     * Copies the arguments without checking them, so null strings or dates and negative counts are
     * kept as given.
     */
    public AcTemporaryBoostType(int id, String name, String type, String base_cache_key, Date release_date, int reward_item_id, int reward_item_quantity, int duration_seconds, int required_building_level, int required_ac_material_id1, int required_ac_material_quantity1, int required_ac_material_id2, int required_ac_material_quantity2, int required_ac_material_id3, int required_ac_material_quantity3, int required_ac_material_id4, int required_ac_material_quantity4) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.base_cache_key = base_cache_key;
        this.release_date = release_date;
        this.reward_item_id = reward_item_id;
        this.reward_item_quantity = reward_item_quantity;
        this.duration_seconds = duration_seconds;
        this.required_building_level = required_building_level;
        this.required_ac_material_id1 = required_ac_material_id1;
        this.required_ac_material_quantity1 = required_ac_material_quantity1;
        this.required_ac_material_id2 = required_ac_material_id2;
        this.required_ac_material_quantity2 = required_ac_material_quantity2;
        this.required_ac_material_id3 = required_ac_material_id3;
        this.required_ac_material_quantity3 = required_ac_material_quantity3;
        this.required_ac_material_id4 = required_ac_material_id4;
        this.required_ac_material_quantity4 = required_ac_material_quantity4;

    }

    public enum ColumnName {
        ID("id"),
        NAME("name"),
        TYPE("type"),
        BASE_CACHE_KEY("base_cache_key"),
        RELEASE_DATE("release_date"),
        REWARD_ITEM_ID("reward_item_id"),
        REWARD_ITEM_QUANTITY("reward_item_quantity"),
        DURATION_SECONDS("duration_seconds"),
        REQUIRED_BUILDING_LEVEL("required_building_level"),
        REQUIRED_AC_MATERIAL_ID1("required_ac_material_id1"),
        REQUIRED_AC_MATERIAL_QUANTITY1("required_ac_material_quantity1"),
        REQUIRED_AC_MATERIAL_ID2("required_ac_material_id2"),
        REQUIRED_AC_MATERIAL_QUANTITY2("required_ac_material_quantity2"),
        REQUIRED_AC_MATERIAL_ID3("required_ac_material_id3"),
        REQUIRED_AC_MATERIAL_QUANTITY3("required_ac_material_quantity3"),
        REQUIRED_AC_MATERIAL_ID4("required_ac_material_id4"),
        REQUIRED_AC_MATERIAL_QUANTITY4("required_ac_material_quantity4");

        /**
         * Holds the lowercase column string, such as required_ac_material_id1. This differs from
         * Enum.name(), which would return the constant identifier REQUIRED_AC_MATERIAL_ID1.
         */
        public final String name;

        // private constructor
        ColumnName(String name) {
            this.name = name;
        }

        public String getName(){
            return this.name;
        }
    }

    /**
     * Maps a bonus id to a fixed string key through the switch. For example, 13 gives
     * ac_boost_of_mafia_attack_enhance and 47 gives ac_boost_of_lockbox_token_drop_rate_enhance.
     * The handled ids are not contiguous, and the method uses no instance state, so its result
     * depends only on the argument.
     */
    public String getApplyBonusType(int applyBonusId){
        switch(applyBonusId){
            case 13:
                return "ac_boost_of_mafia_attack_enhance";
            case 30:
                return "ac_boost_of_mafia_defence_enhance";
            case 33:
                return "ac_boost_of_koth_points_enhance";
            case 36:
                return "ac_boost_of_raid_boss_double_loot_rate_enhance";
            case 39:
                return "ac_boost_of_resource_production_enhance";
            case 40:
                return "ac_boost_of_resource_production_cost_down_enhance";
            case 41:
                return "ac_boost_of_material_production_cost_down_enhance";
            case 46:
                return "ac_boost_of_epic_boss_damage_enhance";
            case 47:
                return "ac_boost_of_lockbox_token_drop_rate_enhance";
        }
        // Any id without a case, such as 0 or 14, reaches this line, so callers get null and have
        // to check for it before using the key.
        return null;
    }
}
