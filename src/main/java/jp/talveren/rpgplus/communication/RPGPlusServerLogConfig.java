/*
 * Supplies the server-log library with this app's settings, read on each call from
 * RPGPlusApplication's configuration and static fields and from Game.udid. No values are stored
 * here, so changes made later in those sources show up on the next call.
 */
package jp.talveren.rpgplus.communication;

import jp.talveren.networksdk.serverlog.ServerLogConfig;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.Game;

public class RPGPlusServerLogConfig implements ServerLogConfig {
    @Override
    public String getFullServerURL() {
        return RPGPlusApplication.getConfiguration().getServerLogURL();
    }

    @Override
    public String getUUID() {
        return Game.udid();
    }

    @Override
    public String getConnectionType() {
        return RPGPlusApplication.getConnectionType();
    }

    @Override
    public String getClientVersion() {
        return RPGPlusApplication.sVersionName;
    }

    @Override
    public String getClientBuild() {
        return RPGPlusApplication.sVersionCode;
    }

    @Override
    public String getClientDataVersion() {
        // Return the database version that the app is connecting to, unless it's null,
        // then fall back to the bundled game data version.
        return RPGPlusApplication.sDatabaseVersionInUse != null ?
                RPGPlusApplication.sDatabaseVersionInUse :
                "mw_20140328_6";
    }

    @Override
    public boolean isProxyUsed() {
        // isProxyUsed and getProxyURL read the configuration separately, so they agree only if it
        // does not change between the two calls.
        return RPGPlusApplication.getConfiguration().isProxyEnabled();
    }

    @Override
    public String getProxyURL() {
        // The configured proxy IP is what serves as the proxy URL.
        return RPGPlusApplication.getConfiguration().getProxyIp();
    }

    @Override
    public boolean isCrashReportCompressionEnabled() {
        return RPGPlusApplication.getConfiguration().isCompressCrashReportsEnabled();
    }

    @Override
    public boolean areSingleLineLogsEnabled() {
        // Single-line logs are on regardless of any configuration value.
        return true;
    }
}
