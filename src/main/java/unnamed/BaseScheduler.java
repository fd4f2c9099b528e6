package unnamed;

import jp.talveren.rpgplus.services.lifecycle.GameLifecycleStub;

/**
 * Base of the game's long-lived services (asset store, timers): they receive the game lifecycle
 * callbacks, which do nothing unless a service overrides them.
 */
public class BaseScheduler extends GameLifecycleStub {
}
