package jp.talveren.rpgplus.common.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.button.StyleableButton;

import unnamed.DialogFlags;
import unnamed.StringResources;
import unnamed.ViewVisibility;

/**
 * Dialog Builder
 */
public abstract class GenericDialogBuilder {

    /**
     * Shared by all builders. A dialog's message is removed from this list whenever that dialog is
     * dismissed.
     */
    public static final List<String> dismissedMessages = new ArrayList<String>();

    /**
     * remove drops only the first equal entry, so a message listed twice needs two calls.
     */
    public static void unmarkDismissed(String message) {
        dismissedMessages.remove(message);
    }

    public final Context context;

    /**
     * Empty strings mean "not set": the dialogs then keep the text their layout already has.
     */
    public String defaultMessage = "";
    public String title = "";
    public String message = "";
    public String detail = "";
    public String buttonText = "";
    public View.OnClickListener clickListener = null;

    /**
     * Constructor that takes an Activity context
     *
     * @param context Activity context
     */
    public GenericDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Construct and Show the Dialog
     */
    public abstract void showDialog();

    /**
     * Title Text
     * 
     * @param resId Resource id of the Title Text
     * @return this (for chaining)
     */
    public final GenericDialogBuilder setTitleId(int resId) {
        // With a null context the id is ignored and the previous title stays.
        if (context != null) {
            title = context.getString(resId);
        }
        return this;
    }

    /**
     * Title Text
     * 
     * @param text Title Text
     * @return this (for chaining)
     */
    public final GenericDialogBuilder setTitle(String text) {
        title = text;
        return this;
    }

    /**
     * Message Text
     * 
     * @param resId Resource id of the Message Text
     * @return this (for chaining)
     */
    public final GenericDialogBuilder setMessageId(int resId) {
        if (context != null) {
            // Goes through setMessage so that defaultMessage follows message.
            setMessage(context.getResources().getString(resId));
        }
        return this;
    }

    /**
     * Message Text
     * 
     * @param text Message Text
     * @return this (for chaining)
     */
    public final GenericDialogBuilder setMessage(String text) {
        message = text;
        // defaultMessage keeps this text even if message is later assigned directly.
        defaultMessage = text;
        return this;
    }

    /**
     * Button Text
     * 
     * @param resId Resource id of the Button Text
     * @return this (for chaining)
     */
    public final GenericDialogBuilder setButtonTextId(int resId) {
        if (context != null) {
            buttonText = context.getString(resId);
        }
        return this;
    }

    /**
     * Button Text
     * 
     * @param text Button Text
     * @return this (for chaining)
     */
    public final GenericDialogBuilder setButtonText(String text) {
        buttonText = text;
        return this;
    }

    /**
     * Set the on Click Listener for the OK Button
     * 
     * @param listener The on Click Listener
     * @return this (for chaining)
     */
    public final GenericDialogBuilder setClickListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * A dialog with a title, a message and an okay button that dismisses it.
     */
    public class MessageDialog extends DialogFlags implements View.OnClickListener {

        protected final String message;
        protected final View.OnClickListener okayListener;

        public MessageDialog(int rawLayoutId, int themeId, Context context, String title, String message,
                String buttonText, View.OnClickListener listener, DialogFlags.DialogFlag... flags) {
            super(rawLayoutId, themeId, context, flags);
            // Initialize the Message Dialog
            TextView tv;

            // Title
            tv = (TextView) findViewById(StringResources.getResourceId(StringResources.idClass, "title_textview"));
            // An empty title leaves the layout's own title view untouched.
            if (!TextUtils.isEmpty(title)) {
                ViewVisibility.showText(tv, title);
            }

            // Message Text
            tv = (TextView) findViewById(StringResources.getResourceId(StringResources.idClass, "message_textview"));
            // Without a message, the layout's own text is recorded instead, so dismiss unmarks
            // that text. Without the view as well, the message is the empty string.
            if (!TextUtils.isEmpty(message)) {
                ViewVisibility.showText(tv, message);
                this.message = message;
            } else if (tv != null) {
                this.message = String.valueOf(tv.getText());
            } else {
                this.message = "";
            }

            // On Click Listeners
            StyleableButton ok = (StyleableButton) findViewById(StringResources.getResourceId(StringResources.idClass, "okay_button"));
            // A layout without okay_button gets no click handling, so the listener is then never
            // called.
            if (ok != null) {
                ok.setOnClickListener(this);
                if (!TextUtils.isEmpty(buttonText)) {
                    ok.setText(buttonText);
                }
            }

            okayListener = listener;
        }

        /**
         * The listener runs before dismiss, while the dialog is still showing.
         */
        @Override
        public void onClick(View v) {
            // Okay Button always dismisses the dialog
            if (okayListener != null) {
                okayListener.onClick(v);
            }
            dismiss();
        }

        /**
         * Every dismissal, not only the okay button, removes this message from dismissedMessages.
         */
        @Override
        public void dismiss() {
            super.dismiss();
            unmarkDismissed(message);
        }

    }

    /**
     * A modal message dialog using the generic okay dialog layout.
     */
    public final class OkayDialog extends MessageDialog {

        public OkayDialog(Context context, String title, String message, String buttonText, View.OnClickListener listener) {
            super(StringResources.getResourceId(StringResources.layoutClass, "generic_okay_dialog"), StringResources.getResourceId(StringResources.styleClass, "TransparentDialog"), context, title, message, buttonText, listener,
                DialogFlags.DialogFlag.MODAL);
        }
    }
    
    /**
     * Same layout and error code as ServerErrorDialog; only the Back behaviour differs.
     */
    public final class MapReturnDialog extends ServerErrorDialog {

        public MapReturnDialog(Context context, String title, String message, String errorCode, String buttonText, View.OnClickListener listener) {
            super(context, title, message, errorCode, buttonText, listener);
        }
        
        @Override
        public final void onBackPressed() {
            // Back returns to the map screen
            Intent mapActivityIntent = new Intent(getContext(), MapViewActivity.class);
            mapActivityIntent.putExtra("jp.talveren.rpgplus.extras.type", 25);
            // CLEAR_TOP brings an existing map screen forward and closes the activities above it.
            mapActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Dismissed first, so the message is unmarked before the map screen starts.
            dismiss();
            getContext().startActivity(mapActivityIntent);
        }
    }

    /**
     * A modal message dialog that also shows an error code.
     */
    public class ServerErrorDialog extends MessageDialog {

        public ServerErrorDialog(Context context, String title, String message, String errorCode, String buttonText, View.OnClickListener listener) {
            super(StringResources.getResourceId(StringResources.layoutClass, "server_error_layout"), StringResources.getResourceId(StringResources.styleClass, "Theme_Translucent_Dim"), context, title, message, buttonText, listener, DialogFlags.DialogFlag.MODAL);

            // Error Code
            final TextView errorCodeView = (TextView) findViewById(StringResources.getResourceId(StringResources.idClass, "error_code_textview"));
            // An empty code leaves the error code view as the layout defines it.
            if (!TextUtils.isEmpty(errorCode)) {
                ViewVisibility.showText(errorCodeView, errorCode);
            }
        }
    }
}
