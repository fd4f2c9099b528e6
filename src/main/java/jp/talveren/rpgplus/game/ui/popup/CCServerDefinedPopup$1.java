package jp.talveren.rpgplus.game.ui.popup;

import android.view.View;

class CCServerDefinedPopup$1 implements View.OnClickListener {
    final CCServerDefinedPopup popup;

    CCServerDefinedPopup$1(CCServerDefinedPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.acknowledgePopup("view");
        this.popup.dismiss();
    }
}
