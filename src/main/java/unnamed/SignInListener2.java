/*
 * Handles the outcome of a Google Play Games sign-in during account transfer. A failure records
 * the attempt and shows an error dialog if no one is signed in. A success records the attempt,
 * shows waiting UI and sends an accounts.accounts get_players request with the config's app id.
 * The reply goes to a GetPlayersAccountListener that wraps a GetPlayersAccountCallback.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import jp.talveren.rpgplus.GameHelper;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SignInListener2 implements GameHelper.GameHelperListener {
    public final FragmentActivity activity;
    public final AccountTransferConfig config;

    public SignInListener2(final FragmentActivity activity, AccountTransferConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onSignInFailed() {
        // The failed attempt is saved before the signed-in state is checked.
        GooglePlayHelper.saveTriedLogin(activity, false);
        // If the helper still reports a signed-in user, the failure is passed over without a
        // dialog.
        if (!GooglePlayHelper.isSignedIn()) {
            AccountLoginHelper.showErrorDialog(activity, activity.getString(ResourceIds.getString("google_account_signin_error")));
        } else {
            GameHelper.GameHelperListener.class.getSimpleName();
        }
    }

    @Override
    public void onSignInSucceeded() {
        GooglePlayHelper.saveTriedLogin(activity, true);
        WaitDialog.show(activity);
        String appId = config.getAppId();
        GetPlayersAccountCallback transferListener = new GetPlayersAccountCallback(activity, config);
        ProgressOverlay.show(activity);
        RPGPlusApplication.getServerConfig();
        // The request body is a JSON array holding only the app id.
        JSONArray params = new JSONArray();
        params.put(appId);
        // The server base URL plus the JSON gateway path, with svc naming the service and method.
        // The request object gets the same pair split into "accounts.accounts" and ".get_players".
        String getPlayersUrl = RPGPlusApplication.getServerConfig().getServerUrl() + "/index.php/json_gateway?svc=accounts.accounts.get_players";
        RpgJsonObjectRequest request = new RpgJsonObjectRequest(getPlayersUrl, "accounts.accounts", ".get_players", params);
        // Runs asynchronously, so this method returns before the server replies.
        new RequestAsyncTask<JSONObject>(request, new GetPlayersAccountListener(transferListener)).execute();
    }
}
