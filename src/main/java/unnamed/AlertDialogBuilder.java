/*
 * Collects a dialog's title, message, button text and listeners through chained setters that each
 * return this, then shows a GenericOkayDialog built from the stored fields. The int setters
 * resolve resource ids through the context and hand the string to the String setters. showDialog
 * merges the view click listener and the positive DialogInterface listener into one View listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import jp.talveren.rpgplus.common.dialog.builder.GenericDialogBuilder;

/**
 * Builds a modal okay dialog from a title, message, button text and button listener. Resource ids are resolved through the
 * builder's context.
 */
public class AlertDialogBuilder extends GenericDialogBuilder {
    public DialogInterface.OnClickListener positiveListener;

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder setTitle(int titleResId) {
        setTitle(context.getString(titleResId));
        return this;
    }

    @Override
    public AlertDialogBuilder setTitle(String titleText) {
        super.setTitle(titleText);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageResId) {
        setMessage(context.getString(messageResId));
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(String messageText) {
        super.setMessage(messageText);
        return this;
    }

    /**
     * The resolved text becomes the okay button's label through setOkayText.
     */
    public AlertDialogBuilder setButtonText(int buttonTextResId) {
        setOkayText(context.getString(buttonTextResId));
        return this;
    }

    public AlertDialogBuilder setOnButtonClickListener(View.OnClickListener listener) {
        setClickListener(listener);
        return this;
    }

    /**
     * The okay button gets the given text and calls the listener with the dialog and BUTTON_POSITIVE.
     */
    public AlertDialogBuilder setPositiveButton(String buttonText, DialogInterface.OnClickListener listener) {
        setOkayText(buttonText);
        // Kept apart from clickListener and only merged with it when showDialog runs.
        this.positiveListener = listener;
        return this;
    }

    public void show() {
        showDialog();
    }

    @Override
    public void showDialog() {
        // Returns without showing anything when openMessages already contains subtitleText.
        if (openMessages.contains(this.subtitleText)) {
            return;
        }
        // A one-element array lets the lambda reach the dialog created after it. shown[0] is set
        // before show, and the lambda reads it only on a click.
        final GenericOkayDialog[] shown = new GenericOkayDialog[1];
        View.OnClickListener listener = this.clickListener;
        // With no positive listener, the stored clickListener is passed on unchanged, even if it
        // is null.
        if (positiveListener != null) {
            final View.OnClickListener viewListener = listener;
            final DialogInterface.OnClickListener dialogListener = positiveListener;
            listener = v -> {
                if (viewListener != null) {
                    viewListener.onClick(v);
                }
                // Runs after any view listener, with the shown dialog and BUTTON_POSITIVE.
                dialogListener.onClick(shown[0], DialogInterface.BUTTON_POSITIVE);
            };
        }
        shown[0] = new GenericOkayDialog(this.context, this.titleText, this.messageText, this.okayText, listener);
        shown[0].show();
    }
}
