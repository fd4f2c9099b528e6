/*
 * Reports purchase failures from Purchaser. onError sends the raw error message to the server log
 * under this listener's tag, then shows a long toast holding a fixed localized string, read from
 * the Context given at construction, so the user never sees the raw message.
 */
package jp.talveren.rpgplus.game.ui;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.modernwar.R;
import jp.talveren.networksdk.serverlog.ServerLog;

/**
 * A simple Purchaser error listener which logs the error and displays a toast message.
 */
public class PurchaserOnErrorListener implements Purchaser.OnErrorListener {

    private final Context context;

    public PurchaserOnErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onError(String errorMessage) {
        ServerLog.error( "PurchaserOnErrorListener", errorMessage );

        Resources resources = context.getResources();
        String toastMessage = resources.getString( R.string.coin_purchaser_default_error_toast );
        Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
    }

}
