/*
 * When the animation load finishes, stores the host renderer's animation body under the task key's
 * string and activates it. It then makes the host visible and triggers a refresh, so the refresh
 * runs with the body active.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class RequestWorkDoneCallback implements WorkDoneCallback {
    public final AnimationLoadTask task;

    public RequestWorkDoneCallback(AnimationLoadTask animationLoadTask) {
        this.task = animationLoadTask;
    }

    @Override
    public void onWorkDone() {
        AvatarRenderer.getAnimationBodies(this.task.host).put(this.task.animationKey.toString(), this.task.host.avatarRenderer.animationBody);
        this.task.host.avatarRenderer.animationBody.activate();
        AvatarRenderer.setVisible(this.task.host, true);
        AvatarRenderer.triggerRefresh(this.task.host);
    }
}
