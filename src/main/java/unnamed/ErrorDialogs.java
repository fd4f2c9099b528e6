/*
 * Shows error dialogs in two ways. showError and showErrorFromResources go through
 * ErrorDialogBuilder, which fills a plain Dialog's title, message and button text from
 * server_error_layout views. showDialog uses the private ErrorDialog, which runs a caller's
 * listener before dismissing. Both paths return without showing anything when the context is an
 * Activity that is finishing. A WindowManager.BadTokenException from showing is caught and not
 * passed on.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import jp.talveren.modernwar.R;

public class ErrorDialogs {
    public static final String TAG = "qU";

    /**
     * Show an error dialog using strings retrieved from resource Ids.
     */
    public static void showErrorFromResources(int title, int message, Context context) {
        // Both ids are resolved through the context, so each must be a valid string resource; the
        // resulting strings then follow showError's null and empty rules.
        showError(context.getString(title), context.getString(message), context);
    }
    
    /**
     * Show an error dialog to the user.
     */
    public static void showError(String title, String message, Context context) {
        String finalMessage = "";

        finalMessage += "displayError title: " + title + ", message: " + message;

        // Can't display dialog if the activity is finishing
        if (context instanceof Activity && ((Activity) context).isFinishing()) { 
            return;
        }
        ErrorDialogBuilder builder = new ErrorDialogBuilder(context);

        // A null or empty title or message leaves the layout's own text in place; the builder
        // setters repeat the same check.
        if (!(title == null || "".equals(title))) {
            builder.setTitle(title);
        }

        if (!(message == null || "".equals(message))) {
            builder.setMessage(message);
        }

        // No caller listener is stored here; clicks on the button go to the builder's
        // clickListener, attached in the constructor.
        builder.setButton(context.getString(R.string.ok),null);

        builder.show();
    }
    
    /**
     * Show an error dialog to the user.
     */
    public static void showDialog (String message, Context context, View.OnClickListener l) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        try {
            // The exception is swallowed, so when showing fails the caller is not told and l is
            // never called.
            ErrorDialog dialog = new ErrorDialog(message, context, l);
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // ignored
        }
    }

    /**
     * A dialog that shows only a message from server_error_layout and acts as its own okay-button
     * listener.
     */
    private static class ErrorDialog extends ImmersiveDialog implements View.OnClickListener {
        public final View.OnClickListener listener;

        public ErrorDialog(String message, Context context, View.OnClickListener l) {
            super(context, R.style.Theme_Translucent_Dim);
            setContentView(R.layout.server_error_layout);

            TextView messageView = (TextView) findViewById(R.id.message_textview);
            messageView.setText(message);

            View okayButton = findViewById(R.id.okay_button);
            okayButton.setOnClickListener(this);
            listener = l;
        }

        @Override
        public void onClick(View view) {
            // The caller's listener gets the clicked view first; the dialog is dismissed
            // afterwards either way, and with a null listener it is only dismissed.
            if (listener != null) {
                listener.onClick(view);
            }
            dismiss();
        }
    }

    /**
     * A fluent builder over one Dialog; each setter returns this so calls chain, and show comes
     * last to display the result.
     */
    public static class ErrorDialogBuilder {
        /**
         * Field initializers run before the constructor body, so this is ready to attach to the
         * okay button there; it receives this builder.
         */
        public final View.OnClickListener clickListener = new DialogButtonListener(this);
        public final Dialog dialog;
        /**
         * Set by setButton; the builder's own methods never call it.
         */
        public View.OnClickListener listener;

        public ErrorDialogBuilder(Context context) {
            dialog = new Dialog(context, R.style.Theme_Translucent_Dim);
            dialog.setContentView(R.layout.server_error_layout);

            View okayButton = dialog.findViewById(R.id.okay_button);
            okayButton.setOnClickListener(clickListener);
        }

        /**
         * Sets the error code label.
         */
        public ErrorDialogBuilder setErrorCode(String errorCode) {
            // The code is formatted into the error_code string; a null or empty code leaves the
            // label untouched.
            if (errorCode != null && !("".equals(errorCode))) {
                TextView title = (TextView) dialog.findViewById(R.id.error_code_textview);
                title.setText(dialog.getContext().getString(R.string.error_code, errorCode));
            }
            return this;
        }

        /**
         * Sets the description of the dialog.
         */
        public ErrorDialogBuilder setMessage(String message) {
            if (message != null && !("".equals(message))) {
                TextView messageView = (TextView) dialog.findViewById(R.id.message_textview);
                messageView.setText(message);
            }
            return this;
        }

        /**
         * Sets the title of the dialog.
         */
        public ErrorDialogBuilder setTitle(String dialogTitle) {
            if (dialogTitle != null && !("".equals(dialogTitle))) {
                TextView title = (TextView) dialog.findViewById(R.id.title_textview);
                title.setText(dialogTitle);
            }
            return this;
        }

        /**
         * Set button text. Currently the error dialog has a single button.
         * 
         * @param buttonText Text to set on the button
         * @param l Listener to respond to click events of the button
         * @return this
         */
        public ErrorDialogBuilder setButton(String buttonText, View.OnClickListener l) {
            // The okay_button view is cast to TextView, so the layout must provide one; the
            // listener is stored even when the text is null or empty.
            TextView okayButton = (TextView) dialog.findViewById(R.id.okay_button);
            if (buttonText != null && !("".equals(buttonText))) {
                okayButton.setText(buttonText);
            }
            listener = l;
            return this;
        }

        public void show() {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException ex) {
                // The exception goes only to CommonUtils.concatObjectNoop and is not rethrown, so
                // the dialog simply stays hidden.
                CommonUtils.concatObjectNoop("show: ", ex);
            }
        }
    }
}
