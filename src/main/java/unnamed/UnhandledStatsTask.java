/*
 * A Runnable whose run always throws an AssertionError made from the held message's what value.
 * For example, what 7 gives "Unhandled stats message.7".
 */
package unnamed;

import android.os.Message;

public class UnhandledStatsTask implements Runnable {
    public final Message message;

    public UnhandledStatsTask(StatsTracker.StatsHandler statsHandler, Message message) {
      this.message = message;
    }

    @Override public void run() {
      throw new AssertionError("Unhandled stats message." + message.what);
    }
}
