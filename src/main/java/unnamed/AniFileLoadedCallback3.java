/*
 * Callback for a finished animation file load. It stores the loaded file in the AniBody's data
 * cache under the captured key. It then adds an AnimationRequest to the body's animation queue,
 * built from the captured name, direction, looping and paused flags and completion callback.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.game.activities.profile.AniFile;

public class AniFileLoadedCallback3 implements AniBody.AniBodyCallback {
    public final AniBody aniBody;
    public final String key;
    public final String name;
    public final Direction target;
    public final boolean looping;
    public final boolean paused;
    public final WorkDoneCallback workDoneCallback;

    public AniFileLoadedCallback3(AniBody aniBody, String key, String name, Direction target, boolean looping, boolean paused, WorkDoneCallback workDoneCallback) {
        this.aniBody = aniBody;
        this.key = key;
        this.name = name;
        this.target = target;
        this.looping = looping;
        this.paused = paused;
        this.workDoneCallback = workDoneCallback;
    }

    @Override
    public void onAniFileLoaded(AniFile aniFile) {
        AniBody.getDataCache(aniBody).put(key, aniFile);
        // The completion callback is not invoked here; it is handed on inside the queued request.
        aniBody.animationQueue.items.add(new AnimationRequest(aniFile, name, target, looping, paused, workDoneCallback));
    }
}
