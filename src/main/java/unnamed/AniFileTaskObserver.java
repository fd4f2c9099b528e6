/*
 * Relays the outcome of storing an animation file. Either outcome hands the same AniFile to the
 * callback held by the AniFileWorkDone, so loading goes on whether or not the store worked.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.TaskObserver;
import jp.talveren.rpgplus.game.activities.profile.AniFile;

public class AniFileTaskObserver implements TaskObserver {
    public final AniFileWorkDone holder;
    public final AniFile callback;

    public AniFileTaskObserver(AniFileWorkDone aniFileWorkDone, AniFile aniFile) {
        this.holder = aniFileWorkDone;
        this.callback = aniFile;
    }

    @Override
    public void onSucceeded(String taskIdentifier) {
        CommonUtils.newStringBuilder("building animation workDone() storing ani file succeeded: ").append(this.holder.aniName).append(" ").append(this.holder.aniKind).toString();
        // Passes the AniFile given at construction; nothing is taken from taskIdentifier.
        this.holder.callback.onAniFileLoaded(this.callback);
    }

    @Override
    public void onFailed(String errorMessage) {
        CommonUtils.newStringBuilder("building animation workDone() storing ani file failed: ").append(this.holder.aniName).append("_").append(this.holder.aniKind).toString();
        // Failure is reported the same way as success, so the callback cannot tell the two apart.
        this.holder.callback.onAniFileLoaded(this.callback);
    }

}
