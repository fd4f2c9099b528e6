package unnamed;

/**
 * What a lockbox gave: an item (entityId) or, with entityId 0, a resource named by entityType
 * ("money", "mafia", "respect", "gold"), and how many.
 */
public class LockboxRewardInfo {
    public final int entityId;
    public final String entityType;
    public final int quantity;

    public LockboxRewardInfo(int entityId, String entityType, int quantity) {
        this.entityId = entityId;
        this.entityType = entityType;
        this.quantity = quantity;
    }
}
