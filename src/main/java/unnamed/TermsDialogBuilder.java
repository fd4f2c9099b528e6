/*
 * Shows the consent dialog on the map activity. It reads the privacy policy, terms and user data
 * URLs from the update manager's preferences, falling back to built-in defaults. It builds a
 * BackPressAwareDialogBuilder, stores it on the activity, loads each URL into its own web view and
 * shows the dialog. Nothing happens when the subtitle is already among the open messages.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.common.dialog.builder.GenericDialogBuilder;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TermsDialogBuilder extends AlertDialogBuilder {
    public TermsDialogBuilder(MapViewActivity activity, Context context) {
        super(context);
        this.activity = activity;

    }

    public final MapViewActivity activity;

    /**
     * Both static accessors return the same builder context field.
     */
    public static Context getBuilderContext(TermsDialogBuilder builder) {
        return builder.context;
    }

    public static Context getDialogContext(TermsDialogBuilder builder) {
        return builder.context;
    }

    @Override
    public void showDialog() {
        // A stored preference value wins; each default applies only when its key is absent.
        String privacyPolicyUrl = GameServices.getUpdateManager().preferences.getString("ppolicyUrl", "https://policy.example/mw-mobile/article.php?id=203429534&topic=200661844&lang=&flag=1");
        String termsUrl = GameServices.getUpdateManager().preferences.getString("tosUrl", "https://policy.example/mw-mobile/article.php?id=203429524&topic=200661844&lang=&flag=1");
        String userDataUrl = GameServices.getUpdateManager().preferences.getString("userDataUrl", "https://policy.example/mw-mobile/article.php?id=360008100132&topic=360001335871&lang=&flag=1");
        if(!GenericDialogBuilder.openMessages.contains(subtitleText)) {
            // The dialog is stored on the activity first, and every later step reads that same
            // instance back through getConsentDialog.
            MapViewActivity.setConsentDialog(activity, new BackPressAwareDialogBuilder(this, context, messageText, titleText, extraText, okayText, clickListener));
            MapViewActivity.getConsentDialog(activity).policyWebView.loadUrl(privacyPolicyUrl);
            MapViewActivity.getConsentDialog(activity).termsWebView.loadUrl(termsUrl);
            MapViewActivity.getConsentDialog(activity).userDataWebView.loadUrl(userDataUrl);
            MapViewActivity.getConsentDialog(activity).show();
            MapViewActivity.getConsentDialog(activity).keepOpenOnClick = true;
        }
    }
}
