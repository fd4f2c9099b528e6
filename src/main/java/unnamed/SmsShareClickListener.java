package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;

/**
 * SMS button of the referral share screen: opens the messaging app with the referral message,
 * leaving the recipient to the player.
 */
public class SmsShareClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", FacebookReferralCCActivity.buildShareMessage());
        // Without a messaging app the click does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
