package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.common.dialog.builder.GenericDialogBuilder;

/**
 * A {@link GenericDialogBuilder} that does not show a dialog whose text is already open.
 */
public class FilteredDialogBuilder extends GenericDialogBuilder {
    public FilteredDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Displays a scrollable dialog with the builder's context, texts and click listener,
     * unless the same text is already among the open messages.
     */
    @Override
    public void showDialog() {
        // When the text is already open, nothing is shown and no error is raised.
        if (!GenericDialogBuilder.openMessages.contains(this.subtitleText)) {
            new GenericDialogBuilder.GenericScrollableDialog(this.context, this.messageText, this.titleText, this.okayText, this.clickListener).show();
        }
    }
}
