package jp.talveren.rpgplus.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.modernwar.R;

/**
 * Builder class for creating and displaying error dialogs.
 */
public class ErrorAlert$Builder {

    final Dialog dialog;
    View.OnClickListener positiveClickListener;
    private final View.OnClickListener buttonClickListener = new ErrorAlert$Builder$1(this);

    public ErrorAlert$Builder(Context context) {
        this.dialog = new Dialog(context, R.style.shared_style_001e);
        this.dialog.setContentView(R.layout.error_alert);
    }
    /**
     * Sets the dialog title.
     * @param title the title to display.
     * @return the ErrorAlert.Builder
     */
    public ErrorAlert$Builder setTitle(String title) {
        TextView textView = (TextView)this.dialog.findViewById(R.id.err_alert_title);
        textView.setText(title);
        return this;
    }
    /**
     * Sets the message for the dialog.
     * @param message the message to display.
     */
    public ErrorAlert$Builder setMessage(String message) {
        TextView textView = (TextView)this.dialog.findViewById(R.id.err_alert_msg);
        textView.setText(message);
        return this;
    }
    /**
     * Sets the button label and what to do when it's clicked.
     * @param text the text to display on the popup button.
     * @param listener the OnClickListener to execute when the button is clicked.
     */
    public ErrorAlert$Builder setPositiveButton(String text, View.OnClickListener listener) {
        Button button = (Button)this.dialog.findViewById(R.id.err_alert_button);
        if (text != null && !"".equals(text)) {
            button.setText(text);
        }
        button.setOnClickListener(buttonClickListener);
        positiveClickListener = listener;
        return this;
    }
    /**
     * Displays the error dialog.
     */
    public void show() {
        this.dialog.show();
    }
    /**
     * dismisses the dialog.
     */
    public void dismiss() {
        this.dialog.dismiss();
    }

}
