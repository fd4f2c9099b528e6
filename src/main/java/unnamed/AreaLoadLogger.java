/*
 * Implements AreaLoadListener with no behaviour: the constructor ignores its MapDownloadService,
 * and both load callbacks return at once.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;
import jp.talveren.rpgplus.game.services.MapDownloadService;

public class AreaLoadLogger implements AreaLoadListener {
    public AreaLoadLogger(MapDownloadService mapDownloadService) {

    }

    @Override
    public void onAreaLoadFailure(int lastRequestedAreaId) {
        // Nothing to do
    }

    @Override
    public void onAreaLoadSuccess(AreaScene area) {
        // Nothing to do
    }
}
