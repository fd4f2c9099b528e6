/*
 * Base activity for screens that let a player use Facebook to invite friends and claim invitation
 * rewards. It wires the Facebook SDK's UiLifecycleHelper into every activity lifecycle callback,
 * so subclasses get session handling by calling super. Sessions open through openSession with
 * either the read or the publish callback. Profile fetches, reward claims and Facebook ID
 * registration send server commands under the "invitations.invitations" service while a wait
 * dialog is shown. Static helpers build share text from the player's formatted friend ID and the
 * shared store and referral URLs.
 */
package jp.talveren.rpgplus.referral.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.FacebookDialogListener;
import unnamed.FacebookSessionCallback;
import unnamed.UiLifecycleStatusCallback;
import unnamed.FacebookStatusCallback;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.InvitationRewardProtocol;
import unnamed.ItemUtils;
import unnamed.MeRequestCallback;
import unnamed.ReferralCommandProtocol;
import unnamed.SettingsPreferences;
import unnamed.WaitDialog;

/**
 * CCActivity having support for Facebook referral.
 * 
 */
public abstract class FacebookReferralCCActivity extends CCActivity
{
    /**
     * Read permissions requested only when openSession has to start a new read request on an
     * active session that is neither opened nor closed.
     */
    public static final String[] PERMISSIONS = new String[] { "basic_info" };
    public static final String TAG = "FacebookReferralCCActivity";

    /**
     * Created in onCreate; every lifecycle override below dereferences it, so none of them may run
     * before onCreate.
     */
    public UiLifecycleHelper uiHelper;

    /**
     * The two callbacks differ only in type; openReadSession and openPublishSession pass one or
     * the other to the same openSession logic.
     */
    public final Session.StatusCallback readSessionCallback = new FacebookStatusCallback(this);
    public final Session.StatusCallback publishSessionCallback = new FacebookSessionCallback(this);

    /**
     * Static entry point that forwards to fetchFacebookProfile with the same flag.
     */
    public static void requestMeData(FacebookReferralCCActivity activity, boolean claimRewards)
    {
        activity.fetchFacebookProfile(claimRewards);
    }

    

    /**
     * Open request dialog.
     */
    public final void openRequestsDialog()
    {
        Bundle params = new Bundle();
        // The player's friend ID goes through formatNineDigitCode and is substituted into
        // facebook_post_description as the request message.
        final String friendId = ItemUtils.formatNineDigitCode(GameDataManager.INSTANCE.playerState.player.mFriendID);

        params.putString("message", String.format(getString(R.string.facebook_post_description), friendId));

        final WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(this, Session.getActiveSession(), params))
            .build();

        // Completion of the request dialog is reported to FacebookDialogListener, which holds this
        // activity.
        requestsDialog.setOnCompleteListener(new FacebookDialogListener(this));

        requestsDialog.show();
    }

    public static void openRequestsDialogFor(FacebookReferralCCActivity activity)
    {
        activity.openRequestsDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook login activity's result reach the session; without it a
        // login started from this screen would not complete.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The helper reports session changes to UiLifecycleStatusCallback, which holds this
        // activity.
        uiHelper = new UiLifecycleHelper(this, new UiLifecycleStatusCallback(this));
        uiHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    /**
     * Does nothing here; subclasses may override it to react to session changes.
     */
    public void onSessionStateChanged(Session session, SessionState state, Exception exception)
    {
    }

    /**
     * Open the request session given the current state of the Facebook session.
     * 
     * @param callback callback notified of session state changes
     */
    public final void openSession(final Session.StatusCallback callback)
    {
        final Session session = Session.getActiveSession();
        // An opened or closed session is not reopened in place; openActiveSession is called with
        // login UI allowed. Only a session in another state gets a read request using PERMISSIONS.
        if (session.isOpened() || session.isClosed())
        {
            Session.openActiveSession(this, true, callback);
        }
        else
        {
            session.openForRead(new Session.OpenRequest(this).setPermissions(
                    PERMISSIONS).setCallback(callback));
        }
    }

    /**
     * Claim rewards if they are valid only, otherwise return.
     */
    public static void claimInvitationRewardFor(FacebookReferralCCActivity activity, boolean async, String mafiaAccessCode, String facebookToken)
    {
        // Static entry point that forwards to claimInvitationReward.
        activity.claimInvitationReward(async, mafiaAccessCode, facebookToken);
    }

    public final void claimInvitationReward(boolean async, String mafiaAccessCode, String facebookToken)
    {
        SettingsPreferences settings = GameServices.getUpdateManager();
        // The stored "mafiaAccessCode" preference is compared with facebookToken, not with
        // mafiaAccessCode. With a stored value of "" a first call with token T sends the command
        // and stores T; a second call with T returns at once.
        boolean isLocalAccessCodeEquals = settings.preferences.getString("mafiaAccessCode", "")
                .equals(facebookToken);
        if (isLocalAccessCodeEquals)
        {
            return;
        }
        WaitDialog.show(this);
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(mafiaAccessCode);
        params.add(facebookToken);
        // Maps the boolean onto the Command mode constants; the initial 0 is always overwritten.
        int synchronicity = 0;
        
        if (async)
        {
            synchronicity = Command.ASYNCHRONOUS;
        }
        else
        {
            synchronicity = Command.SYNCHRONOUS;
        }
        // The weak reference keeps the pending command from holding this activity in memory; the
        // result is passed to InvitationRewardProtocol.
        new Command(new WeakReference<Activity>(this),
                "get_facebook_invitation_reward",
                "invitations.invitations",
                params,
                synchronicity,
                null,
                new InvitationRewardProtocol(this));

        // The token is saved right after the command is created, before any server reply, so a
        // later call with the same token is skipped whatever the outcome.
        settings.edit().putString("mafiaAccessCode", facebookToken).commit();
    }

    /**
     * share_message_body with the formatted ID and the store and referral URLs as HTML anchors.
     */
    public static String buildShareMessage()
    {
        final Context context = RPGPlusApplication.context;
        final GameDataManager data = GameDataManager.INSTANCE;
        final String id = ItemUtils.formatNineDigitCode(data.playerState.player.mFriendID);
        // Each URL is wrapped with the html_anchor resource before it goes into
        // share_message_body, so this text has anchor markup while buildShareMessageWithLinks
        // inserts the raw URLs.
        final CharSequence appleUrl = context.getString(R.string.html_anchor,
                data.sharedGameProperty.mAppleStoreUrl);
        final CharSequence referralUrl = context
                .getString(R.string.html_anchor, data.sharedGameProperty.mReferralUrl);
        return context.getString(R.string.share_message_body, id, appleUrl, referralUrl);
    }

    public static String buildShareMessageWithLinks()
    {
        final Context context = RPGPlusApplication.context;
        final GameDataManager data = GameDataManager.INSTANCE;
        final String id = ItemUtils.formatNineDigitCode(data.playerState.player.mFriendID);

        return context.getString(
                R.string.share_message_body,
                id,
                data.sharedGameProperty.mAppleStoreUrl,
                data.sharedGameProperty.mReferralUrl);
    }

    

    /**
     * @param facebookId Facebook ID to register to the game server.
     */
    public static void registerFacebookIdFor(FacebookReferralCCActivity activity, String facebookId)
    {
        // Static entry point that forwards to registerFacebookId.
        activity.registerFacebookId(facebookId);
    }

    public final void registerFacebookId(String facebookId)
    {
        WaitDialog.show(this);
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(facebookId);
        // Uses the Command constructor without a synchronicity or extra argument; the reply goes
        // to ReferralCommandProtocol.
        new Command(new WeakReference<Activity>(this),
                "register_facebook_id_to_get_reward",
                "invitations.invitations",
                params,
                new ReferralCommandProtocol(this));
    }

    /**
     * Request that the user log out of Facebook.
     */
    public void logout()
    {
        Session session = Session.getActiveSession();
        // A missing or unopened session is left alone; an open one is closed and its cached token
        // is cleared.
        if (session != null && session.isOpened())
        {
            session.closeAndClearTokenInformation();
        }
    }

    /**
     * Request to open a read Facebook session.
     */
    public void openReadSession()
    {
        openSession(readSessionCallback);
    }

    /**
     * Request to open a publish Facebook session.
     */
    public void openPublishSession()
    {
        openSession(publishSessionCallback);
    }

    public final void fetchFacebookProfile(final boolean claimRewards)
    {
        final Session activeSession = Session.getActiveSession();
        Request meRequest = Request.newMeRequest(activeSession,
                new MeRequestCallback(this, activeSession, claimRewards));

        // Runs the "me" request off the calling thread; MeRequestCallback receives the session it
        // was built with and the claimRewards flag.
        Request.executeBatchAsync(meRequest);
    }

}
