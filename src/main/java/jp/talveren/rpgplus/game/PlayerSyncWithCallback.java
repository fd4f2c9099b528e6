/*
 * Sends the same player sync as its parent but hands the reply, success or error, to a supplied
 * CommandProtocol instead of handling it.
 */
package jp.talveren.rpgplus.game;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class PlayerSyncWithCallback extends PlayerSyncCommand {

    private final CommandProtocol protocol;

    public PlayerSyncWithCallback(CommandProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorClass) {
        protocol.onCommandError(response, errorMessage, errorClass);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // None of the parent's state updates run for this reply.
        protocol.onCommandSuccess(response);
    }
}
