/*
 * Session status listener for the referral screen: whenever the session reports it is open, it
 * asks the activity to request the user's profile data with false; other states and any exception
 * are ignored.
 */
package unnamed;

import com.facebook.Session;
import com.facebook.SessionState;

import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;

public class FacebookStatusCallback implements Session.StatusCallback {
    public final FacebookReferralCCActivity activity;

    public FacebookStatusCallback(FacebookReferralCCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
            FacebookReferralCCActivity.requestMeData(activity, false);
        }
    }
}
