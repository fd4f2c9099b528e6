/*
 * Callback pair receiving the selection overlay when an area edit is accepted or rejected.
 */
package jp.talveren.rpgplus.common.callbacks;

import unnamed.MapSelectionOverlay;

public interface PlayerAreaEditListener {
    public void onAcceptEdit(MapSelectionOverlay overlay);

    public void onRejectEdit(MapSelectionOverlay overlay);
}
