/*
 * Catches a broadcast carrying a "referrer" extra, saves the raw value in shared preferences, then
 * builds a postback URL from the server URL, the encoded referrer and device id, and the package.
 * It assigns the URL to the referrer field before starting postbackThread, which was built with
 * this receiver.
 */
package jp.talveren.rpgplus.game.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.ConfigKey;
import unnamed.GameServices;
import unnamed.PrefKeys;
import unnamed.ReferrerPostbackThread;

public class ReferrerInterceptor extends BroadcastReceiver {
    /**
     * Empty until a referrer arrives, then holds the whole postback URL, not the raw referrer.
     */
    public String referrer = "";

    public static String getReferrer(ReferrerInterceptor interceptor) {
        return interceptor.referrer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String referrer = null;
        // An intent with no extras or no "referrer" string leaves referrer null, so nothing is
        // stored or sent.
        if (extras != null) {
            referrer = extras.getString("referrer");
        }

        if (referrer != null) {
            Context appContext = RPGPlusApplication.context;
            SharedPreferences settings = appContext.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("analyticsReferrer", referrer);
            editor.commit();

            GameServices.getUdid();
            String udid = GameServices.getUdid();
            // Encoding keeps each value to one query parameter: "a=b&c" becomes "a%3Db%26c". UTF-8
            // is always supported, so the catch is not reached.
            try {
                referrer = URLEncoder.encode(referrer, "UTF-8");
                udid = URLEncoder.encode(udid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            this.referrer = String.format("%s/index.php/postbacks/log_android_ad_install?referrer=%s&deviceid=%s", RPGPlusApplication.getServerConfig().getServerUrl(), referrer, udid);
            this.referrer = this.referrer + "&package=" + ConfigKey.ASSET_PHONE_PACKAGE;

            // A Thread can be started only once, so each receiver instance posts back at most
            // once.
            postbackThread.start();
        }
    }

    public final Thread postbackThread = new ReferrerPostbackThread(this);

}
