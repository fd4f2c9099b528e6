/*
 * Owns one BillingBroadcastReceiver that is created for the given context and purchases listener.
 * unregister detaches it only when the receiver's registered flag is set, then clears that flag,
 * so a second call takes the else branch instead of unregistering again.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.internal.play_billing.zzb;

/**
 * Simple object that will register and unregister broadcast receivers with a context.
 */

public final class BillingBroadcastManager {

    public final Context context;
    public final BillingBroadcastReceiver receiver;

    public BillingBroadcastManager(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.receiver = new BillingBroadcastReceiver(this, purchasesUpdatedListener, null);
    }

    public final void unregister() {

        BillingBroadcastReceiver receiver = this.receiver;
        Context context = this.context;

        if (receiver.registered) {
            context.unregisterReceiver(getReceiver(receiver.owner));
            // The flag is cleared after unregistering, so later calls know the receiver is no
            // longer attached.
            receiver.registered = false;
        } else {
            zzb.b("BillingBroadcastManager", "Receiver is not registered.");
        }
    }

    public static BillingBroadcastReceiver getReceiver(BillingBroadcastManager manager) {
        return manager.receiver;
    }
}
