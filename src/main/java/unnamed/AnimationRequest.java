package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.profile.AniFile;

/**
 * An animation waiting in an AniBody's queue: its loaded data, name and (unmirrored) direction,
 * whether it loops and whether it starts playing, and the callback to run once it is applied.
 */
public class AnimationRequest {
    public final AniFile aniFile;
    public final String name;
    public final Direction direction;
    public final boolean shouldLoop;
    public final boolean shouldPlay;
    public final WorkDoneCallback callback;

    public AnimationRequest(AniFile aniFile, String name, Direction direction, boolean shouldLoop, boolean shouldPlay,
            WorkDoneCallback callback) {
        this.aniFile = aniFile;
        this.name = name;
        this.direction = direction;
        this.shouldLoop = shouldLoop;
        this.shouldPlay = shouldPlay;
        this.callback = callback;
    }
}
