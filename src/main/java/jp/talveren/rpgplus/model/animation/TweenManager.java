/*
 * Moves map objects' display positions in a straight line from an origin to a destination over a
 * set time. moveObject stages a new tween. Each update call advances every active tween from the
 * game clock, snaps finished tweens to their destination and calls the object's stop callback.
 * Only after that does it merge the staged tweens in. update, removeTweens and removeAllTweens are
 * synchronized on the manager, as is the staging block in moveObject.
 */
package jp.talveren.rpgplus.model.animation;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCAvatar;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCPerson;

/**
 *
 * Handles character tweening.
 */
public class TweenManager {

    private final List<Tween> tweens = new ArrayList<Tween>();
    /**
     * Staged tweens wait here, so a moveObject call made on the same thread during the loop, such
     * as from a stop callback, does not change the list being iterated.
     */
    private final List<Tween> addedTweens = new ArrayList<Tween>();
    private final List<Tween> finishedTweens = new ArrayList<Tween>();
    private final List<CCPerson> personsToRemove = new ArrayList<CCPerson>();

    public synchronized void update() {
        long t;

        for (Tween tween : tweens) {
            // Avatars use the real elapsed time and other objects use half of it. With a 1000 ms
            // target, 500 ms after the start an avatar is at z 0.5 and a character is at 0.25.
            if (tween.mMapObject instanceof CCAvatar) {
                t = Game.time().getCurrentTimeInMillis() - tween.mStart;
            } else {
                t = (Game.time().getCurrentTimeInMillis() - tween.mStart) / 2;
            }
            // A person marked by removeTweens has its active tweens dropped at the end of this
            // pass. The mark is cleared below, so tweens still staged in addedTweens are kept.
            if (personsToRemove.contains(tween.mMapObject)) {
                finishedTweens.add(tween);
            }

            tween.mMapObject.mDisplayIsoX = interpolate((float) t / tween.mTarget, tween.mOrigin.x, tween.mDestination.x);
            tween.mMapObject.mDisplayIsoY = interpolate((float) t / tween.mTarget, tween.mOrigin.y, tween.mDestination.y);
            tween.mMapObject.mDisplayIsoWidth = 24.0F;
            tween.mMapObject.mDisplayIsoLength = 24.0F;

            // A zero duration gives a target of 0, so the first update with non-negative elapsed
            // time snaps the object to its destination, overwriting the NaN that 0/0 gives above.
            if (t >= tween.mTarget) {
                tween.mMapObject.mDisplayIsoX = tween.mDestination.x;
                tween.mMapObject.mDisplayIsoY = tween.mDestination.y;

                finishedTweens.add(tween);

                if (tween.mMapObject instanceof CCCharacter) {
                    ((CCCharacter) tween.mMapObject).animationDidStop();
                } else if (tween.mMapObject instanceof CCAvatar) {
                    ((CCAvatar) tween.mMapObject).animationDidStop();
                }
            }
        }

        tweens.removeAll(finishedTweens);
        tweens.addAll(addedTweens);

        addedTweens.clear();
        personsToRemove.clear();
        finishedTweens.clear();
    }

    /**
     * Queues a tween that moves the object from origin to destination.
     * 
     * @param mapObject the object to move
     * @param origin the start position
     * @param destination the end position
     * @param duration the duration in seconds
     * @param easing ignored; no easing is applied
     */
    public void moveObject(CCMapObject mapObject, PointF origin, PointF destination, float duration, int easing) {
        Tween tween = new Tween();
        // Converts seconds to milliseconds, truncated: 1.5 becomes 1500.
        tween.mTarget = (long) (duration * 1000);
        tween.mStart = Game.time().getCurrentTimeInMillis();
        tween.mDestination = destination;
        tween.mOrigin = origin;
        tween.mEasing = 0;
        tween.mMapObject = mapObject;

        synchronized (this) {
            addedTweens.add(tween);

            if (mapObject.mAnimationBody != null) {
                mapObject.mAnimationBody.mTweens.add(tween);
            }
        }
    }

    public synchronized void removeTweens(CCPerson avatar) {
        personsToRemove.add(avatar);
    }

    /**
     * Drops active, staged and finished tweens without snapping objects to their destinations or
     * calling any stop callback.
     */
    public synchronized void removeAllTweens() {
        tweens.clear();
        finishedTweens.clear();
        addedTweens.clear();
        personsToRemove.clear();
    }

    /**
     * Clamps z to the range 0 to 1 before blending. z 0.25 between 10 and 50 gives 10 + 40 * 0.25
     * = 20, and z 1.3 gives 50.
     */
    private float interpolate(float z, float min, float max) {
        if (z <= 0) {
            return min;
        } else if (z >= 1) {
            return max;
        } else {
            return min + (max - min) * z;
        }
    }
}
