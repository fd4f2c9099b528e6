/*
 * Holds server, proxy, whitelist and crash-report settings, most read once from Android resources
 * in the constructor and the rest passed in by the caller. getServerUrlString chooses among three
 * URLs using two resource flags, and the picker URL can be replaced later through
 * setServerUrlString. After construction, the only other values that can change are the proxy
 * address and flag, and only through setProxyIp.
 */
package jp.talveren.rpgplus.game.config;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.util.UserKeyGenerator;

/**
 * Defines a configuration class
 */
public class Configuration {

    private final boolean serverPickerEnabled;
    private final boolean devServerEnabled;

    private final String devServerUrl;
    private final String defaultServerUrl;
    /**
     * This field can change. It starts equal to devServerUrl and is returned only while the server
     * picker flag is on.
     */
    private String serverUrl;
    private final String serverPickerUrl;
    private String proxyIp;
    private boolean proxyEnabled;
    private final ArrayList<String> whiteList;
    private final String hockeyAppId;
    private final boolean compressCrashReports;

    /**
     * Defines the default state for your game.
     *
     * @param context                - Required.
     * @param serverPickerUrlString  - The URL of the server picker.
     * @param defaultServerUrlString - Required.
     */
    public Configuration(Context context,
                         ArrayList<String> iapWhiteList,
                         String serverPickerUrlString,
                         String defaultServerUrlString) {
        // All resource lookups happen here, so the context must already have usable resources when
        // this object is built.
        Resources resources = context.getResources();
        defaultServerUrl = defaultServerUrlString;
        devServerUrl = resources.getString(R.string.dev_server_url);
        serverUrl = devServerUrl;
        whiteList = iapWhiteList;
        proxyIp = resources.getString(R.string.server_proxy_ip);
        proxyEnabled = resources.getBoolean(R.bool.use_proxy);
        serverPickerUrl = serverPickerUrlString;
        serverPickerEnabled = resources.getBoolean(R.bool.dev_activate_server_picker);
        devServerEnabled = resources.getBoolean(R.bool.dev_use_dev_server);
        hockeyAppId = resources.getString(R.string.hock_app_id);
        compressCrashReports = resources.getBoolean(R.bool.compress_crash_reports);
    }

    /**
     * The order is picker, then dev, then default. With both flags true the picker value wins, and
     * with both false the caller's defaultServerUrlString is returned.
     */
    public String getServerUrlString() {
        if (serverPickerEnabled) {
            return serverUrl;
        } else if (devServerEnabled) {
            return devServerUrl;
        }
        return defaultServerUrl;
    }

    public String getServerLogURL() {
        return "http://logger.example/mwand/index.php/logger/log_simple_message";
    }

    public String getUuid(final Context context) {
        return UserKeyGenerator.generateUserKey(context);
    }

    public boolean isServerPickerEnabled() {
        return serverPickerEnabled;
    }

    public void setProxyIp(String proxyIp) {
        // A null or empty argument leaves both the address and the flag unchanged. Any other value
        // also turns the proxy on, so this call can enable the proxy even when the use_proxy
        // resource was false.
        if (proxyIp != null && !"".equals(proxyIp)) {
            this.proxyIp = proxyIp;
            this.proxyEnabled = true;
        }
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    /**
     * Returns the same list object the constructor received, so changes made through either
     * reference show up in the other.
     */
    public ArrayList<String> getWhiteList() {
        return whiteList;
    }

    public String getServerPickerUrlString() {
        return serverPickerUrl;
    }

    public void setServerUrlString(String string) {
        serverUrl = string;
    }

    public String getHockeyAppId() {
        return hockeyAppId;
    }

    public boolean isCompressCrashReportsEnabled() {
        return compressCrashReports;
    }

}
