/*
 * Command callback with empty success and error handlers, so a command sent with it causes no
 * client-side reaction to its outcome.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.CCServerDefinedPopupActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class NoOpCommandProtocol implements CommandProtocol {
    public NoOpCommandProtocol(CCServerDefinedPopupActivity activity) {
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String code) {
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
    }
}
