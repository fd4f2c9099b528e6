/*
 * Signs the user out of Google Play services when the sign out button is clicked. If the shared
 * GameHelper's client is connected, it may clear the Plus default account and call Games.a,
 * depending on which clients were requested. It then stops further connects and disconnects the
 * client. Afterwards, whether or not a helper existed, it tears the helper down and saves that no
 * login was tried.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import jp.talveren.rpgplus.GameHelper;
import jp.talveren.rpgplus.game.activities.MenuActivity;

/**
 * Invoked when the user clicks the sign out button.
 */
public class SignOutClickListener implements View.OnClickListener {
    public final Activity activity;

    public SignOutClickListener(MenuActivity.SignInListener signInListener, Activity menuActivity) {
        this.activity = menuActivity;
    }

    /**
     * Sign out, then record that no login was tried.
     */
    @Override
    public void onClick(View view) {
        GameHelper gameHelper = GooglePlayHelper.instance;
        if (gameHelper != null) {
            // A disconnected client only logs; the teardown and saved flag below still run.
            if (!gameHelper.apiClient.isConnected()) {
                gameHelper.debugLog("signOut: was already disconnected, ignoring.");
            } else {
                // requestedClients is a bit mask: 2 selects the Plus step and 1 the Games step. A
                // value of 3 runs both, and 0 runs neither.
                if ((gameHelper.requestedClients & 2) != 0) {
                    gameHelper.debugLog("Clearing default account on PlusClient.");
                    Plus.AccountApi.clearDefaultAccount(gameHelper.apiClient);
                }
                if ((gameHelper.requestedClients & 1) != 0) {
                    gameHelper.debugLog("Signing out from the Google API Client.");
                    Games.a(gameHelper.apiClient);
                }
                gameHelper.debugLog("Disconnecting client.");
                gameHelper.shouldConnect = false;
                gameHelper.apiClient.disconnect();
            }
        }
        GooglePlayHelper.teardown();
        // Recorded as false so the saved state matches the signed-out client.
        GooglePlayHelper.saveTriedLogin(activity, false);
    }
}
