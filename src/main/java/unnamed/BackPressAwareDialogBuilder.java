/*
 * Builds a map return policy dialog as an inner instance tied to a TermsDialogBuilder, and
 * overrides back handling so that a back press opens a MapExitDialog, using the outer builder's
 * dialog context, without calling the inherited handler.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.common.dialog.builder.GenericDialogBuilder;

/*
 * Dialog that shows an exit dialog when back is pressed.
 */
public class BackPressAwareDialogBuilder extends GenericDialogBuilder.MapReturnPolicyDialog {

    public final TermsDialogBuilder outerBuilder;

    public BackPressAwareDialogBuilder(TermsDialogBuilder outer,
                                          Context context, String backgroundImage, String contentImages,
                                          String cancelButtonLabel, String okayButtonLabel,
                                          View.OnClickListener clickListener) {
        // The qualified super call binds the inherited inner class to the given outer builder.
        outer.super(context, backgroundImage, contentImages, cancelButtonLabel, okayButtonLabel, clickListener);
        this.outerBuilder = outer;
    }

    @Override
    public void onBackPressed() {
        new MapExitDialog(this, TermsDialogBuilder.getDialogContext(outerBuilder), true).show();
    }
}
