package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;

/**
 * Email button of the referral share screen: opens the mail app with the referral message and
 * its links, leaving the recipient to the player.
 */
public class EmailShareClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, FacebookReferralCCActivity.buildShareMessageWithLinks());
        // Without a mail app the click does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
