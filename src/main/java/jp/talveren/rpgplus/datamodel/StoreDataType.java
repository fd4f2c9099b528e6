package jp.talveren.rpgplus.datamodel;

/**
 * Store kinds whose toString gives the data strings, so PROPERTY prints prop, matching
 * CCGameStoreObject's TYPE_PROP.
 */
public enum StoreDataType {
    BUILDING("building"),
    PROPERTY("prop"),
    ITEM("item");
    
    private final String displayName;
    
    private StoreDataType(String displayName) {
        this.displayName = displayName;
    }
    
    @Override
    public String toString() {
        return displayName;
    }
}
