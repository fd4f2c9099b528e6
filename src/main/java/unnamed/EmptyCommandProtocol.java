/*
 * CommandProtocol for commands whose response is not needed. Both success and error callbacks
 * return without acting, so any failure is dropped silently.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Protocol that does nothing.
 */
public class EmptyCommandProtocol implements CommandProtocol {

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Do nothing.
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String title) {
        // Do nothing.
    }
}
