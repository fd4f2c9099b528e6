/*
 * Click listener that starts ReferralConfirmActivity. It takes its Context from the clicked view,
 * since the constructor stores nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.referral.activities.ReferralConfirmActivity;

public class ReferralConfirmClickListener implements View.OnClickListener {
    public ReferralConfirmClickListener(final WelcomeReferralAdapter adapter){
    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        context.startActivity(new Intent(context, ReferralConfirmActivity.class));
    }
}
