/*
 * Shows the builder's title, message, extra and okay texts in a server error dialog. It skips the
 * dialog when its subtitle is already among the open messages.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.common.dialog.builder.GenericDialogBuilder;

public class ShowDialogBuilder extends GenericDialogBuilder {
   /**
    * Default dialog builder constructor
    * @param context Activity context
    */
    public ShowDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public void showDialog() {
       if(!GenericDialogBuilder.openMessages.contains(subtitleText)) {
            GenericDialogBuilder.ServerErrorDialog dialog = new GenericDialogBuilder.ServerErrorDialog(this.context,
                    titleText, messageText, extraText, okayText, clickListener);
            dialog.show();
        }
    }
}
