/*
 * Click listener on the feature tray that opens NewsRequestActivity on starting tab 2. It starts
 * the activity for a result with request code 1337, so the result returns to the feature tray
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.news.NewsRequestActivity;
import jp.talveren.rpgplus.game.activities.welcome.FeatureTrayActivitiy;

/**
 * Open the news activity when the news button is clicked
 */
public class OpenNewsClickListener implements View.OnClickListener {
    public final FeatureTrayActivitiy activity;

    public OpenNewsClickListener(FeatureTrayActivitiy featureTrayActivitiy) {
        activity = featureTrayActivitiy;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, NewsRequestActivity.class);
        intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 2);
        activity.startActivityForResult(intent, 1337);
    }
}
