package jp.talveren.rpgplus.services.assets.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import jp.talveren.rpgplus.game.xpromo.XPromoCreative;

/**
 * An AsyncTask running in the background to grab the google play url
 * <p/>
 * <p>It calls on startActivity to open up a google play page or browser page of the app
 */


public class XPromoInstallTask extends AsyncTask<XPromoCreative, Void, String> {

    private static final String TAG = XPromoInstallTask.class.getSimpleName();

    private final Context context;
    private String checkGameUrl;

    public XPromoInstallTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(XPromoCreative... params) {
        XPromoCreative creative = params[0];

        checkGameUrl = creative.mCheckGameUrl;

        String url = RequestTask.getUrlResult(creative.mInstallUrl, "location").get("location");

        return url == null ? "market://details?id=" + checkGameUrl : url;
    }

    @Override
    protected void onPostExecute(String url) {
        try {
            // Runs on the UI thread after doInBackground, which has already set checkGameUrl.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no activity handles the url, so open the store page over http instead
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + checkGameUrl)));
        }
    }

}
