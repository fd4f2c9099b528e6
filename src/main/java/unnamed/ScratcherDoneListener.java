/*
 * Handles a ScratchableImageView done event by passing the activity given at construction to the
 * static ScratcherMainActivity.revealFromActivity; the DoneEvent itself is not read.
 */
package unnamed;

import jp.talveren.rpgplus.common.activity.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.common.ui.ScratchableImageView;

public class ScratcherDoneListener implements ScratchableImageView.DoneListener {
    public final ScratcherMainActivity activity;

    public ScratcherDoneListener(ScratcherMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleDoneEvent(ScratchableImageView.DoneEvent event) {
        ScratcherMainActivity.revealFromActivity(this.activity);
    }
}
