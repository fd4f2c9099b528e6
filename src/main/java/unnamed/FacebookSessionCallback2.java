/*
 * Adapts a Facebook Session.StatusCallback to the referral activity: every session status change
 * is forwarded, with its session, state and any exception, to the activity's
 * onSessionStateChanged.
 */
package unnamed;

import com.facebook.Session;
import com.facebook.SessionState;

import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;

public class FacebookSessionCallback2 implements Session.StatusCallback {
    public final FacebookReferralCCActivity activity;

    public FacebookSessionCallback2(FacebookReferralCCActivity facebookReferralCCActivity) {
        this.activity = facebookReferralCCActivity;
    }

    @Override
    public void call(Session callSession, SessionState state, Exception exception) {
        this.activity.onSessionStateChanged(callSession, state, exception);
    }
}
