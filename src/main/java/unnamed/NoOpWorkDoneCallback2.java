/*
 * Provides a WorkDoneCallback whose constructor ignores its MapCharacter argument and keeps no
 * state at all.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

/**
 * A WorkDoneCallback that does nothing.
 */
public class NoOpWorkDoneCallback2 implements WorkDoneCallback {

    public NoOpWorkDoneCallback2(MapCharacter target){
    }

    @Override
    public void onWorkDone() {}
}
