package jp.talveren.rpgplus.common.callbacks;

import jp.talveren.rpgplus.game.model.area.AreaModel;

/**
 * Receives the outcome of an area load, either the loaded model or an error code.
 */
public interface AreaLoadListener {
    public void onAreaLoadSuccess(AreaModel model);
    public void onAreaLoadFailure(int errorCode);
}
