package jp.talveren.rpgplus.datamodel;

/**
 * Three rarity levels; getName returns the display text, such as Rare for RARE, rather than the
 * constant name.
 */
public enum RarityType {
    COMMON("Common"),
    UNCOMMON("Uncommon"),
    RARE("Rare");
    
    private final String displayName;
    
    private RarityType(String displayName) {
        this.displayName = displayName;
    }
    
    public String getName() {
        return displayName;
    }
}
