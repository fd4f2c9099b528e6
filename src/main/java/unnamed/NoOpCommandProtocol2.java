/*
 * Command protocol whose success and error callbacks both ignore the response, error code and
 * message.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class NoOpCommandProtocol2 implements CommandProtocol {

    /**
     * The issuing pop-up is accepted but not stored.
     */
    public NoOpCommandProtocol2(PopupDialog issuer) {
    }

    /**
     * Does nothing.
     */
    @Override
    public void onCommandSuccess(CommandResponse response) {
    }

    /**
     * Does nothing.
     */
    @Override
    public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
    }
}
