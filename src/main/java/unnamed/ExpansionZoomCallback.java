/*
 * When the awaited work finishes, ends the map activity's travel, switches the map controller into
 * its Expansion mode for the edge tile found by the tiled ground, and zooms the shared camera onto
 * that tile.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController.ControllerId;

/**
 * Callback that focuses the camera on the expansion tile once the work is done.
 */
public class ExpansionZoomCallback implements WorkDoneCallback {

    public final MapViewActivity mapActivity;

    public ExpansionZoomCallback(MapViewActivity mapViewActivity) {
        this.mapActivity = mapViewActivity;
    }

    @Override
    public void onWorkDone() {
        this.mapActivity.onTravelComplete();

        ExpansionOverlay expansionOverlay = TiledGround.instance.findEdgeTile(-1, -1);
        this.mapActivity.mapView.controller.transitionTo(ControllerId.Expansion, new Object[]{expansionOverlay});

        //Zoom at the expansion tile.
        RPGCamera camera = GameServices.camera;
        // The zoom center sits 168 units above the tile origin, e.g. origin (400, 900) gives (400,
        // 732); when no edge tile is found the camera receives null.
        PointF cameraCenter =
                expansionOverlay == null ? null : new PointF(expansionOverlay.originX, expansionOverlay.originY - 168);
        camera.zoomForExpansion(cameraCenter);
    }
}
