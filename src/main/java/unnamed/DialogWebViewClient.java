/*
 * WebView client that shows a wait dialog while each page loads and closes it when the page
 * finishes. It keeps link navigation inside the same WebView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.talveren.rpgplus.common.dialog.builder.GenericDialogBuilder;

public class DialogWebViewClient extends WebViewClient {
    public final Context context;

    public DialogWebViewClient(GenericDialogBuilder genericDialogBuilder, Context context) {
        this.context = context;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WaitDialog.close();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WaitDialog.show(this.context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView rather than
        // handing the link to another app.
        view.loadUrl(url);
        return true;
    }
}
