/*
 * Shows the app version, build number and date, and the game data version, plus whether a newer
 * data download is running or done. onCreate fills the static text and calls updateDownloadStatus
 * once. onResume posts refreshRunnable on mHandler to run five seconds later, and onPause removes
 * it. The static refreshDownloadStatus lets that runnable rerun the status check on the activity.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.AboutActivityRunnable;
import unnamed.CommonUtils;
import unnamed.CloseButtonListener;
import unnamed.ConfigKey;
import unnamed.FontLibrary;
import unnamed.GameServices;
import unnamed.SettingsPreferences;

/**
 * Activity for about screen
 */
public class AboutActivity extends CCActivity implements FontUser {

    /**
     * Created in onCreate on the main thread, so runnables posted to it run on that thread and may
     * touch views.
     */
    public Handler mHandler;

    public final Runnable refreshRunnable = new AboutActivityRunnable(this);

    public static void refreshDownloadStatus(AboutActivity activity) {
        activity.updateDownloadStatus();
    }

    public final void updateDownloadStatus() {
        String dataVersion = RPGPlusApplication.getDataVersion();
        SettingsPreferences settings = GameServices.getUpdateManager();
        String downloadedVersion = RPGPlusApplication.getDownloadedDataVersion();
        // The version queued for download is read from preferences and falls back to the
        // downloaded version when the key is absent. With that fallback the middle branch below
        // compares the same version as the first.
        String nextPlistVersion = settings.preferences.getString("plistNextToDl", downloadedVersion);
        TextView downloadingTextView = (TextView) findViewById(R.id.about_downloading_textview);
        ProgressBar progressBarView = (ProgressBar) findViewById(R.id.about_downloading_progressbar);

        // Three cases. If isNewerVersion holds for the downloaded version against the current data
        // version, the done text shows without a spinner. Otherwise, if it holds for the queued
        // version, the downloading text and spinner show. Otherwise both are hidden.
        if (GameServices.isNewerVersion(RPGPlusApplication.getDownloadedDataVersion(), dataVersion)) {
            downloadingTextView.setVisibility(View.VISIBLE);
            downloadingTextView.setText(getResources().getString(R.string.about_downloading_done));
            progressBarView.setVisibility(View.GONE);
        } else if (GameServices.isNewerVersion(nextPlistVersion, dataVersion)) {
            downloadingTextView.setVisibility(View.VISIBLE);
            downloadingTextView.setText(getResources().getString(R.string.about_downloading));
            progressBarView.setVisibility(View.VISIBLE);
        } else {
            downloadingTextView.setVisibility(View.GONE);
            progressBarView.setVisibility(View.GONE);
        }

        TextView dataTextView = (TextView) findViewById(R.id.about_data_textview);
        // Rewritten on each call with the data version read at the top, so it matches the status
        // just shown.
        dataTextView.setText(getResources().getString(R.string.about_data, dataVersion));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Create handler */
        mHandler = new Handler();

        setContentView(R.layout.about);

        /* Set Version text */
        TextView versionTextView = (TextView) findViewById(R.id.about_version_textview);
        String ver = getResources().getString(R.string.about_version, RPGPlusApplication.sVersionName);
        // A literal "--prod" suffix is always appended to the version text.
        versionTextView.setText(ver + "--prod");

        /* Set Build Date/Num */
        String buildDate = ConfigKey.BUILD_DATE.toString();
        // A null or empty build date leaves no suffix; otherwise it is joined with " -- " and
        // appended after the build number.
        if (buildDate == null || "".equals(buildDate)) {
            buildDate = "";
        } else {
            buildDate = CommonUtils
                    .concatStrings(" -- ", buildDate);
        }

        TextView buildTextView = (TextView) findViewById(R.id.about_build_textview);
        String buildNum = getResources().getString(R.string.about_build,
                RPGPlusApplication.sVersionCode);
        buildTextView.setText(buildNum + buildDate);

        String dataVersion = RPGPlusApplication.getDataVersion();
        TextView dataTextView = (TextView) findViewById(R.id.about_data_textview);
        dataTextView.setText(getResources().getString(R.string.about_data, dataVersion));

        /* Add listener to close button */
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));

        applyFontToLayout();

        // Runs once now; later refreshes come only from the runnable posted in onResume.
        updateDownloadStatus();
    }

    @Override
    public void onPause() {
        // Removing the callback stops a pending refresh from running while the activity is not in
        // the foreground.
        super.onPause();
        /* Stop updating download status */
        if (mHandler != null)
            mHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        /* Refresh the download status in 5 seconds */
        if (mHandler != null && !isFinishing()) {
            // isFinishing prevents a refresh from being posted for an activity that is closing.
            mHandler.postDelayed(refreshRunnable, 5 * 1000);
        }
    }

    @Override
    public void applyFontToLayout() {
        // The title uses rubberFont and the three info lines use vonnesFont; the download status
        // text keeps its layout font.
        TextView titleTextView = (TextView) findViewById(R.id.about_title_textview);
        titleTextView.setTypeface(FontLibrary.rubberFont);
        TextView versionTextView = (TextView) findViewById(R.id.about_version_textview);
        versionTextView.setTypeface(FontLibrary.vonnesFont);
        TextView buildTextView = (TextView) findViewById(R.id.about_build_textview);
        buildTextView.setTypeface(FontLibrary.vonnesFont);
        TextView dataTextView = (TextView) findViewById(R.id.about_data_textview);
        dataTextView.setTypeface(FontLibrary.vonnesFont);
    }
}
