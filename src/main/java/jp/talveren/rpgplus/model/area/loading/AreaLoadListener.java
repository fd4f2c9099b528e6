package jp.talveren.rpgplus.model.area.loading;

import jp.talveren.rpgplus.game.model.area.AreaModel;

/**
 * Reports an area load with the loaded AreaModel, or else an integer error code.
 */
public interface AreaLoadListener {
    void onAreaLoadSuccess(AreaModel area);

    void onAreaLoadFailure(int errorCode);
}
