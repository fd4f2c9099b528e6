package unnamed;

import android.content.Context;
import android.content.res.Resources;

import jp.talveren.modernwar.R;

public class ServerConfig {

    public ServerConfig(Context context) {
        Resources res = context.getResources();
        localServerUrl = res.getString(R.string.local_server_url);
        // The override starts as the local URL, so with the picker enabled and nothing chosen,
        // getServerUrl returns the local server, not the base URL.
        serverUrlOverride = localServerUrl;
        proxyUrl = res.getString(R.string.proxy_url);
        proxyEnabled = res.getBoolean(R.bool.proxy);
        serverPickerEnabled = res.getBoolean(R.bool.enable_server_picker);
        useLocalServer = res.getBoolean(R.bool.use_local_server);
        hmacEnabled = res.getBoolean(R.bool.enable_hmac);
        appCenterAppId = res.getString(R.string.appcenter_app_id);
        // Read, but the value is not kept
        res.getBoolean(R.bool.enable_crash_report_compression);
        useSsl = res.getBoolean(R.bool.use_ssl_on_prod_server);
        // Read, but the value is not kept
        res.getBoolean(R.bool.enable_IAP);
        lwfEnabled = res.getBoolean(R.bool.enable_lwf);
        options = new GooglePlayAccountTransferConfig();
        accountTransferEnabled = res.getBoolean(R.bool.enable_account_transfer);
        debugEnabled = res.getBoolean(R.bool.toggle_cc_gae_debug_enabled);
    }

    public String getServerBaseUrl() {
        // useSsl picks https or http; the host and path are the same.
        // After a failed SSL handshake the plain http URL is used.
        return useSsl && !sslHandshakeFailed ? "https://game-server.example/app" : "http://game-server.example/app";
    }

    public String getLogUrl() {
        // Built from getServerUrl, so logging follows the same server selection.
        return getServerUrl() + "/index.php/logger/log_simple_message";
    }

    /**
     * Priority: picker override, or the base URL if the override is null; then the local server if
     * useLocalServer is set; otherwise the base URL.
     */
    public String getServerUrl() {
        String serverUrl;
        if (serverPickerEnabled) {
            serverUrl = serverUrlOverride != null ? serverUrlOverride : getServerBaseUrl();
        } else if (useLocalServer) {
            serverUrl = localServerUrl;
        } else {
            serverUrl = getServerBaseUrl(); // default production url
        }
        return serverUrl;
    }

    /**
     * The context is ignored; the user agent is just the UDID.
     */
    public String getUserAgent(Context context) {
        return UdidManager.getUdid();
    }

    /**
     * A null or empty url is ignored. Any other value replaces the proxy and also enables it, and
     * nothing here disables it again.
     */
    public void setProxyUrl(String url) {
        if (url != null && !"".equals(url)) {
            proxyUrl = url;
            proxyEnabled = true;
        }
    }

    public boolean isServerPickerEnabled() {
        return serverPickerEnabled;
    }

    /**
     * The local server URL, from the app resources
     */
    public final String localServerUrl;

    /**
     * Should we use the local server, rather than production?
     */
    public boolean useLocalServer;

    /**
     * The server URL used when the server picker is enabled.
     */
    public String serverUrlOverride;

    public String proxyUrl;
    public boolean proxyEnabled;

    public final boolean serverPickerEnabled;
    public final boolean hmacEnabled;
    public final String appCenterAppId;
    public final boolean useSsl;
    public volatile boolean sslHandshakeFailed;
    public final boolean debugEnabled;
    public final boolean lwfEnabled;
    public final boolean accountTransferEnabled;
    public final GooglePlayAccountTransferConfig options;

    public static final String PRIVACY_POLICY_URL = "https://policy.example/article.php?id=203429534&topic=200661844&lang=&flag=1";
    public static final String TERMS_OF_SERVICE_URL = "https://policy.example/article.php?id=203429524&topic=200661844&lang=&flag=1";
    public static final String USER_DATA_URL = "https://policy.example/article.php?id=360008100132&topic=360001335871&lang=&flag=1";
}
