package jp.talveren.rpgplus.game.activities.store;

import jp.talveren.rpgplus.model.LocalPlayerBuilding;

// Refreshes the progress bar and the gold cost once a second.
class ConstructionDeniedPopup$1
implements Runnable {
    final ConstructionDeniedPopup popup;
    
    /**
     * The popup owns the handler, the views and the building this task reads.
     */
    ConstructionDeniedPopup$1(final ConstructionDeniedPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void run() {
        // Dropping any pending copy first keeps a single refresh chain even if show() posted
        // again.
        this.popup.handler.removeCallbacks(this.popup.updateTask);
        final LocalPlayerBuilding mLocalPlayerBuilding = this.popup.mapPlayerBuilding.mLocalPlayerBuilding;
        // Progress is elapsed seconds: total minus remaining, e.g. 5400 - 1800 = 3600.
        this.popup.progressBar.setProgress((int)(this.popup.mTimeToCompleteBuildingSeconds - mLocalPlayerBuilding.timeUntilCompletion()));
        this.popup.instantGoldText.setText(String.valueOf(this.popup.getInstantConstructionGoldCost()));
        this.popup.handler.postDelayed(this.popup.updateTask, 1000L);
    }
}
