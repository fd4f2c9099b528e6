package jp.talveren.rpgplus.common.accounttransfer.command;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.Player;

/**
 * Gives the players id and name for a device ( multiple players can be linked to a device )
 */
public final class GetPlayersAccountCommand {

    /**
     * Defines the callback structure for clients of GetPlayersAccountCommand.  Callbacks will indicate success and failure:
     * the argument holds the players linked to the device.
     */
    public static abstract class Protocol extends AccountTransferCommandProtocol {
        /**
         * Receives a list built fresh for each response, which is empty when the server returns no
         * players.
         */
        public abstract void onSuccess(ArrayList<Player> newPlayers);
    }    
}
