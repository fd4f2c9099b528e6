package jp.talveren.rpgplus.common.model.json;

/**
 * Kind of a tiered spending pack event: targeted takes priority over starter, neither is a bundle.
 */
public enum TierPackEventType {
    BUNDLE,
    STARTER,
    TARGETED
}
