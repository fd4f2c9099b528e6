/*
 * When the scratchable image reports it is done, finishes the scratch on the held activity through
 * the static doFinishScratch; the event's contents are not read.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.game.ui.widget.ScratchableImageView;

public class ScratcherDoneListener2 implements ScratchableImageView.DoneListener {

    public final ScratcherMainActivity activity;

    public ScratcherDoneListener2(ScratcherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleDoneEvent(ScratchableImageView.DoneEvent doneEvent) {
        ScratcherMainActivity.doFinishScratch(activity);
    }
}
