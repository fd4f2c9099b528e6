/*
 * Dialog button handler that stores the edited text as the custom server in the shared picker
 * config. It then applies the server selection with the given context and listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

public final class ServerPickerClickListener2 implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final Context context;
    public final ServerPickerListener listener;

    public ServerPickerClickListener2(EditText editText, Context context, ServerPickerListener listener) {
        this.editText = editText;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String ref = editText.getText().toString();
        // The config must be updated before applyServerSelection runs, because that call receives
        // only the context and the listener, not the text.
        PickerConfig.getInstance().customServer = ref;
        ServerDialogs.applyServerSelection(context, listener);
    }
}
