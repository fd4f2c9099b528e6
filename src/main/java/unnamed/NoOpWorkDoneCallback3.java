/*
 * Work-done callback that does nothing when notified. The renderer argument is not kept.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class NoOpWorkDoneCallback3 implements WorkDoneCallback {
    public NoOpWorkDoneCallback3(AvatarRenderer renderer) {
    }

    @Override
    public void onWorkDone() {
        //Do Nothing
    }
}
