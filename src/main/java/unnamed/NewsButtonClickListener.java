/*
 * Opens the news request screen from the feature tray activity when the news button is clicked.
 * The screen is started for a result, so its result returns to that activity under request code
 * 1337.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.news.NewsRequestActivity;
import jp.talveren.rpgplus.game.activities.welcome.FeatureTrayActivitiy;

/**
 * Listener for the news button click
 *
 */
public class NewsButtonClickListener implements View.OnClickListener {
    public final FeatureTrayActivitiy activity;

    public NewsButtonClickListener(FeatureTrayActivitiy parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewsRequestActivity.class);
        activity.startActivityForResult(intent, 1337);
    }
}
