/*
 * Reacts to a locale-change broadcast by reading the default locale's language code, building a
 * message that names it, and comparing that code with "ko".
 */
package jp.talveren.rpgplus.game.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import unnamed.CommonUtils;

/**
 * A broadcast receiver that handles a user changing the system locale.
 */
public class LocaleChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder sb = CommonUtils.newStringBuilder("The new locale is: ").append(Locale.getDefault().getLanguage());
        String message = sb.toString();

        Locale.getDefault().getLanguage().equals("ko");
    }
}
