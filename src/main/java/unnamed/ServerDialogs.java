package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

/**
 * The developer server picker's dialogs: the list of known servers (PickerConfig), the custom
 * server entry it leads to, and what follows a choice there.
 */
public final class ServerDialogs {

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * The known servers, the first checked: tapping one saves it as the default and presses Okay,
     * which reports the checked one; Custom opens the entry of a server by hand.
     */
    public static void showServerList(Context context, ServerPickerListener listener) {
        PickerConfig config = PickerConfig.getInstance();
        AlertDialog.Builder builder = createDialogBuilder(context);
        builder.setCancelable(false);
        builder.setTitle("Choose a server to use:");
        builder.setSingleChoiceItems(new ServerPickerAdapter(context, config.servers), 0, new ItemPickerClickListener(config.servers, config, context));
        builder.setPositiveButton("Okay", new ServerPickerClickListener4(config.servers, listener, config));
        builder.setNeutralButton("Custom", new ServerPickerConfirmListener(context, listener));
        builder.show();
    }

    /** No server typed in: the picker starts over from the saved default server, else the list. */
    public static void selectDefaultServer(Context context, ServerPickerListener listener) {
        ServerPicker.showServerPicker(context, listener);
    }

    /** A host typed in by hand is reported as the choice; without one the list shows again. */
    public static void applyServerSelection(Context context, ServerPickerListener listener) {
        PickerConfig config = PickerConfig.getInstance();
        if (config.customServer != null && !"".equals(config.customServer)) {
            listener.notifySuccess(config.customServer, null, config.preferences);
        } else {
            showServerList(context, listener);
        }
    }
}
