/*
 * Receives the result of loading LWF animation data and, on success, registers the data with the
 * scene's LWF manager before starting texture preloading for the target object. Every failure path
 * ends in the callback's handleUnavailable with a message naming the data path. Failure paths are
 * a load error or missing data, scene or manager.
 */
package unnamed;

import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.rpgplus.common.ui.lwf.LwfLoadListener;

public final class LwfLoadCallback implements LoaderListener {

    public final LwfLoadListener callback;
    public final TextureSurfaceView scene;
    public final LWFObject target;
    public final String lwfPath;
    public final boolean playOnLoad;

    public LwfLoadCallback(LwfLoadListener callback, TextureSurfaceView scene,
            LWFObject target, String lwfPath, boolean playOnLoad) {
        this.callback = callback;
        this.scene = scene;
        this.target = target;
        this.lwfPath = lwfPath;
        this.playOnLoad = playOnLoad;
    }

    @Override
    public void onFailure(String dataPath, Object viewType, int result) {
        callback.handleUnavailable("LWF data load FAILURE for " + dataPath);
    }

    @Override
    public void onFinishLoading(String dataPath, Object viewType, Object loaded) {
        LWFData data = (LWFData) loaded;
        CommonUtils.concatStrings("LWF data load SUCCESS for ", dataPath);
        if (data == null) {
            callback.handleUnavailable("LWFData was null for " + dataPath);
        } else if (scene == null) {
            callback.handleUnavailable("Scene was null for " + dataPath);
        } else {
            LwfManager lwfMgr = scene.renderState;
            if (lwfMgr == null) {
                callback.handleUnavailable("LWFManager was null for " + dataPath);
            } else {
                // The data is added to the manager and linked back to it before preloading, so
                // LwfLoader.preloadTextures receives data already attached to the scene.
                lwfMgr.addData(data);
                data.setManager(lwfMgr);
                LwfLoader.preloadTextures(target, lwfPath, data, scene, playOnLoad, callback);
            }
        }
    }

    /**
     * Progress and start events are ignored; only the final outcome is acted on.
     */
    @Override
    public void onProgress(String dataPath, Object viewType, Integer percent) {
    }

    @Override
    public void onStartLoading(String dataPath, Object viewType) {
    }
}
