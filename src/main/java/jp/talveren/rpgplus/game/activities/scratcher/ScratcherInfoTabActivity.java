/*
 * Displays the scratcher help page in a WebView that fills this activity, on a dark background,
 * and frees that WebView when the activity is destroyed.
 */
package jp.talveren.rpgplus.game.activities.scratcher;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;

public class ScratcherInfoTabActivity extends CCActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scratcher_info_web);

        this.webView = (WebView) this.findViewById(R.id.help_webview);
        this.webView.setBackgroundColor(0xFF141214);
        this.webView.loadUrl("https://policy.example/mw-mobile/scratchers.php");
        // A plain WebViewClient makes links inside the page load in this WebView rather than being
        // handed to another app.
        this.webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onDestroy() {
        // The WebView is released when this activity is destroyed, so a stop and restart keeps the page.
        this.webView.destroy();
        super.onDestroy();
    }
}
