/*
 * Pairs a reward entry with a long timestamp in a Serializable holder; writing it also requires
 * RewardEntry to be serializable.
 */
package unnamed;

import java.io.Serializable;

public class SerializableItemEntry implements Serializable {
    public RewardEntry item;
    public long timestamp;


    public SerializableItemEntry(RewardEntry item, long timestamp) {
        this.item = item;
        this.timestamp = timestamp;
    }
}
