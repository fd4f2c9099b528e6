/*
 * Hosts a WebView that loads a help page, taken from the url_key extra or from a default page when
 * that extra is absent or empty. A loading dialog covers the load until the WebViewClient
 * dismisses it when the page finishes. Links containing the support mail address are intercepted
 * and turned into an ACTION_SEND email whose body is a diagnostic report from buildReport. The
 * report is assembled in a static StringBuilder that is cleared on each call.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Date;
import java.util.Locale;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.HelpCancelListener;

public class HelpActivity extends CCActivity {
    /**
     * Extra key that onCreate reads for the page to open.
     */
    public static final String INTENT_EXTRA_URL = "url_key";

    public WebView webView;
    public ProgressDialog loadingDialog = null;
    public String playerId;
    public String androidId;
    /**
     * Static buffer reused by buildReport; each call resets its length to 0 before appending.
     */
    public static StringBuilder reportBuilder = new StringBuilder();

    public static String getPlayerId(HelpActivity activity) {
        return activity.playerId;
    }

    public static String getAndroidId(HelpActivity activity) {
        return activity.androidId;
    }

    public static ProgressDialog getLoadingDialog(HelpActivity activity) {
        return activity.loadingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);
        playerId=GameServices.getUdid();
        androidId= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        String url = null;
        // Each step of the chain is checked, so a missing intent, extras bundle or key leaves url
        // null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_URL)) {
            url = getIntent().getExtras().getString(INTENT_EXTRA_URL);
        }
        // A null or empty URL falls back to the default page.
        if (url == null || "".equals(url)) {
            url = "https://policy.studio.example/mw-mobile/";
        }

        // showDialog(0) goes through onCreateDialog, which builds the loading dialog only once;
        // the id is not used there.
        showDialog(0);
        webView = (WebView) findViewById(R.id.help_webview);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HelpWebViewClient());
        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));

    }

    @Override
    public Dialog onCreateDialog(int id) {
        // ProgressDialog.show both builds and shows the dialog, and later calls return the cached
        // instance. Cancelling the dialog runs HelpCancelListener.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(new ContextThemeWrapper(this, R.style.AppCompatProgressDialog),
                    "", "Loading...", true, true, new HelpCancelListener(this));
        }
        return loadingDialog;
    }

    public void onSupportClick(View view) {
        startActivity(new Intent(this,ContactSupportActivity.class));
    }

    /**
     * Builds a plain-text report with one "Label: value" line per field, taken from application,
     * game data and locale state. The request date and the two IDs come from the caller.
     */
    public static String buildReport(String requestDate, String playerId, String androidId) {
        String assetsVersion = RPGPlusApplication.getDataVersion();
        String googlePlayId = RPGPlusApplication.getInstance().googlePlayTransferConfig.providerId;
        GameDataManager dataManager = GameDataManager.INSTANCE;
        GuildDetails guildDetails = dataManager.getGuildDetails();
        // An empty string is used when there is no guild or guild summary.
        String guildId = guildDetails != null && guildDetails.mSummary != null ? guildDetails.mSummary.mGuildId : "";
        String language = Locale.getDefault().getLanguage();
        reportBuilder.setLength(0);
        CommonUtils.appendThreeStrings(reportBuilder, "Timestamp: ", requestDate, "\n");
        reportBuilder.append("Player ID: ").append(dataManager.playerState.player.mPlayerID).append("\n");
        CommonUtils.appendThreeStrings(reportBuilder, "Google Play ID: ", googlePlayId, "\n");
        CommonUtils.appendThreeStrings(reportBuilder, "Device ID: ", playerId, "\n");
        CommonUtils.appendThreeStrings(reportBuilder, "Android ID: ", androidId, "\n");

        reportBuilder.append("Device: ").append(Build.MODEL).append("\n");
        CommonUtils.appendThreeStrings(reportBuilder, "Faction ID: ", guildId, "\n");
        CommonUtils.appendThreeStrings(reportBuilder, "Language: ", language, "\n");

        // A missing account or country code is written as the literal text null.
        if (dataManager.account != null && dataManager.account.mCountryCode != null)
            reportBuilder.append("Player Country: ").append(dataManager.account.mCountryCode).append("\n");
        else
            CommonUtils.appendThreeStrings(reportBuilder, "Player Country: ", "null", "\n");

        // Gold currently held plus gold spent picks a status by the first upper bound the sum does
        // not exceed. For example, 500 + 4000 = 4500 gives 202, exactly 10 gives 200, and anything
        // above 1300000 gives 208.
        long spent = GameDataManager.INSTANCE.playerState.getGold() + GameDataManager.INSTANCE.playerState.player.mGoldSpent;
        int playerStatus;
        if (spent <= 10L)
            playerStatus = 200;
        else if (spent <= 1300L)
            playerStatus = 201;
        else if (spent <= 6500L)
            playerStatus = 202;
        else if (spent <= 13000L)
            playerStatus = 203;
        else if (spent <= 65000L)
            playerStatus = 204;
        else if (spent <= 130000L)
            playerStatus = 205;
        else if (spent <= 650000L)
            playerStatus = 206;
        else if (spent <= 1300000L)
            playerStatus = 207;
        else
            playerStatus = 208;
        reportBuilder.append("Player Status: ").append(playerStatus).append("\n");

        // The client label is fixed; version name and code come from the application statics.
        reportBuilder.append("Client: MWA\n").append("Client Version: ").append(RPGPlusApplication.sVersionName).append("\n");
        reportBuilder.append("Client Build: ").append(RPGPlusApplication.sVersionCode).append("\n");
        CommonUtils.appendThreeStrings(reportBuilder, "Game Data Version: ", assetsVersion, "\n");
        // Client-calculated and server property hashes are written on adjacent lines, so the two
        // can be compared in the report.
        reportBuilder.append("Client Properties: ").append(dataManager.calculatedSharedGamePropertiesMd5).append("\n");
        reportBuilder.append("Server Properties: ").append(dataManager.sharedGamePropertiesMd5).append("\n");

        return reportBuilder.toString();
    }

    /**
     * This is an inner class, so it reads the enclosing activity's loadingDialog, playerId and
     * androidId.
     */
    private class HelpWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses the dialog created through showDialog in onCreate; this runs on every
            // finished page load.
            loadingDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            String errorMsg = "Error " + errorCode + " for " + failingUrl + ": " + description;
            // Shows the error code, failing URL and description in a long toast.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing the support address is taken over, and returning true stops the
            // WebView from loading it. Every other URL returns false and loads normally.
            if (url.contains("support@studio.example")) {
                Date requestDate = new Date(GameServices.messageCenter.nowMillis());
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                // The recipient is the URL with its first "mailto:" prefix removed.
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{ url.replaceFirst("mailto:", "") });
                email.putExtra(Intent.EXTRA_SUBJECT, "Modern War Issue Report");
                email.putExtra(Intent.EXTRA_TEXT, buildReport(requestDate.toString(), playerId, androidId));
                // A chooser lets the user pick which app sends the email.
                startActivity(Intent.createChooser(email, "Send Email"));
                return true;
            }
            return false;
        }
    }
}
