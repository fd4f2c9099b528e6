/*
 * Turns each broadcast it receives into a purchases-updated callback: onReceive builds a
 * BillingResult from the intent and a purchase list from the intent's extras, then hands both to
 * the listener given at construction.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.List;

public final class BillingBroadcastReceiver extends BroadcastReceiver {
    public boolean registered;
    public final BillingBroadcastManager manager;
    public final PurchasesUpdatedListener listener;

    public BillingBroadcastReceiver(BillingBroadcastManager manager, PurchasesUpdatedListener listener, BroadcastManagerAccess ignored) {
        this.manager = manager;
        this.listener = listener;
    }

    public static PurchasesUpdatedListener getListener(BillingBroadcastReceiver receiver) {
        return receiver.listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BillingResult billingResult = zzb.a(intent, "BillingBroadcastManager");
        List<Purchase> purchases = zzb.a(intent.getExtras());
        // Both values go to the listener as built; onReceive adds no filtering of its own.
        this.listener.onPurchasesUpdated(billingResult, purchases);
    }
}
