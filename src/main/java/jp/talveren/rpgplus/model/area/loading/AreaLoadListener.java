package jp.talveren.rpgplus.model.area.loading;

import unnamed.AreaData;

/**
 * Reports an area load with the loaded AreaData, or else an integer error code.
 */
public interface AreaLoadListener {
    void onAreaLoadSuccess(AreaData area);

    void onAreaLoadFailure(int errorCode);
}
