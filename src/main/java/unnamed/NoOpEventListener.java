package unnamed;

import okhttp3.EventListener;

/** A listener that does nothing for all events. */
public final class NoOpEventListener extends EventListener {
}
