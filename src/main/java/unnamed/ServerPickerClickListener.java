/*
 * Dialog button handler for choosing a server. It reads the server name and extra fields. An empty
 * name falls back to selecting the default server; otherwise the name and extra go to the
 * listener. In both cases the typed name is saved to preferences under SERVER_PICKER.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

public final class ServerPickerClickListener implements DialogInterface.OnClickListener {

    public final EditText extraField;
    public final EditText serverField;
    public final ServerPickerListener listener;
    public final Context context;
    public final AppPreferences preferences;

    public ServerPickerClickListener(EditText aExtraField, EditText aNameField, ServerPickerListener aListener, Context aContext, AppPreferences aPreferencesHelper) {
        extraField = aExtraField;
        serverField = aNameField;
        this.listener = aListener;
        context = aContext;
        preferences = aPreferencesHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String hostExtra = extraField.getText().toString();
        String hostDefault = serverField.getText().toString();

        // An empty name, such as a cleared field, takes the default-server path, and the extra
        // text is ignored.
        if (hostDefault == null || "".equals(hostDefault)) {
            ServerDialogs.selectDefaultServer(context, listener);
        } else {
            listener.notifySuccess(hostDefault, null, hostExtra);
        }
        // Runs after either branch, so an empty name is stored too; apply() writes the preference
        // asynchronously.
        preferences.preferences.edit().putString(AppPreferences.SERVER_PICKER, serverField.getText().toString()).apply();
    }

}
