/*
 * Immutable row for one hate-and-revenge rival that copies the rival's fields and the tab's id at
 * construction. The stamina cost is picked from the shared game properties by tab type. Revenge,
 * first attack and alternative revenge each read their own property, and any other tab gets 0.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.HrRival;
import jp.talveren.rpgplus.data.SharedGameProperty;

public class HateRevengeEntry {
    public final int level;
    public final String playerId;
    public final String name;
    public final String baseCacheKey;
    public final String cacheKey;
    public final String alternativePlayerName;
    public final String alternativePlayerId;
    public final long hatePoints;
    public final int tabId;
    public final int chain;
    public final int staminaCost;
    public final int elapsedSeconds;

    public HateRevengeEntry(HrRival rival, HateAndRevengeFragment2.HateAndRevengeTab type) {
        this.level = rival.level;
        this.playerId = rival.playerId;
        this.name = rival.name;
        this.baseCacheKey = rival.baseCacheKey;
        // cacheKey is also filled from baseCacheKey, so both fields hold the same value.
        this.cacheKey = rival.baseCacheKey;
        this.alternativePlayerName = rival.alternativePlayerName;
        this.alternativePlayerId = rival.alternativePlayerId;
        this.hatePoints = rival.hatePoint;
        this.tabId = type.tabId;
        this.chain = rival.chain;
        // The property is read once here, so later changes to the shared properties do not alter
        // an entry's stamina cost.
        SharedGameProperty sharedGameProperty = GameDataManager.INSTANCE.sharedGameProperty;
        switch (type) {
            case REVENGE: {
                this.staminaCost = sharedGameProperty.hrStaminaRevenge;
                break;
            }
            case FIRST_ATTACK: {
                this.staminaCost = sharedGameProperty.hrStaminaAttack;
                break;
            }
            case ALTERNATIVE_REVENGE: {
                this.staminaCost = sharedGameProperty.hrStaminaAltRevenge;
                break;
            }
            default: {
                this.staminaCost = 0;
            }
        }
        this.elapsedSeconds = rival.elapsedSeconds;
    }
}
