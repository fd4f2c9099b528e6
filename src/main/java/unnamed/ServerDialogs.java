package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

/**
 * Dialogs of the developer server picker.
 */
public class ServerDialogs {

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Lists the known servers. Picking one saves it as default and connects to it; "Custom" asks
     * for a host.
     */
    public static void showServerList(Context context, ServerPickerListener listener) {
        PickerConfig config = PickerConfig.getInstance();
        List<ServerInfo> servers = config.servers;
        String[] names = new String[servers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = servers.get(i).name;
        }
        AlertDialog.Builder builder = createDialogBuilder(context);
        builder.setCancelable(false);
        builder.setTitle("Choose a server to use:");
        builder.setSingleChoiceItems(names, 0, new ItemPickerClickListener(servers, config, context));
        builder.setPositiveButton("Connect", new ServerPickerClickListener4(servers, listener, config));
        builder.setNeutralButton("Custom", new ServerPickerConfirmListener(context, listener));
        builder.create().show();
    }

    /**
     * Connects to the saved default server, else to the first known one; with no servers the
     * picker fails.
     */
    public static void selectDefaultServer(Context context, ServerPickerListener listener) {
        PickerConfig config = PickerConfig.getInstance();
        if (config.servers.isEmpty()) {
            listener.notifyFailure();
            return;
        }
        String defaultName = context.getSharedPreferences("jp.talveren.networksdk.sharedpreferences", Context.MODE_PRIVATE).getString("defaultServer", null);
        ServerInfo selected = config.servers.get(0);
        for (ServerInfo info : config.servers) {
            if (info.name != null && info.name.equals(defaultName)) {
                selected = info;
                break;
            }
        }
        listener.notifySuccess(selected.server, selected.name, config.key);
    }

    /**
     * Connects to the custom host when one was given, else shows the server list again.
     */
    public static void applyServerSelection(Context context, ServerPickerListener listener) {
        String custom = PickerConfig.getInstance().customServer;
        if (custom != null && custom.length() > 0) {
            listener.notifySuccess(custom, null, null);
        } else {
            showServerList(context, listener);
        }
    }
}
