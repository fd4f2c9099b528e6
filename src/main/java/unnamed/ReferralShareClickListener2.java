/*
 * Forwards any click on the attached view to the held activity's onShareClicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.referral.activities.ReferralShareActivity;

public class ReferralShareClickListener2 implements View.OnClickListener {
    public final ReferralShareActivity activity;
    public ReferralShareClickListener2(ReferralShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onShareClicked();
    }
}
