package unnamed;

import jp.talveren.rpgplus.data.SharedGameProperty;

/**
 * Which offer features the server's shared game properties switch on. Both stay off until the
 * properties have been loaded.
 */
public class OfferConfig {

    /** True when video offers may be shown (enable_android_video_offers). */
    public static boolean isVideoOffersEnabled() {
        SharedGameProperty property = GameDataManager.INSTANCE.sharedGameProperty;
        return property != null && property.enableVideoOffers;
    }

    /** True when the offer wall may be shown (enable_android_offer_wall). */
    public static boolean isOffersEnabled() {
        SharedGameProperty property = GameDataManager.INSTANCE.sharedGameProperty;
        return property != null && property.enableOfferWall;
    }
}
