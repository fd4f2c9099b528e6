package jp.talveren.rpgplus.model;

import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;

/**
 * Receives the outcome of an edit of a PlayerMapObject, either accepted or rejected.
 */
public interface PlayerAreaEditListener {
    void onAcceptEdit(PlayerMapObject edit);

    void onRejectEdit(PlayerMapObject edit);
}
