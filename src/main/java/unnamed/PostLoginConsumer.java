/*
 * Marks the first post-login setup task done when the future delivers its item collection or
 * fails, then asks the manager to check whether setup is complete.
 */
package unnamed;

import java.util.Collection;

import jp.talveren.rpgplus.game.startup.PostLoginSetupManager;
import jp.talveren.rpgplus.util.NonBlockingFuture;

public class PostLoginConsumer extends NonBlockingFuture<Collection<PlayerItemComparable>>.PostConsumer {

    public final PostLoginSetupManager manager;

    public PostLoginConsumer(PostLoginSetupManager manager, NonBlockingFuture future, String name) {

        future.super(name);
        this.manager = manager;
    }

    @Override
    public void consume(Collection<PlayerItemComparable> object) {

        PostLoginSetupManager manager = this.manager;
        // Success and error take the same path, so a failure still counts this task as finished.
        // The collection itself is not read.
        manager.taskOneDone = true;
        PostLoginSetupManager.checkSetupComplete(manager);
    }

    @Override
    public void onError() {

        PostLoginSetupManager manager = this.manager;
        manager.taskOneDone = true;
        PostLoginSetupManager.checkSetupComplete(manager);
    }
}
