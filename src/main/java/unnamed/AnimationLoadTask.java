/*
 * Runs one avatar animation load. It first notifies the view's load listener, if one is set. A
 * body already cached under the outfit's string form is installed and prepared at once. Otherwise
 * the renderer is asked to fetch it, with a callback that wraps this task.
 */
package unnamed;

import jp.talveren.rpgplus.game.model.animation.AnimationBody;

public class AnimationLoadTask implements Runnable {
    public final AvatarRenderer host;
    public final AvatarOutfit animationKey;

    public AnimationLoadTask(AvatarRenderer host, AvatarOutfit animationKey) {
        this.host = host;
        this.animationKey = animationKey;
    }

    @Override
    public void run() {
        if (AvatarRenderer.getAvatarView(host).loadListener != null) {
            AvatarRenderer.getAvatarView(host).loadListener.onLoadStart();
        }
        // The cache is keyed by the outfit's toString(), so two outfits with equal strings share
        // one cached body.
        AnimationBody animationBody = (AnimationBody) AvatarRenderer.getAnimationBodies(host).get(animationKey.toString());
        if (null != animationBody) {
            MapObject renderer = host.avatarRenderer;
            renderer.animationBody = animationBody;
            // The body is prepared before the view is made visible and refreshed, so the first
            // frame drawn uses a ready body.
            renderer.animationBody.prepare();
            AvatarRenderer.setVisible(host, true);
            AvatarRenderer.triggerRefresh(host);
        } else {
            // On a cache miss the callback receives this task, so the request can be tied back to
            // the same host and outfit.
            host.avatarRenderer.setAnimation(animationKey, true, true, true, new RequestWorkDoneCallback(this));
        }
    }
}
