/*
 * Lists the three tier pack kinds, each tied to three resource names: a store special icon, a
 * feature tray icon and a description string. The getters look these names up through ResourceIds
 * at call time. descriptionString also needs the application context from RPGPlusApplication to
 * turn the string id into text.
 */
package jp.talveren.rpgplus.common.model.json;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.ResourceIds;

/**
 * Kind of a tiered spending pack event: targeted takes priority over starter, neither is a bundle.
 */
public enum TierPackEventType {
    BUNDLE("store_special_tierpack_bundle", "featuretray_tierpack_bundle_icon", "tier_pack_type_bundle"),
    STARTER("store_special_tierpack_starter", "featuretray_tierpack_starter_icon", "tier_pack_type_starter"),
    TARGETED("store_special_tierpack_targeted", "featuretray_tierpack_targeted_icon", "tier_pack_type_targeted");

    private final String storeSpecialIconName;
    private final String situationReportIconName;
    private final String descriptionName;

    private TierPackEventType(String storeSpecialIconName, String situationReportIconName, String descriptionName) {
        this.storeSpecialIconName = storeSpecialIconName;
        this.situationReportIconName = situationReportIconName;
        this.descriptionName = descriptionName;
    }

    public int iconIdForStoreSpecial() {
        // The drawable id is looked up by name on every call and is not cached.
        return ResourceIds.getDrawable(storeSpecialIconName);
    }

    public int iconIdForSituationReport() {
        return ResourceIds.getDrawable(situationReportIconName);
    }

    public String descriptionString() {
        return RPGPlusApplication.getContext().getString(ResourceIds.getString(descriptionName));
    }
}
