/*
 * Opens the referral share screen on click, using the context of the clicked view; the adapter
 * passed to the constructor is not kept.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.referral.activities.ReferralShareActivity;

public class ReferralShareClickListener implements View.OnClickListener {
    
    public ReferralShareClickListener(ReferralWelcomeAdapter adapter) {}

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        
        // The intent targets ReferralShareActivity explicitly and carries no extras.
        context.startActivity(new Intent(context, ReferralShareActivity.class));
    }
}
