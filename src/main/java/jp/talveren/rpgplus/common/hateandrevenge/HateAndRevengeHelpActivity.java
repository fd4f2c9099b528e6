/*
 * Shows the event help page by loading the URL passed under INTENT_URL into a WebView with
 * JavaScript enabled. The close button is wired to a CloseButtonListener that holds this activity
 * weakly.
 */
package jp.talveren.rpgplus.common.hateandrevenge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.CloseButtonListener;
import unnamed.ResourceIds;

public class HateAndRevengeHelpActivity extends CCActivity {
    /**
     * Extra key shared with HateAndRevengeActivity, which puts the event URL under it.
     */
    public static final String INTENT_URL = "help_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("hate_and_revenge_help"));
        String url = getIntent().getStringExtra(INTENT_URL);

        View closeButton = findViewById(ResourceIds.getId("close_button"));
        closeButton.setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        WebView webView = (WebView) findViewById(ResourceIds.getId("webview"));
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
