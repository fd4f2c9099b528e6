/*
 * Rarity tiers, each with a display name, looked up case-insensitively from text and mapped to a
 * background drawable.
 */
package unnamed;

import jp.talveren.modernwar.R;

public enum Rarity {

    COMMON("Common"),
    UNCOMMON("Uncommon"),
    RARE("Rare"),
    SUPER_RARE("Super Rare"),
    ELITE("Elite"),
    EPIC("Epic"),
    LEGENDARY("Legendary");

    // Fields
    public final String displayName;

    // Constructor
    Rarity(String displayName) {
        this.displayName = displayName;
    }

    // Looks up a rarity by its display name, ignoring case
    public static Rarity fromDisplayName(String value) {
        // A linear scan in declaration order. Example: "super rare" gives SUPER_RARE, while
        // "Mythic" or null matches nothing and falls through to COMMON.
        for (Rarity rarity : values()) {
            if (rarity.displayName.equalsIgnoreCase(value)) {
                return rarity;
            }
        }
        return COMMON; // Default if rarity is unknown
    }

    // Return its resource id for proper rarity
    public int getBackgroundResource() {
        switch (this) {
            case LEGENDARY:
                return R.drawable.bg_orange;
            case COMMON:
                return R.drawable.bg_green;
            case UNCOMMON:
                return R.drawable.bg_purple;
            case RARE:
                return R.drawable.bg_cyan;
            case SUPER_RARE:
                return R.drawable.bg_yellow;
            case ELITE:
                return R.drawable.bg_red;
            case EPIC:
                return R.drawable.bg_blue;
            // Every constant has its own case, so this branch is reached by none of them; it only
            // lets the switch end with a return.
            default:
                return R.drawable.bg_green;
        }
    }
}
