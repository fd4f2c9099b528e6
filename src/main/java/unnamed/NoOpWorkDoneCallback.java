/*
 * A WorkDoneCallback that drops its WalkingAvatar argument and does nothing when work finishes.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class NoOpWorkDoneCallback implements WorkDoneCallback {

    public NoOpWorkDoneCallback(WalkingAvatar avatar) {}

    @Override
    public void onWorkDone() {
    }

}
