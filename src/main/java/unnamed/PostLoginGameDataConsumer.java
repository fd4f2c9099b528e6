package unnamed;

import jp.talveren.rpgplus.game.startup.PostLoginSetupManager;
import jp.talveren.rpgplus.util.NonBlockingFuture;

/**
 * Marks the post-login game data task (task three) done once its queue has delivered, or failed,
 * and lets the setup manager check whether all background setup has finished.
 */
public class PostLoginGameDataConsumer extends NonBlockingFuture<Object>.PostConsumer {

    public final PostLoginSetupManager manager;

    public PostLoginGameDataConsumer(PostLoginSetupManager manager, NonBlockingFuture future, String name) {
        // PostConsumer is an inner class of NonBlockingFuture, so its constructor needs future as
        // the enclosing instance.
        future.super(name);
        this.manager = manager;
    }

    @Override
    public void consume(Object object) {
        manager.taskThreeDone = true;
        PostLoginSetupManager.checkSetupComplete(manager);
    }

    @Override
    public void onError() {
        manager.taskThreeDone = true;
        PostLoginSetupManager.checkSetupComplete(manager);
    }
}
