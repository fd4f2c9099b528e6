/*
 * Handles the loading of a raid-boss LWF animation. On success, onCreated centers the object on
 * the stage, plays the given sound, queues adding the object to the scene, and ends the animation
 * on the LWF "done" event or after a 4-second timer, whichever comes first. finish is synchronized
 * and guarded by the finished flag, so the listener is notified and the object and its data are
 * disposed at most once. If loading fails, onUnavailable only notifies the listener.
 */
package jp.talveren.rpgplus.game.activities.raidboss.graphics;

import android.graphics.Point;
import android.graphics.Rect;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.lwf.LWF;
import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.graphics.lwf.LwfLoadListener;

/**
 * A listener that positions the LWF object in the center of the stage when creating.
 */
public class RaidBossLwfLoadListener extends LwfLoadListener {
    public static final String TAG = RaidBossLwfLoadListener.class.getSimpleName();
    final Scene scene;
    final RaidBossView.AnimationListener listener;
    private final String soundPath;
    /**
     * Set by the first call to finish, whether it comes from the timer or the "done" event; later
     * calls do nothing.
     */
    private volatile boolean finished = false;

    public RaidBossLwfLoadListener(Scene scene, String soundPath, RaidBossView.AnimationListener listener) {
        this.scene = scene;
        this.soundPath = soundPath;
        this.listener = listener;
    }

    @Override
    public void onUnavailable() {
        // This happens if the animation cannot be loaded for some reason, which means we're done
        // with the animation at this point.
        listener.onAnimationFinished();
    }

    @Override
    public void onCreated(final LWFObject lwfObject, final LWFData lwfData) {
        positionObject(lwfObject);
        // The sound starts when the object is created, before the queued task adds it to the
        // scene.
        Game.device().play(soundPath);
        // If the end animation event doesn't come, end the animation after 4 seconds.
        scene.getStage().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(listener, lwfObject, lwfData);
            }
        }, 4000);
        // This path and the delayed timer both call finish, which the finished flag keeps to a
        // single run.
        LWF raidBossDeath = lwfObject.getLWF();
        raidBossDeath.addEventHandler("done", new LWF.Handler() {
            @Override
            public void call() {
                finish(listener, lwfObject, lwfData);
            }
        });
        // The add is queued on the scene instead of being done here.
        scene.queueEvent(new Runnable() {
            @Override
            public void run() {
                scene.addChild(lwfObject);
            }
        });
    }

    private void positionObject(LWFObject lwfObject) {
        LWF lwf = lwfObject.getLWF();
        if (null != lwf) {
            Point size = lwf.getSize();
            // Shifts the root movie by half its size so the object's origin is its center; for
            // example, 400x300 puts the root at (-200, -150).
            lwf.moveTo("_root", -size.x / 2, -size.y / 2);
        }
        Rect bounds = scene.getStage().getRect();
        // Places that center in the middle of the stage; a 1080x1920 stage gives (540, 960).
        lwfObject.setPosition(bounds.width() / 2f, bounds.height() / 2f);
    }

    synchronized final void finish(RaidBossView.AnimationListener listener, final LWFObject lwfObject, final LWFData lwfData) {
        if (!finished) {
            finished = true;
            // The listener runs on whichever thread calls finish, and disposal is queued on the
            // scene afterwards.
            listener.onAnimationFinished();

            scene.queueEvent(new Runnable() {
                @Override
                public void run() {
                    disposeObject(lwfObject, lwfData);
                }
            });
        }

    }

    final void disposeObject(LWFObject lwfObject, LWFData lwfData) {
        // Detaches the object from the scene before releasing the object and then its data.
        lwfObject.removeFromParent();
        lwfObject.dispose();
        lwfData.dispose();
    }
}
