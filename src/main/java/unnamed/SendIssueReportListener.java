/*
 * Dialog button listener that opens an email chooser for an issue report, then shuts down the area
 * session and finishes the map activity. The report body comes from HelpActivity.buildReport. It
 * is given the message center's current time, the value of GameServices.getUdid and the device's
 * android_id setting.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import java.util.Date;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;

public class SendIssueReportListener implements DialogInterface.OnClickListener {
    public final MapViewActivity activity;

    public SendIssueReportListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Date date = new Date(GameServices.messageCenter.nowMillis());
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        // The recipient string carries a mailto: prefix that replaceFirst strips, so EXTRA_EMAIL
        // gets a bare address.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"mailto:support@game.example".replaceFirst("mailto:", "")});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Modern War Issue Report");
        String appVersion = GameServices.getUdid();
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
        String diagnosticInfo = HelpActivity.buildReport(date.toString(), appVersion, deviceId);
        emailIntent.putExtra(Intent.EXTRA_TEXT, diagnosticInfo);
        // createChooser lets the user pick which app sends the mail.
        activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
        AreaSessionManager.instance.shutdown();

        activity.finish();
    }
}
