package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.game.model.animation.AnimationBody;

/**
 * Moves map objects along straight lines over time.
 * {@link #update()} interpolates the positions of all tracked movements and removes
 * the ones that have finished.
 */
public class AnimationMover {
    /**
     * Guarded by this object's lock; update is the only place that changes it while iterating.
     */
    public final List<TouchTrack> movements = new ArrayList<>();

    /**
     * New tracks wait here until the end of the next update, so adding never changes movements
     * mid-iteration.
     */
    public final List<TouchTrack> pendingAdds = new ArrayList<>();

    /**
     * Tracks are collected here and removed after the loop, which avoids changing movements while
     * iterating over it.
     */
    public final List<TouchTrack> finished = new ArrayList<>();

    /**
     * Objects whose movements are dropped on the next update.
     */
    public final List<MapCharacter2> targets = new ArrayList<>();

    public AnimationMover() {
    }

    /**
     * Add a movement this AnimationMover should take care of
     *
     * @param target   the target to move
     * @param start    the start position
     * @param end      the end position.
     * @param duration the time it should take to move from the start position to the end position in seconds.
     * @param texId    not used
     */
    public void addMovement(MapObject target, PointF start, PointF end,
                            float duration, int texId) {
        ServerClock clock = GameServices.messageCenter;

        TouchTrack trackie = new TouchTrack();
        // Holds the duration in milliseconds, not an absolute time; a 1.5 second duration gives
        // 1500.
        trackie.endTime = (long) (duration * 1000);
        trackie.startTime = clock.nowMillis();
        trackie.endPoint = end;
        trackie.startPoint = start;
        trackie.target = target;

        // Both lists are shared with update, which holds the same lock.
        synchronized (this) {
            pendingAdds.add(trackie);
            if (target.animation != null) {
                target.animation.animationParts.add(trackie);
            }
        }
    }

    /**
     * Updates the movement information for targets we are keeping track of.
     */
    public synchronized void update() {
        ServerClock clock = GameServices.messageCenter;
        long currentTime = (long) 0;

        // Go through all the tracks we know about and adjust their position according to their elapsed time.
        for (TouchTrack track : movements) {
            if (track.target instanceof WalkingAvatar) {
                currentTime = clock.nowMillis() - track.startTime;
            } else {
                // Targets other than walking avatars advance at half speed, so they take twice the
                // given duration.
                currentTime = (clock.nowMillis() - track.startTime) / 2;
            }

            // A marked target still gets positioned this update, then its track is dropped.
            if (targets.contains(track.target)) {
                finished.add(track);
            }

            // Fraction of the duration elapsed; interpolate clamps it to the endpoints.
            track.target.x = interpolate(currentTime / (float) track.endTime, track.startPoint.x, track.endPoint.x);
            track.target.y = interpolate(currentTime / (float) track.endTime, track.startPoint.y, track.endPoint.y);
            track.target.width = 24;
            track.target.height = 24;

            // Snaps to the exact end point, since the fraction rarely lands on 1.
            if (currentTime >= track.endTime) {
                // Set the animations position to be its end point, indicate that we are finished.
                track.target.x = track.endPoint.x;
                track.target.y = track.endPoint.y;
                finished.add(track);

                if (track.target instanceof MapCharacter) {
                    MapCharacter character = (MapCharacter) track.target;
                    if (!character.hidden && !character.idle && character.animation != null && "Avatar_Walk".equals(character.animation.currentAnimation)) {
                        character.wander(false);
                    }
                } else if (track.target instanceof WalkingAvatar) {
                    WalkingAvatar avatar = (WalkingAvatar) track.target;
                    avatar.detachFromMap();
                    avatar.animation.setAnimation("Avatar_Walk", Direction.SOUTH, false, false, false, new NoOpWorkDoneCallback(avatar));
                }
            }
        }

        // Removals happen before pending tracks join, so a track added during this update starts
        // moving on the next one. Marks in targets last for a single update.
        movements.removeAll(finished);
        movements.addAll(pendingAdds);
        pendingAdds.clear();
        targets.clear();
        finished.clear();
    }

    /**
     * Marks a map character so that its movements are dropped on the next update.
     *
     * @param mapCharacter map character whose movements are dropped.
     */
    public synchronized void addTarget(MapCharacter2 mapCharacter) {
        targets.add(mapCharacter);
    }

    public synchronized void clear() {
        movements.clear();
        finished.clear();
        pendingAdds.clear();
        targets.clear();
    }

    public final float interpolate(float amount, float start, float end) {
        // Amounts at or below 0 return start, and amounts at or above 1 return end.
        if (amount <= 0) {
            return start;
        } else if (amount >= 1) {
            return end;
        } else {
            return CommonUtils.scaleAndOffset(end, start, amount, start);
        }
    }
}
