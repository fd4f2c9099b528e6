package jp.talveren.rpgplus.game.activities.store;

import jp.talveren.uilib.text.TimerTextView;

class ConstructionDeniedPopup$7
implements TimerTextView.OnTimeUpListener {
    final ConstructionDeniedPopup popup;
    
    ConstructionDeniedPopup$7(final ConstructionDeniedPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void onTimeUp() {
        // Construction is over: stop the countdown, drop this listener so it fires only once, and
        // close the popup.
        this.popup.timerText.stopTimer();
        this.popup.timerText.setOnTimeUpListener(null);
        this.popup.dismiss();
    }
}
