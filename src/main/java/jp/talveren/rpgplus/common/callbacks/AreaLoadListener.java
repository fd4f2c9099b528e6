package jp.talveren.rpgplus.common.callbacks;

import unnamed.AreaModel;

/**
 * Receives the outcome of an area load, either the loaded model or an error code.
 */
public interface AreaLoadListener {
    public void onAreaLoadSuccess(AreaModel model);
    public void onAreaLoadFailure(int errorCode);
}
