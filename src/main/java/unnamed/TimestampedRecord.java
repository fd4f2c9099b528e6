/*
 * Serializable record that pairs an index and a label with a time, stored as the string
 * NumberFormatter.formatTime produces.
 */
package unnamed;

import java.io.Serializable;

public class TimestampedRecord implements Serializable {
    public int index;
    public String timestamp;
    public String label;

    public TimestampedRecord(final int index, final String label, final long time) {
        this.index = index;
        this.label = label;
        this.timestamp = NumberFormatter.formatTime(time);
    }
}
