/*
 * A session status callback that opens the referral activity's requests dialog once a Facebook
 * session reports it is open; other states and any exception are ignored.
 */
package unnamed;

import com.facebook.Session;
import com.facebook.SessionState;

import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;

public class FacebookSessionCallback implements Session.StatusCallback {
    public final FacebookReferralCCActivity activity;

    public FacebookSessionCallback(FacebookReferralCCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        if (session.isOpened()) {
            FacebookReferralCCActivity.openRequestsDialogFor(activity);
        }
    }
}
