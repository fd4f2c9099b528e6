/*
 * Command callback for startup. A failed command is forwarded to MapStartupController's
 * login-failure relay. On success, it reports progress 60 and then passes the response to
 * handleGoogleLogin.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class CommandResultHandler implements CommandProtocol {
    public final MapStartupController callbackOwner;

    public CommandResultHandler(MapStartupController parent) {
        callbackOwner = parent;
    }

    @Override
    public void onCommandError(CommandResponse errorResponse, String errorMessage, String errorDetail) {
        MapStartupController.relayLoginFailure(callbackOwner, errorResponse, errorMessage, errorDetail);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // This progress value goes out before the response is handled.
        MapStartupController.relayProgress(callbackOwner, 60);
        MapStartupController.handleGoogleLogin(callbackOwner, response);
    }
}
