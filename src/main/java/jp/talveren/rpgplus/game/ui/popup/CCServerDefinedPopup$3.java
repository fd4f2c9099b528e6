package jp.talveren.rpgplus.game.ui.popup;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

class CCServerDefinedPopup$3 implements CommandProtocol {
    final CCServerDefinedPopup popup;

    CCServerDefinedPopup$3(CCServerDefinedPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandSuccess( CommandResponse response ) {

    }

    @Override
    public void onCommandError( CommandResponse response, String message, String details ) {

    }
}
