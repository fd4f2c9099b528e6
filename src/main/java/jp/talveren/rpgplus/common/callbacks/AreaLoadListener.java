/*
 * Callback pair reporting a loaded area scene or a failure code.
 */
package jp.talveren.rpgplus.common.callbacks;

import unnamed.AreaScene;

public interface AreaLoadListener {
    public void onAreaLoadSuccess(AreaScene model);
    public void onAreaLoadFailure(int errorCode);
}
