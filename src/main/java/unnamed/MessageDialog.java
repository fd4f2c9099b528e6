/*
 * Builds a dimmed translucent dialog from a layout the caller supplies, and attaches a
 * CloseButtonListener for this dialog to both its close and ok buttons.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import jp.talveren.modernwar.R;

/**
 * Simple dialog that displays a message with an ok button and a close button.
 */
public class MessageDialog extends ImmersiveDialog {

    public MessageDialog(Context context, int layoutId, String message) {
        super(context, R.style.Theme_Translucent_Dim);
        setContentView(layoutId);

        CloseButtonListener listener = new CloseButtonListener(this);
        // The layout must contain close_button and ok_button, because their lookups are used
        // without null checks.
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));
        findViewById(net.gree.uilib.R.id.ok_button).setOnClickListener(listener);

        // A null message leaves the layout's own text unchanged.
        if (message != null) {
           ((TextView) findViewById(R.id.message_textview)).setText(message);
        }

    }
}
