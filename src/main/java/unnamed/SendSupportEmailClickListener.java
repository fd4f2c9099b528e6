package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.Date;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.more.ContactSupportActivity;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;

/**
 * Builds a support e-mail from the typed message plus device and player details, then lets the
 * user pick a mail app.
 */
public class SendSupportEmailClickListener implements View.OnClickListener {
    public final ContactSupportActivity activity;

    public SendSupportEmailClickListener(ContactSupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // So they know we're doing something
        ContactSupportActivity.getPostButton(activity).setEnabled(false);

        // Get the text from the EditText in the Support view
        String message = ContactSupportActivity.getMessageField(activity).getText().toString().trim();

        // A message of only whitespace counts as empty after trim.
        if (message.length() > 0) {
            // Gather up the data for a bug report
            long timestamp = GameServices.messageCenter.nowMillis();
            Date date = new Date(timestamp);

            // Keep the app from finishing while the e-mail intent is open
            GameServices.getUpdateManager().edit().putBoolean("preventFinishingApp", true).commit();

            // Fire an intent to send an e-mail
            Intent bugReportIntent = new Intent(Intent.ACTION_SENDTO);

            // Use the HelpActivity to format a descriptive device info paragraph
            StringBuilder bugReport = CommonUtils.newBuilderStrings(message, "\n\n\n\n--------------------------------------------------\n");
            bugReport.append(HelpActivity.buildReport(date.toString(), ContactSupportActivity.getPlayerId(activity),
                    ContactSupportActivity.getAndroidId(activity)));

            // Everything after "body=" in this string becomes the e-mail body.
            bugReportIntent.setData(Uri.parse("mailto:support@mail.example?subject=Modern War Issue Report&body=" + bugReport.toString()));

            // Only send it if they have an email app installed to handle the intent
            PackageManager manager = activity.getPackageManager();
            List<ResolveInfo> apps = manager.queryIntentActivities(bugReportIntent, 32);

            if (apps.size() > 0) {
                // They have at least one app that handles this intent so let them decide which one to use
                activity.startActivity(Intent.createChooser(bugReportIntent, "Send Email"));
            } else {
                // No app can handle this, so tell the user
                ErrorDialogs.showErrorFromResources(R.string.support_error_title, R.string.support_no_email_client_message,activity);
            }
        } else {
            // They didn't include a message so notify them and ask for one
            ErrorDialogs.showErrorFromResources(R.string.support_error_title, R.string.support_error_message, activity);
        }

        // Re-enable the button
        ContactSupportActivity.getPostButton(activity).setEnabled(true);
    }
}
