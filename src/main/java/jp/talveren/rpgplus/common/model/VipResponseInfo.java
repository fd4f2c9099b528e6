package jp.talveren.rpgplus.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's VIP state: the status of each VIP bonus, keyed by the bonus key
 * (for example "kh_points_up" or "pvp_strength_detector").
 */
public class VipResponseInfo {
    public final Map<String, VipResponseBonusStatus> bonusStatuses = new HashMap<String, VipResponseBonusStatus>();

    /** The status of the bonus, or null when the player has none for that key. */
    public VipResponseBonusStatus getVipResponseBonusStatus(String bonusKey) {
        return bonusStatuses.get(bonusKey);
    }

    /** True when the player has the bonus and it is enabled. */
    public boolean isVipEnable(String bonusKey) {
        VipResponseBonusStatus status = getVipResponseBonusStatus(bonusKey);
        return status != null && status.isEnableBonus();
    }
}
