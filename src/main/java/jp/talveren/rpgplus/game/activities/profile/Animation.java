/*
 * Holds the parts of one animation request in public fields set once by the constructor: the
 * AniFile, an action name, a Direction, repeat and start flags, and a WorkDoneCallback. The class
 * has no behaviour of its own.
 */
package jp.talveren.rpgplus.game.activities.profile;

import unnamed.Direction;
import jp.talveren.rpgplus.util.WorkDoneCallback;

/**
 * Provides the basic elements of an animation and basic support for repeating
 * an animation.
 */
public class Animation {
    public AniFile mAniFile;
    public String mAction;
    public Direction mDirection;
    public boolean mRepeat;
    public boolean mStartAnimation;
    public WorkDoneCallback mWorkDoneCallback;

    public Animation(AniFile aniFile, String action, Direction direction, boolean repeat,
            boolean startAnimation, WorkDoneCallback workDoneCallback) {
        mAniFile = aniFile;
        mAction = action;
        mDirection = direction;
        mRepeat = repeat;
        mStartAnimation = startAnimation;
        mWorkDoneCallback = workDoneCallback;
    }
}
