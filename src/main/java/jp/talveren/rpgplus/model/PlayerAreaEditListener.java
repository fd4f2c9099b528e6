package jp.talveren.rpgplus.model;

import unnamed.PlayerAreaEdit;

/**
 * Receives the outcome of a PlayerAreaEdit, either accepted or rejected.
 */
public interface PlayerAreaEditListener {
    void onAcceptEdit(PlayerAreaEdit edit);

    void onRejectEdit(PlayerAreaEdit edit);
}
