/*
 * Supplies the server-log library with its settings. Most are read at call time from
 * RPGPlusApplication and its server config: the device id, build and data versions, connection
 * type, and log and proxy URLs. Single-line logs and the sample value are fixed answers.
 */
package unnamed;

import android.os.SystemClock;
import android.provider.Settings;

import jp.talveren.modernwar.R;
import jp.talveren.networksdk.serverlog.ServerLogConfig;
import jp.talveren.rpgplus.RPGPlusApplication;

public class ServerLogConfigImpl implements ServerLogConfig {
    @Override
    public boolean areSingleLineLogsEnabled() {
        return true;
    }

    @Override
    public String getAndroidId() {
        return Settings.Secure.getString(RPGPlusApplication.sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getClientBuild() {
        return RPGPlusApplication.sVersionCode;
    }

    @Override
    public String getClientDataVersion() {
        return RPGPlusApplication.getDataVersion();
    }

    @Override
    public String getClientVersion() {
        return RPGPlusApplication.sVersionName;
    }

    @Override
    public String getConnectionType() {
        return RPGPlusApplication.getConnectionType();
    }

    @Override
    public long getElapsedMillisFromStart() {
        // A startTime of -1 means timing never started, so 0 is reported. Otherwise the result is
        // milliseconds since startTime on the elapsedRealtime clock, which keeps counting during
        // deep sleep.
        return TimingProfiler.startTime == -1 ? 0 : SystemClock.elapsedRealtime() - TimingProfiler.startTime;
    }

    @Override
    public String getFullServerURL() {
        return RPGPlusApplication.getServerConfig().getLogUrl();
    }

    @Override
    public String getProxyURL() {
        return RPGPlusApplication.getServerConfig().proxyUrl;
    }

    @Override
    public double getSampleValue() {
        return 0.1d;
    }

    @Override
    public String getUUID() {
        return GameServices.getUdid();
    }

    @Override
    public boolean isCrashReportCompressionEnabled() {
        // Read from a boolean resource, so its value can vary with resource configuration.
        return RPGPlusApplication.sContext.getResources().getBoolean(R.bool.enable_crash_report_compression);
    }

    @Override
    public boolean isProxyUsed() {
        return RPGPlusApplication.getServerConfig().proxyEnabled;
    }
}
