/*
 * Handles the server reply that carries the privacy policy, terms and user data permission URLs
 * with a policy version. A newer version than the one stored is saved to preferences and the
 * initial popup flag is reset. The map activity is then told the policy has loaded. Failures log
 * an error and show the startup controller's server error.
 */
package unnamed;

import android.content.SharedPreferences;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyListener implements GenericListener {
    public final MapViewActivity activity;
    public final RpgJsonObjectRequest request;

    public PrivacyPolicyListener(MapViewActivity activity, RpgJsonObjectRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onFailure(String errorMessage) {
        PrivacyPolicyListener.class.getSimpleName();
        new StringBuilder().append("login.onFailure() for ").append(this.request.getUri());
        // The logged message is the same server time text that ServerTimeConfigListener uses.
        ServerLogger.logError("", "Failed to get Server Time");

        MapViewActivity.getStartupController(this.activity).showServerError();
    }

    @Override
    public void onSuccess(Object ob) {
        // The unchecked cast assumes the request delivers a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject response = (JSONObject) ob;
        try {
            // A null response takes the same path as a network failure and shows the server error.
            if (response == null) {
                onFailure(null);
            } else {
                // getString and getInt throw JSONException when a key is missing, which skips both
                // the preference update and onPrivacyPolicyLoaded.
                String ppolicy = response.getString("privacy_policy_url");
                String tos = response.getString("terms_n_condition_url");
                String userDataPermission = response.getString("user_data_permission_url");
                int updatedVersion = response.getInt("privacy_term_policy_version");
                SettingsPreferences prefs = GameServices.getUpdateManager();
                // Compared with the stored version, which defaults to 0 when none is stored. If 3
                // is stored and the server sends 4, everything is rewritten. If the server sends
                // 3, nothing changes.
                if (updatedVersion > prefs.preferences.getInt("policyTermVersion", 0)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("policyTermVersion", updatedVersion);
                    // Clearing "initialPopUpShownsss" together with the version means the new
                    // policy version is treated as not yet shown.
                    editor.putBoolean("initialPopUpShownsss", false);
                    editor.putString("ppolicyUrl", ppolicy);
                    editor.putString("tosUrl", tos);
                    editor.putString("userDataUrl", userDataPermission);
                    // commit writes the preferences synchronously, so the new values are stored
                    // before onPrivacyPolicyLoaded runs.
                    editor.commit();
                }
                // Called whether or not the version was newer, so loading continues on every
                // successful parse.
                MapViewActivity.onPrivacyPolicyLoaded(this.activity);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }


}
