/*
 * Serializable marker whose only content is a fixed string form.
 */
package unnamed;

import java.io.Serializable;

public final class NotificationCompleted implements Serializable {

    @Override
    public String toString() {
        return "Notification=>Completed";
    }
}
