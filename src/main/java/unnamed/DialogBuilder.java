/*
 * Collects a title, message, button text and okay listener, then shows them in a modal okay
 * dialog. The context is held only weakly, so show3 does nothing once it has been collected;
 * otherwise it builds an OkayDialog from the current field values and shows it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.dialog.builder.GenericDialogBuilder;

public class DialogBuilder {
    public String title = "";
    public String message = "";
    public String okayText = "";
    public View.OnClickListener okayListener = null;
    public final WeakReference<Context> contextRef;

    public DialogBuilder(Context context) {
        contextRef = new WeakReference<Context>(context);
        // The button text defaults to the app's okay string, read through the context passed in.
        okayText = context.getResources().getString(R.string.okay);
    }

    public void show3() {
        Context ctx = contextRef.get();

        if (ctx != null) {
            OkayDialog dialog = new OkayDialog(ctx, title, message, okayText, okayListener, null);
            dialog.show();
        }
    }

    /**
     * Resolves the title through the application context, so it does not depend on the weakly held
     * one; returns this for chaining.
     */
    public DialogBuilder setTitleResId(int titleResId) {
        title = RPGPlusApplication.appContext.getResources().getString(titleResId);
        return this;
    }

    class OkayDialog extends CenteredDialog {
        public OkayDialog(Context context, String title, String message, String okay, View.OnClickListener listener, GenericDialogBuilder.OnCloseListener mDialogListener) {
            super(R.layout.generic_okay_dialog, R.style.TransparentDialog, context, CenteredDialog.DialogFlag.MODAL);
            TextView titleView = (TextView) findViewById(R.id.title_textview);
            TextView messageView = (TextView) findViewById(R.id.message_textview);
            TextView okayButton = (TextView) findViewById(R.id.okay_button);
            titleView.setText(title);
            messageView.setText(message);
            okayButton.setText(okay);
            // The okay button hands this dialog, this builder and the listener to
            // DismissingClickListener.
            okayButton.setOnClickListener(new DismissingClickListener(this, DialogBuilder.this, listener));
            findViewById(R.id.close_button).setOnClickListener(view -> dismiss()); // without the okay listener
        }
    }
}
