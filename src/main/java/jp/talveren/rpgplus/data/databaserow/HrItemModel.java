/*
 * Declares the mutable base with the same item fields plus vipLevel, and the Category enum that
 * turns stored numbers into categories. Category offers two lookups, one from a category id and
 * one from a slot number, and they treat unknown input differently.
 */
package jp.talveren.rpgplus.data.databaserow;

public abstract class HrItemModel {

    public enum Category {
        ATTACK("attack", "icon_attack"),
        DEFENSE("defense", "icon_defense"),
        SPECIAL("special", "");

        public static final int CATEGORY_ATTACK = 1;
        public static final int CATEGORY_DEFENSE = 2;
        public static final int CATEGORY_SPECIAL = 3;

        public static final int SLOTID_1 = 1;
        public static final int SLOTID_2 = 2;
        public static final int SLOTID_3 = 3;
        public static final int SLOTID_4 = 4;          
        
        public final String name;
        public final String iconId;

        private Category(String name, String iconId) {
            this.name = name;
            this.iconId = iconId;
        }

        /**
         * Maps category ids 1, 2 and 3 to ATTACK, DEFENSE and SPECIAL. Any other id, such as 0 or
         * 4, yields null, so callers must check the result before using it.
         */
        public static Category convertFromId(int id) {
            switch (id) {
                case CATEGORY_ATTACK:
                    return ATTACK;
                case CATEGORY_DEFENSE:
                    return DEFENSE;
                case CATEGORY_SPECIAL:
                    return SPECIAL;
            }
            return null;
        }
        
        /**
         * Slots 1 and 2 map to ATTACK, and slots 3 and 4 map to DEFENSE. Every other number, for
         * example 0 or 5, falls through to SPECIAL rather than null.
         */
        public static Category convertFromSlotId(int id) {
            switch (id) {
                case SLOTID_1:
                    return ATTACK;
                case SLOTID_2:
                    return ATTACK;
                case SLOTID_3:
                    return DEFENSE;
                case SLOTID_4:
                    return DEFENSE;      
            }
            return SPECIAL;
        }

    }

    /*
     * Instance Fields
     */
    public int id;
    public String name;
    public String description;
    public int category;
    public String bonusType; 
    public int amount; 
    public int durationSeconds; 
    public String countType; 
    public int countAvailable; 
    public String baseCacheKey; 
    public int currencyCost; 
    public int currencyItemId; 
    public int vipLevel; 
    public boolean isAvailable; 
}
