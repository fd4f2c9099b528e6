package jp.talveren.rpgplus.game.xpromo;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Locale;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.services.assets.impl.RequestTask;
import jp.talveren.rpgplus.services.assets.impl.XPromoRequestTask;

/**
 * This class handles the request and impression requests for cross-promotions.
 */
public class XPromoRequestHandler {

    private static final String TAG = XPromoRequestHandler.class.getSimpleName();

    /**
     * Sends the CrossPromo request HTTP request
     *
     * @param context the context
     */
    public static void request(Context context) {
        String urlString = buildUrl("request", context);
        RequestTask.runAsyncTask(new XPromoRequestTask(), urlString);
    }

    /**
     * Sends the CrossPromo impression HTTP request
     *
     * @param context the context
     */
    public static void impression(Context context) {
        String urlString = buildUrl("impression", context);
        RequestTask.runAsyncTask(new RequestTask(), urlString);
    }

    /**
     * Builds the HTTP request url
     *
     * @param method  either "request" or "impression"
     * @param context the context
     */
    private static String buildUrl(String method, Context context) {
        String md = "http://adserver.example/adserver/promo/md.%@.php?game_key=%@&uid=%@&debug=%@&i=%@&u=%@";
        String gameId = "YOUR_GAME_KEY";
        String userKey = Game.preferences().getString("udidOld", "");
        String debug = "true";
        String ipAddress = getWifiIpAddress(context);
        String app = "android";

        md = md.replaceFirst("%@", method);
        md = md.replaceFirst("%@", gameId);
        md = md.replaceFirst("%@", userKey);
        md = md.replaceFirst("%@", debug);
        md = md.replaceFirst("%@", ipAddress);
        md = md.replaceFirst("%@", app);

        return md;
    }

    /**
     * Returns the Wi-Fi IP address of the device
     *
     * @param context the context
     *
     * @return IP address as a String
     */
    private static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        return String.format(Locale.US, "%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
    }
}
