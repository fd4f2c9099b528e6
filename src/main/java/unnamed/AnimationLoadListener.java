/*
 * Loads an animation into a scene, centers it, plays its named sound and reports the end to the
 * stage listener at most once through finishOnce. onCreated positions the instance and schedules a
 * task four seconds later. It then registers a handler for the animation's "done" event and queues
 * adding the instance to the scene. Both the delayed task and the done handler receive this
 * listener with the instance and data. When no instance can be loaded, onUnavailable reports the
 * animation finished at once.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.lwf.LWF;
import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.common.ui.lwf.LwfLoadListener;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;

public class AnimationLoadListener extends LwfLoadListener {
    public static final String TAG = "AG";
    public final RaidBossStage.AnimationListener animationListener;
    public final String animationName;
    /**
     * This flag is set under the object's lock in finishOnce, and volatile makes reads outside
     * that lock see the latest value.
     */
    public volatile boolean finished = false;
    public final Scene scene;

    public AnimationLoadListener(Scene scene, String animationName, RaidBossStage.AnimationListener listener) {
        this.scene = scene;
        this.animationName = animationName;
        this.animationListener = listener;
    }

    public static RaidBossStage.AnimationListener getAnimationListener(AnimationLoadListener animationLoadListener) {
        return animationLoadListener.animationListener;
    }

    public static Scene getScene(AnimationLoadListener animationLoadListener) {
        return animationLoadListener.scene;
    }

    @Override
    public void onUnavailable() {
        String tag = TAG;
        // No instance will exist, so the listener is told the animation finished right away; this
        // call bypasses finishOnce and its flag.
        this.animationListener.onAnimationFinished();
    }

    @Override // jp.talveren.rpgplus.common.ui.lwf.LwfLoadListener
    public void onCreated(final LWFObject lwfInstance, final LWFData lwfData) {
        if (lwfInstance != null) {
            LWF lwf = lwfInstance.getLWF();
            if (lwf != null) {
                // Center the animation's root movie on the instance's origin
                Point size;
                // When lwf.instanceId is negative the size stays 0x0 and the root is not moved.
                if (lwf.instanceId < 0) {
                    size = new Point();
                } else {
                    size = new Point(lwf.getWidth(lwf.instanceHandle), lwf.getHeight(lwf.instanceHandle));
                }
                // Halving the size puts the root's top-left at minus half the width and height.
                // For example, a 200x100 animation is moved to (-100, -50), so its middle sits on
                // the instance origin.
                float offsetX = -size.x / 2;
                float offsetY = -size.y / 2;
                if (lwf.instanceId >= 0) {
                    lwf.moveTo(lwf.instanceHandle, "_root", offsetX, offsetY);
                }
            }
            Rect stageRect = this.scene.getStage().getRect();
            // Placing the instance at the stage center puts the middle of the animation at the
            // middle of the stage; a 1280x720 stage gives (640, 360).
            lwfInstance.setPosition(stageRect.width() / 2.0f, stageRect.height() / 2.0f);
        }
        // The sound plays even when no instance was created.
        GameServices.getDataStore().soundManager.play(this.animationName);
        // The task is posted before the null checks, so it is scheduled even without an instance
        // or LWF. It fires after 4000 ms whether or not "done" has arrived.
        this.scene.getStage().getHandler().postDelayed(new LwfUpdateTask(this, lwfInstance, lwfData), 4000L);
        if (lwfInstance == null) {
            return;
        }
        LWF lwf = lwfInstance.getLWF();
        if (lwf == null) {
            return;
        }
        LwfCallHandler doneHandler = new LwfCallHandler(this, lwfInstance, lwfData);
        if (lwf.instanceId >= 0) {
            // Handler ids grow by one from lastHandlerId. Storing doneHandler in handlersById
            // under the new id lets the "done" event registered below be routed to it by that
            // number.
            int handlerId = lwf.lastHandlerId + 1;
            lwf.lastHandlerId = handlerId;
            lwf.handlersById.put(handlerId, doneHandler);
            lwf.addEventHandler(lwf.instanceHandle, "done", handlerId);
        }
        // Adding the child is deferred through the scene's event queue instead of being done
        // inside this callback.
        this.scene.queueEvent(new AddChildRunnable(this, lwfInstance));
    }

    public static void finishAnimationFor(AnimationLoadListener animationLoadListener, RaidBossStage.AnimationListener animationListener, LWFObject lwfInstance, LWFData lwfData) {
        animationLoadListener.finishOnce(animationListener, lwfInstance, lwfData);
    }

    public static void releaseAnimation(AnimationLoadListener animationLoadListener, LWFObject lwfInstance, LWFData lwfData) {
        animationLoadListener.removeAndDispose(lwfInstance, lwfData);
    }

    public final void finishOnce(RaidBossStage.AnimationListener animationListener, LWFObject lwfInstance, LWFData lwfData) {
        synchronized (this) {
            // The check and the set happen under the lock, so of two racing callers only the first
            // notifies the listener and queues the runnable.
            if (!this.finished) {
                this.finished = true;
                animationListener.onAnimationFinished();
                this.scene.queueEvent(new LWFLoadRunnable(this, lwfInstance, lwfData));
            }
        }
    }

    /**
     * Detaches and disposes the instance, then disposes the data; either argument may be null and
     * is then skipped.
     */
    public final void removeAndDispose(LWFObject lwfInstance, LWFData lwfData) {
        if (lwfInstance != null) {
            lwfInstance.removeFromParent();
            lwfInstance.dispose();
        }
        if (lwfData != null) {
            lwfData.dispose();
        }
    }
}
