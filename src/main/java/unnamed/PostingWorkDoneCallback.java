/*
 * When the walk animation's work finishes, queues a RefreshRunnable on the owner's avatar view so
 * the refresh runs through that view's message queue.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class PostingWorkDoneCallback implements WorkDoneCallback {

    public final WalkAnimationTask owner;

    public PostingWorkDoneCallback(WalkAnimationTask walkAnimationTask) {
        owner = walkAnimationTask;
    }

    @Override
    public void onWorkDone() {
        View avatarLayout = owner.avatarHolder.avatarView;
        avatarLayout.post(new RefreshRunnable(this));
    }
}
