package unnamed;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;

/**
 * Receives the player's Facebook profile. When rewards are to be claimed and the session the
 * request was made with is still the active one, the player's Facebook id is registered with the
 * game server for the invitation reward.
 */
public class MeRequestCallback implements Request.GraphUserCallback {
    public final FacebookReferralCCActivity activity;
    public final Session session;
    public final boolean claimRewards;

    public MeRequestCallback(FacebookReferralCCActivity activity, Session session, boolean claimRewards) {
        this.activity = activity;
        this.session = session;
        this.claimRewards = claimRewards;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (user == null || session != Session.getActiveSession()) {
            return;
        }
        if (claimRewards) {
            FacebookReferralCCActivity.registerFacebookIdFor(activity, user.getId());
        }
    }
}
