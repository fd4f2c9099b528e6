/*
 * Runnable that, when run, throws an AssertionError naming the what code of the Message it was
 * built with.
 */
package unnamed;

import android.os.Message;

public class UnknownMessageTask implements Runnable {

        public final Message message;

        public UnknownMessageTask(MessageDispatcher.DispatchHandler handler, Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            throw new AssertionError("Unknown handler message received: " + message.what);
        }
}
