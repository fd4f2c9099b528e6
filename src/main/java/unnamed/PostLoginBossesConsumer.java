package unnamed;

import jp.talveren.rpgplus.game.startup.PostLoginSetupManager;
import jp.talveren.rpgplus.util.NonBlockingFuture;

/**
 * Marks the post-login bosses task (task two) done once its queue has delivered, or failed, and
 * lets the setup manager check whether all background setup has finished.
 */
public class PostLoginBossesConsumer extends NonBlockingFuture<Object>.PostConsumer {

    public final PostLoginSetupManager manager;

    public PostLoginBossesConsumer(PostLoginSetupManager manager, NonBlockingFuture future, String name) {
        // PostConsumer is an inner class of NonBlockingFuture, so its constructor needs future as
        // the enclosing instance.
        future.super(name);
        this.manager = manager;
    }

    @Override
    public void consume(Object object) {
        manager.taskTwoDone = true;
        PostLoginSetupManager.checkSetupComplete(manager);
    }

    @Override
    public void onError() {
        manager.taskTwoDone = true;
        PostLoginSetupManager.checkSetupComplete(manager);
    }
}
