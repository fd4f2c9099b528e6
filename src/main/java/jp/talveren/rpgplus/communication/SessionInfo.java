/*
 * Captures one snapshot of build, device and session details and formats it as a text banner for
 * diagnosing errors. Every field is read once, when the single instance is created as the class is
 * initialized, so later changes such as a new session ID are not reflected.
 */
package jp.talveren.rpgplus.communication;

import android.os.Build;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.config.Config;
import jp.talveren.rpgplus.data.SessionObject;
import jp.talveren.rpgplus.game.Game;

/**
 * 
 * Provides info that may help diagnose errors
 * 
 */
public class SessionInfo
{
    /**
     * Class initialization runs the constructor, so Game.udid and SessionObject.getSessionId must
     * already work when this class is first used.
     */
    private static final SessionInfo instance = new SessionInfo();

    private final String apiVersion;
    private final String clientVersion;
    private final String clientBuild;
    private final String gameDataVersion;
    private final String udid;
    private final String sessionId;
    private final String deviceModel;
    private final String sdkVersion;
    private final String releaseVersion;
    private final String marketName;

    public static SessionInfo getInstance()
    {
        return instance;
    }

    private SessionInfo()
    {
        // The API version and game data version are fixed text here, unlike the client version
        // read from the application.
        apiVersion = "1";
        clientVersion = RPGPlusApplication.sVersionName;
        clientBuild = RPGPlusApplication.sVersionCode;
        gameDataVersion = "mw_20140328_6";
        udid = Game.udid();
        sessionId = SessionObject.getSessionId();
        deviceModel = Build.MODEL;
        // Build.VERSION.SDK is the platform API level as a string.
        sdkVersion = Build.VERSION.SDK;
        releaseVersion = Build.VERSION.RELEASE;
        marketName = Config.MARKET.toString();
    }

    @Override
    public String toString()
    {
        // Each entry is one label and value line between two dashed rules; a null value prints as
        // the text null.
        String str = "--------------------------------------------------\n";
        str += "API Version: " + apiVersion + "\n";
        str += "Client Version: " + clientVersion + "\n";
        str += "Client Build: " + clientBuild + "\n";
        str += "Game Data Version: " + gameDataVersion + "\n";
        str += "UDID: " + udid + "\n";
        str += "Session ID: " + sessionId + "\n";
        str += "Device Type: " + deviceModel + "\n";
        str += "SDK Version: " + sdkVersion + "\n";
        str += "Release Version: " + releaseVersion + "\n";
        str += "Market Name: " + marketName + "\n";
        str += "--------------------------------------------------\n";
        return str;
    }
}
