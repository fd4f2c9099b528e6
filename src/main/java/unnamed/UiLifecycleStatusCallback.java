package unnamed;

import com.facebook.Session;
import com.facebook.SessionState;

import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;

/**
 * The session callback of the activity's UiLifecycleHelper: every session state change is passed
 * on to the activity's onSessionStateChanged.
 */
public class UiLifecycleStatusCallback implements Session.StatusCallback {
    public final FacebookReferralCCActivity activity;

    public UiLifecycleStatusCallback(FacebookReferralCCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        activity.onSessionStateChanged(session, state, exception);
    }
}
