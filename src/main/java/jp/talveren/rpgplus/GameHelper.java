package jp.talveren.rpgplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Keeps a Google Play games client and drives its sign-in: connects, resolves a failed connection
 * through the activity when the result allows it, and tells the listener whether sign-in
 * succeeded. Subclasses (GooglePlayHelper) build the client and set setupDone.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "GameHelper";

    /** Request code of the resolution activity started for a failed connection. */
    public static final int RC_RESOLVE = 9001;

    public static final String PREFS_NAME = "GAMEHELPER_SHARED_PREFS";
    public static final String KEY_SIGN_IN_CANCELLATIONS = "KEY_SIGN_IN_CANCELLATIONS";

    /** Told when a sign-in attempt has ended. */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public Activity activity;
    public final Context appContext;
    /** Bit 1: games client, bit 2: plus client. */
    public final int requestedClients;
    public Games.GamesOptions gamesApiOptions = Games.GamesOptions.builder().build();
    public GoogleApiClient.Builder apiClientBuilder;
    public GoogleApiClient apiClient;
    public GameHelperListener gameHelperListener;

    public boolean setupDone;
    public boolean connecting;
    public boolean pendingResolution;
    public boolean signedIn;
    public boolean userInitiatedSignIn;
    public boolean shouldConnect = true;
    /** The last failed connection, kept until it is resolved or given up. */
    public ConnectionResult pendingConnectionResult;
    /** Automatic (not user-started) sign-ins stop once the player cancelled this many times. */
    public int maxAutoSignInAttempts = 3;

    public GameHelper(Activity activity, int clientsToUse) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.requestedClients = clientsToUse;
    }

    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    public GoogleApiClient getApiClient() {
        if (apiClient == null) {
            throw new IllegalStateException("No GoogleApiClient. Did you call setup()?");
        }
        return apiClient;
    }

    public boolean isClientConnected() {
        return apiClient != null && apiClient.isConnected();
    }

    /** Starts connecting the client unless it already is connected. */
    public void connect() {
        if (apiClient.isConnected()) {
            debugLog("Already connected.");
            succeedSignIn();
            return;
        }
        debugLog("Starting connection.");
        connecting = true;
        pendingConnectionResult = null;
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("onConnected: connected!");
        succeedSignIn();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        debugLog("onConnectionSuspended, cause=" + cause);
        signedIn = false;
        connecting = false;
        notifyListener(false);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        debugLog("onConnectionFailed: " + result);
        pendingConnectionResult = result;
        // A user-started sign-in always tries to resolve; an automatic one only while the player
        // has cancelled fewer times than allowed.
        if (userInitiatedSignIn || getSignInCancellations() < maxAutoSignInAttempts) {
            resolveConnectionResult();
        } else {
            debugLog("onConnectionFailed: not resolving, too many cancellations.");
            giveUp();
        }
    }

    /** Resolves pendingConnectionResult through the activity, or gives up when it cannot be resolved. */
    public void resolveConnectionResult() {
        if (pendingResolution) {
            debugLog("We're already expecting the result of a previous resolution.");
            return;
        }
        if (pendingConnectionResult == null) {
            return;
        }
        if (pendingConnectionResult.hasResolution() && activity != null) {
            try {
                pendingResolution = true;
                pendingConnectionResult.startResolutionForResult(activity, RC_RESOLVE);
            } catch (IntentSender.SendIntentException e) {
                pendingResolution = false;
                debugLog("SendIntentException, so connecting again.");
                connect();
            }
        } else {
            debugLog("resolveConnectionResult: result has no resolution. Giving up.");
            giveUp();
        }
    }

    /** Passes on the result of the resolution activity started by resolveConnectionResult. */
    public void handleActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_RESOLVE) {
            return;
        }
        pendingResolution = false;
        if (!connecting) {
            return;
        }
        if (responseCode == Activity.RESULT_OK) {
            debugLog("Resolution succeeded, connecting again.");
            connect();
        } else if (responseCode == Activity.RESULT_CANCELED) {
            debugLog("Resolution cancelled by the player.");
            shouldConnect = false;
            incrementSignInCancellations();
            connecting = false;
            signedIn = false;
            pendingConnectionResult = null;
            notifyListener(false);
        } else {
            debugLog("Resolution failed with response " + responseCode);
            giveUp();
        }
    }

    public void notifyListener(boolean success) {
        if (gameHelperListener != null) {
            if (success) {
                gameHelperListener.onSignInSucceeded();
            } else {
                gameHelperListener.onSignInFailed();
            }
        }
    }

    /** Disconnects when the activity stops and forgets it; does nothing before setup. */
    public void disconnectOnStop() {
        if (!setupDone) {
            return;
        }
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
        connecting = false;
        pendingResolution = false;
        activity = null;
    }

    /** Disconnects and drops the listener and activity; the helper is not used again. */
    public void shutdown() {
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
        connecting = false;
        pendingResolution = false;
        signedIn = false;
        gameHelperListener = null;
        activity = null;
    }

    public void debugLog(String message) {
        Log.d(TAG, message);
    }

    public void logWarn(String message) {
        Log.w(TAG, message);
    }

    public void logError(String message) {
        Log.e(TAG, message);
    }

    private void succeedSignIn() {
        signedIn = true;
        connecting = false;
        userInitiatedSignIn = false;
        pendingConnectionResult = null;
        shouldConnect = true;
        notifyListener(true);
    }

    private void giveUp() {
        connecting = false;
        signedIn = false;
        notifyListener(false);
    }

    private int getSignInCancellations() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_SIGN_IN_CANCELLATIONS, 0);
    }

    private void incrementSignInCancellations() {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_SIGN_IN_CANCELLATIONS, getSignInCancellations() + 1);
        editor.commit();
    }
}
