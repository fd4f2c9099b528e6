/*
 * Handles the result of a Facebook web dialog for the referral activity. A failure other than user
 * cancellation shows an error dialog, and a success that returns a request id calls requestMeData
 * for the activity.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;

public class FacebookDialogListener implements WebDialog.OnCompleteListener {
    public final FacebookReferralCCActivity activity;

    public FacebookDialogListener(FacebookReferralCCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error != null) {
            // A cancellation by the user is ignored silently.
            if (!(error instanceof FacebookOperationCanceledException)) {
                ErrorDialogs.showDialog(activity.getString(R.string.sorry_we_were_unable_to_facebook), activity, null);
            }
        } else {
            final String requestId = values.getString("request");
            // A completion without a "request" value does nothing.
            if (requestId != null) {
                FacebookReferralCCActivity.requestMeData(activity, true);
            }
        }
    }
}
