package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * This is the help fragment for explaining the hardcore boss event.
 * This fragment loads html help files from a url.
 */
public class HardcoreBossHelpFragment extends Fragment {
    /**
     * Help page loaded into the fragment's WebView.
     */
    public static final String HELP_URL = "https://policy.example/mw-mobile/hardcoreboss.php";

    /**
     * The layout must contain a view with the "webview" id. Otherwise findViewById returns null
     * and loadUrl throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.getLayout("hard_core_boss_help"), container, false);
        WebView webview = (WebView) rootView.findViewById(ResourceIds.getId("webview"));
        webview.loadUrl(HELP_URL);
        webview.getSettings().setJavaScriptEnabled(true);

        return rootView;
    }
}
