package unnamed;

import android.view.View;

import com.facebook.Session;

import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;
import jp.talveren.rpgplus.referral.activities.ReferralConfirmActivity;

/**
 * Facebook button of the referral confirmation: with an open session the profile is fetched and the invitation
 * rewards are claimed; otherwise a read session is opened first.
 */
public class FacebookClickListener implements View.OnClickListener {
    public final ReferralConfirmActivity activity;

    public FacebookClickListener(ReferralConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            FacebookReferralCCActivity.requestMeData(activity, true);
        } else {
            activity.openReadSession();
        }
    }
}
