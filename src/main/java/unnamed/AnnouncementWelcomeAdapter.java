/*
 * Builds the welcome-screen row for the text announcement held by GameDataManager, filling a panel
 * with its title and message. isUsed reports whether such an announcement exists. The row becomes
 * clickable only when the announcement's hasUrl flag equals ANNOUNCEMENT_HAS_URL, and a click
 * opens its url with an ACTION_VIEW intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.TextAnnouncement;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * @Description This is the adapter for the text announcement
 */
public class AnnouncementWelcomeAdapter implements EventManager.WelcomeAdapter {

    @Override
    public View getListItemView(Context c, WelcomeListener callback) {
        // This is used below without a null check, so this method is meant to run only when isUsed
        // returns true.
        TextAnnouncement announcement = GameDataManager.INSTANCE.textAnnouncement;
        View announcementItem = LayoutInflater.from(c).inflate(R.layout.generic_announcement, null);
        announcementItem.setBackgroundResource(R.drawable.featuretray_special_panel_5);
        TextView headingText = (TextView) announcementItem.findViewById(R.id.special_announcement);
        headingText.setText(announcement.title);
        TextView subtext = (TextView) announcementItem.findViewById(R.id.special_announcement_description);
        subtext.setText(announcement.message);

        // Any other flag value, such as 0, leaves the row with no click listener.
        if (announcement.hasUrl == ANNOUNCEMENT_HAS_URL) {
            announcementItem.setOnClickListener(new AnnouncementClickListener());
        }

        return announcementItem;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.textAnnouncement != null;
    }

    private static class AnnouncementClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // The announcement is read again at click time, so the url comes from whichever
            // announcement is current then, not the one the row was built from.
            Uri uri = Uri.parse(GameDataManager.INSTANCE.textAnnouncement.url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public static final int ANNOUNCEMENT_HAS_URL = 1;
}
