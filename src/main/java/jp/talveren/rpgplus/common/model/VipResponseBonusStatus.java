package jp.talveren.rpgplus.common.model;

import unnamed.GameServices;

/**
 * The player's status of one VIP bonus: whether it is enabled, its level and amount, and until
 * when (server time, milliseconds) it runs; 0 means no end.
 */
public class VipResponseBonusStatus {
    public boolean enableBonus;
    public int bonusLevel;
    public int bonusAmount;
    public long endTimeMillis;

    public boolean isEnableBonus() {
        return enableBonus;
    }

    public int getBonusLevel() {
        return bonusLevel;
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    /** True while the bonus is enabled and its end time has not passed. */
    public boolean isRunning() {
        return enableBonus && (endTimeMillis == 0 || GameServices.messageCenter.nowMillis() < endTimeMillis);
    }
}
