/*
 * Chooses the billing implementation for the app's store. Google is checked first and gets a
 * GooglePurchaser whose logger forwards to ServerLog. Amazon gets an AmazonPurchaser, and any
 * other market an EmptyPurchaser. The result is never null.
 */
package jp.talveren.rpgplus.iap;

import android.content.Context;

import jp.talveren.inappbilling.EmptyPurchaser;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.Purchaser$Logger;
import jp.talveren.inappbilling.Purchaser$OnErrorListener;
import jp.talveren.inappbilling.amazon.AmazonPurchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.AmazonBillingHelper;
import unnamed.GoogleBillingHelper;

public class PurchaserDelegate {
	public static Purchaser getPurchaser(Context context, Purchaser$OnErrorListener errorListener) {
		Purchaser out = null;
		if (RPGPlusApplication.isGoogleMarket()) {  // Market is Google
			GoogleBillingHelper serviceBridge = new GoogleBillingHelper(context);
			out = new GooglePurchaser(errorListener, serviceBridge, "YOUR_GOOGLE_PLAY_LICENSE_KEY");
            // The logger is attached after construction. Warnings and debug lines both go out as
            // info entries, told apart only by their prefix.
            out.mLogger = new Purchaser$Logger() {
                @Override
                public void logWarn(String className, String message) {
                    // Concatenating with "" lets a null message be logged as the text "null".
                    ServerLog.info("IAPCLIENT_WARNING : " + className, "" + message);
                }

                @Override
                public void logDebug(String className, String message) {
                    ServerLog.info("IAPCLIENT_DEBUG : " + className,  "" + message);
                }
            };
			ServerLog.info(GoogleBillingHelper.getLogTag(), "Getting a google purchaser");
		} else if (RPGPlusApplication.isAmazonMarket()) {
            AmazonBillingHelper serviceBridge = new AmazonBillingHelper(null);
			out = new AmazonPurchaser(serviceBridge, errorListener);
            // All three branches log under GoogleBillingHelper's tag, so every choice of purchaser
            // lands under one tag.
            ServerLog.info(GoogleBillingHelper.getLogTag(), "Getting an amazon purchaser");
		} else {
			// Other markets get an EmptyPurchaser instead of null, so callers can use the result
			// without a null check.
			out = new EmptyPurchaser();
            ServerLog.info(GoogleBillingHelper.getLogTag(), "Getting an empty purchaser");
		}

		return out;
	}
}
