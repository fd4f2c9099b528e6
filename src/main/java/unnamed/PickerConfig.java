package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the developer server picker: the known servers, the paths appended to a picked
 * host and the server saved as default. ServerPickerListener drops the instance (config = null)
 * once the picker reports a result, so the next pick starts afresh.
 */
public class PickerConfig {

    /** The current picker state; null until getInstance() makes one. */
    public static PickerConfig config;

    /** Servers to choose from, downloaded ones first. */
    public final List<ServerInfo> servers = new ArrayList<ServerInfo>();

    /** Host typed in by hand; empty or null when none. */
    public String customServer;

    /** Path appended to the host of the server named "production". */
    public String productionPath = "";

    /** Path appended to the host of any other listed server. */
    public String developmentPath = "";

    /** Proxy handed on with a server confirmed from the saved default; null for none. */
    public String key;

    /** Proxy handed on with a server picked from the list; null for none. */
    public String preferences;

    /** Build hash and branch of the client, set when the picker starts. */
    public String hash;
    public String branch;

    public static PickerConfig getInstance() {
        if (config == null) {
            config = new PickerConfig();
        }
        return config;
    }

    /** Adds the servers after those already known; a null list adds nothing. */
    public void addServers(List<ServerInfo> list) {
        if (list != null) {
            servers.addAll(list);
        }
    }

    /** Remembers the server picked from the list as the default for the next start. */
    public void select(Context context, String serverName) {
        saveDefaultServer(context, serverName);
    }

    /** Saves the name of the default server, or removes it when the name is null. */
    public void saveDefaultServer(Context context, String serverName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("jp.talveren.networksdk.sharedpreferences", Context.MODE_PRIVATE).edit();
        if (serverName == null) {
            editor.remove("defaultServer");
        } else {
            editor.putString("defaultServer", serverName);
        }
        editor.apply();
    }
}
