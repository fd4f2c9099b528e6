/*
 * Dialog builder that skips showing when GenericDialogBuilder.openMessages already contains this
 * builder's subtitle text.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.common.dialog.builder.GenericDialogBuilder;

public class DedupDialogBuilder extends GenericDialogBuilder {
    public DedupDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public void showDialog() {
        // The subtitle serves only as the duplicate key; the dialog is built from title, message,
        // okay text and the two listeners.
        if (!GenericDialogBuilder.openMessages.contains(this.subtitleText)) {
            new GenericDialogBuilder.GenericCloseDialog(this.context, this.titleText, this.messageText, this.okayText, this.clickListener, this.closeListener).show();
        }
    }
}
