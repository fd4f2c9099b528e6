package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;

/**
 * Reports to the listener that an area could not be loaded.
 */
public class AreaLoadFailureRunnable implements Runnable {
    public final HoodAreaLoader owner;

    public AreaLoadFailureRunnable(HoodAreaLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Always reports the generic travel-failure string, whatever caused the failure.
        AreaLoadListener mapActivity = HoodAreaLoader.getListener(owner);
        mapActivity.onAreaLoadFailure(R.string.mapview_traveling_failed_generic);
    }
}
