package unnamed;

import android.view.View;

import com.facebook.Session;

import jp.talveren.rpgplus.referral.activities.ReferralShareActivity;

/**
 * Facebook button of the referral share screen: with an open session the requests dialog opens
 * at once; otherwise a session is opened first and its callback opens the dialog.
 */
public class ShareFacebookClickListener implements View.OnClickListener {
    public final ReferralShareActivity activity;

    public ShareFacebookClickListener(ReferralShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            activity.openRequestsDialog();
        } else {
            activity.openSession(activity.publishSessionCallback);
        }
    }
}
