/*
 * Builder whose showDialog opens a plain okay dialog from the builder's title, message, button
 * text and click listener.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.common.dialog.builder.GenericDialogBuilder;

public class ConditionalDialogBuilder extends GenericDialogBuilder {

    public ConditionalDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public void showDialog() {
        // The subtitle text is the key: if openMessages already contains it, nothing is shown.
        if (!openMessages.contains(this.subtitleText)) {
            GenericOkayDialog dialog = new GenericOkayDialog(this.context, this.titleText, this.messageText, this.okayText, this.clickListener);
            dialog.show();
        }
    }
}
