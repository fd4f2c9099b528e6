package jp.talveren.rpgplus.game.activities.store;

import android.view.View;

class ConstructionDeniedPopup$2
implements View.OnClickListener {
    final ConstructionDeniedPopup popup;
    
    ConstructionDeniedPopup$2(final ConstructionDeniedPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void onClick(final View v) {
        // Dismissing leads to onStop, which halts the timer and the refresh.
        this.popup.dismiss();
    }
}
