/*
 * Hosts a WebView that loads the scratcher help page over a fixed dark background; the plain
 * WebViewClient keeps link navigation inside this view instead of handing it to an outside
 * browser.
 */
package jp.talveren.rpgplus.common.activity.scratcher;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.ResourceIds;

public class ScratcherInfoTabActivity extends CCActivity {

	public WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getLayout("scratcher_info_web"));

		webView = (WebView) findViewById(ResourceIds.getId("help_webview"));
		webView.setBackgroundColor(-15461868);
		webView.loadUrl("https://help.example/scratchers/scratchersInfo.html");
		webView.setWebViewClient(new WebViewClient());

	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy so its native resources are released
		// while the activity still exists.
		webView.destroy();
		super.onDestroy();
	}

}
