/*
 * Keeps one process-wide Google Play Games helper in a static field and wraps its lifecycle in
 * static calls. setup builds the helper and its API client, stop and teardown release it, and the
 * sign-in, achievement and activity-result calls forward to it. Sign-in results reach the caller
 * through one static proxy listener, which first writes the player id and a provider name into the
 * application's account-transfer config. Until setup has created an instance, each forwarding call
 * returns quietly or logs an error. Whether a login was tried is kept in shared preferences.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.GameHelper;
import jp.talveren.rpgplus.GameHelper.GameHelperListener;
import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Static holder of a single Google Play Games helper, used for sign-in, achievements and
 * account transfer.
 */
public class GooglePlayHelper extends RPGGameHelper {

    public final static String TAG = "jx";

    public static int REQUEST_ACHIEVEMENTS = 1001;

    /**
     * Fixed listener handed to the helper: callers swap its delegate instead of replacing the
     * helper's listener, and it holds the helper weakly so a torn-down instance can still be
     * collected.
     */
    private static class HelperListenerProxy implements GameHelperListener {

        /**
         * Replaced on every setup; while it is null, results are only logged.
         */
        public GameHelperListener delegate = null;
        public WeakReference<GooglePlayHelper> helperRef;

        public void setHelper(GooglePlayHelper helper) {
            helperRef = new WeakReference<GooglePlayHelper>(helper);
        }

        @Override
        public void onSignInFailed() {
            if (delegate != null) {
                delegate.onSignInFailed();
            } else {
                ServerLogger.logError(TAG, "GameHelperListener listener is null onSignInFailed");
            }
        }

        /**
         * Success counts only if the helper is still reachable and its client is connected;
         * otherwise the transfer config is cleared to empty strings and the delegate receives
         * onSignInFailed instead.
         */
        @Override
        public void onSignInSucceeded() {
            GooglePlayAccountTransferConfig config = RPGPlusApplication.getInstance().googlePlayTransferConfig;
            GooglePlayHelper helper = helperRef == null ? null : helperRef.get();
            if (helper != null && helper.isClientConnected()) {
                String providerId = Games.Players.getCurrentPlayerId(helper.getApiClient());
                String providerName = Games.a(helper.getApiClient(), true).B();
                CommonUtils.newBuilderStrings("providerName: ", providerName);
                config.providerId = providerId;
                config.providerName = providerName;
                if (delegate != null) {
                    delegate.onSignInSucceeded();
                } else {
                    ServerLogger.logError(TAG, "GameHelperListener listener is null onSignInSucceeded");
                }
            } else {
                config.providerId = "";
                config.providerName = "";
                if (delegate != null) {
                    delegate.onSignInFailed();
                } else {
                    ServerLogger.logError(TAG, "GameHelperListener listener is null onSignInSucceeded when gameHelper is null");
                }
            }
        }
    };

    /**
     * Single shared proxy whose delegate and helper reference are overwritten by each setup call.
     */
    public final static HelperListenerProxy listener = new HelperListenerProxy();

    public static GooglePlayHelper instance;

    public GooglePlayHelper(Activity activity, int clientsToUse) {
        super(activity, clientsToUse);
    }

    /**
     * True only when an instance exists, Play Services report success for this context and the
     * application has transfer enabled; beginUserInitiatedSignIn uses the same gate.
     */
    public static boolean isAvailableForTransfer(Context context) {
        if (instance == null) {
            return false;
        }
        boolean googlePlayServicesAvailable = instance.isGooglePlayAvailable(context);
        boolean transferEnabled = RPGPlusApplication.getInstance().googlePlayTransferEnabled;
        return transferEnabled && googlePlayServicesAvailable;
    }

    /**
     * Setup GooglePlayServices, use listener to be called back when connection finishes.
     *
     * @param activity The currently active {@link Activity}
     * @param listener Listener notified of the sign-in result
     */
    public static void setup(Activity activity, GameHelperListener listener) {
        // The delegate is replaced first, then any existing instance is shut down and dropped, so
        // only one helper exists at a time.
        GooglePlayHelper.listener.delegate = listener;
        if (GooglePlayHelper.instance != null) {
            teardown();
        }

        instance = new GooglePlayHelper(activity, 1);

        GooglePlayHelper.listener.setHelper(GooglePlayHelper.instance);
        // Everything below is skipped when Play Services are unavailable, leaving the new instance
        // without the proxy listener or an API client built here.
        if (instance.isGooglePlayAvailable(activity)) {
            GameHelper helper = instance;
            HelperListenerProxy proxy = GooglePlayHelper.listener;
            if (helper.setupDone) {
                helper.logError("GameHelper: you cannot call GameHelper.setup() more than once!");
                throw new IllegalStateException("GameHelper: you cannot call GameHelper.setup() more than once!");
            }
            helper.gameHelperListener = proxy;
            helper.debugLog(CommonUtils.newStringBuilder("Setup: requested clients: ").append(helper.requestedClients).toString());
            // A builder is made here only if none was prepared; either way it is built once and
            // then cleared, and setupDone marks the helper ready for disconnectOnStop and the
            // other operations.
            if (helper.apiClientBuilder == null) {
                if (helper.setupDone) {
                    helper.logError("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
                    throw new IllegalStateException("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
                }
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(helper.activity);
                PlaybackStateCompatApi21.checkNotNull(helper, "Must provide a connected listener");
                builder.q.add(helper);
                PlaybackStateCompatApi21.checkNotNull(helper, "Must provide a connection failed listener");
                builder.r.add(helper);
                // bit 1: games client, bit 2: plus client
                if ((helper.requestedClients & 1) != 0) {
                    builder.addApi(Games.API, helper.gamesApiOptions);
                    builder.addScope(Games.SCOPE_GAMES);
                }
                if ((helper.requestedClients & 2) != 0) {
                    builder.addApi(Plus.API);
                    builder.addScope(Plus.SCOPE_PLUS_LOGIN);
                }
                helper.apiClientBuilder = builder;
            }
            helper.apiClient = helper.apiClientBuilder.build();
            helper.apiClientBuilder = null;
            helper.setupDone = true;
            instance.maxAutoSignInAttempts = 1;
        }
    }

    /**
     * Any status other than SUCCESS, such as a missing or outdated install, counts as unavailable.
     */
    public static boolean isGooglePlayAvailable(Context context) {
        int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        CommonUtils.concatInt("googlePlayServicesAvailable = ", googlePlayServicesAvailable);
        return googlePlayServicesAvailable == ConnectionResult.SUCCESS;
    }

    /**
     * Disconnects when the host stops; IllegalStateException and NullPointerException thrown by
     * the disconnect are swallowed, so callers need no checks of their own.
     */
    public static void stop() {
        try {
            if (instance != null) {
                instance.disconnectOnStop();
            }
        } catch (IllegalStateException e) {
            // ignored
        } catch (NullPointerException e) {
            // ignored
        }
    }

    public static boolean isSignedIn() {
        return instance != null && instance.signedIn;
    }

    /**
     * Stored with apply, so the write is asynchronous; hasTriedLogin reads the same file and key
     * and returns defaultValue when the key was never written.
     */
    public static void saveTriedLogin(Context context, boolean triedLogin) {
        SharedPreferences preferences = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs",
                PrefKeys.getSdkVersion());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("jp.talveren.rpgplus.triedGooglePlayLogin", triedLogin);
        editor.apply();
    }

    public static boolean hasTriedLogin(Context context, boolean defaultValue) {
        SharedPreferences preferences = context
                .getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());
        return preferences.getBoolean("jp.talveren.rpgplus.triedGooglePlayLogin", defaultValue);
    }

    /**
     * Does nothing until setup has finished; after that it disconnects a connected client, clears
     * the connecting and pending-resolution flags, and drops the activity so it is not retained
     * after stop.
     */
    @Override
    public void disconnectOnStop() {
        if (setupDone) {
            debugLog("onStop");
            if (!setupDone) {
                String error = new StringBuilder().append("GameHelper error: Operation attempted without setup: ")
                        .append("onStop")
                        .append(". The setup() method must be called before attempting any other operation.").toString();
                logError(error);
                throw new IllegalStateException(error);
            }
            if (apiClient.isConnected()) {
                debugLog("Disconnecting client due to onStop");
                apiClient.disconnect();
            } else {
                debugLog("Client already disconnected when we got onStop.");
            }
            connecting = false;
            pendingResolution = false;
            activity = null;
        }
    }

    /**
     * Skipped silently when there is no instance or its client is not connected; an unlock
     * requested then is not queued here.
     */
    public static void unlockAchievement(String achievementId) {
        if (instance != null && instance.isClientConnected()) {
            Games.Achievements.unlock(instance.getApiClient(), achievementId);
        }
    }

    /**
     * NullPointerExceptions from shutdown are ignored, and the static field is cleared either way,
     * so a later setup starts fresh.
     */
    public static void teardown() {
        if (instance != null) {
            try {
                instance.shutdown();
            } catch(NullPointerException e) {
                // ignored
            }
            instance = null;
        }
    }

    public static void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (instance != null) {
            instance.handleActivityResult(requestCode, responseCode, data);
        }
    }

    /**
     * Starts a user-initiated sign-in, or shows the Google Play Services error dialog
     * when the services are not available.
     *
     * @param activity The activity that is currently in the foreground.
     */
    public static void beginUserInitiatedSignIn(Activity activity) {
        // Failing the availability-and-transfer gate shows the Play Services error dialog for the
        // current status, or a fallback dialog when the library offers none.
        if (instance != null) {
            if (isAvailableForTransfer(activity)) {
                GameHelper helper = instance;
                helper.debugLog("beginUserInitiatedSignIn: resetting attempt count.");
                // Clears the stored sign-in cancellation count before a user-started attempt.
                SharedPreferences.Editor editor = helper.appContext.getSharedPreferences("GAMEHELPER_SHARED_PREFS", Context.MODE_PRIVATE).edit();
                editor.putInt("KEY_SIGN_IN_CANCELLATIONS", 0);
                editor.commit();
                // Marked signed-out before the client is checked; a client that is already
                // connected reports success straight to the listener.
                helper.signedIn = false;
                if (helper.apiClient.isConnected()) {
                    helper.logWarn("beginUserInitiatedSignIn() called when already connected. Calling listener directly to notify of success.");
                    helper.notifyListener(true);
                } else if (helper.connecting) {
                    helper.logWarn("beginUserInitiatedSignIn() called when already connecting. Be patient! You can only call this method after you get an onSignInSucceeded() or onSignInFailed() callback. Suggestion: disable the sign-in button on startup and also when it's clicked, and re-enable when you get the callback.");
                } else {
                    helper.debugLog("Starting USER-INITIATED sign-in flow.");
                    helper.userInitiatedSignIn = true;
                    // A stored connection result is resolved instead of reconnecting, which
                    // continues the earlier sign-in flow.
                    if (helper.pendingConnectionResult != null) {
                        helper.debugLog("beginUserInitiatedSignIn: continuing pending sign-in flow.");
                        helper.connecting = true;
                        helper.resolveConnectionResult();
                    } else {
                        helper.debugLog("beginUserInitiatedSignIn: starting new sign-in flow.");
                        helper.connecting = true;
                        helper.connect();
                    }
                }
                // Reapplies the one-attempt auto sign-in limit after every user-started attempt
                // that passed the gate.
                instance.setMaxAutoSignInAttempts(1);
            } else {
                int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode,
                        activity, 689, null);
                if (errorDialog != null) {
                    errorDialog.show();
                } else {
                    new ShowDialogBuilder(activity).showDialog();
                }
            }
        } else {
            ServerLogger
                    .logError(TAG, "RPGGPGSGameHelper.instance is null when attempting to log in.");
        }
    }
}
