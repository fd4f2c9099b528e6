/*
 * Callable run against the billing service held by the callback context. It sends 7, the app's
 * package name, the stored product id and a bundle with "vr" set to true, and returns the
 * service's reply unchanged. Any RemoteException from the service propagates to whoever runs
 * call().
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Callable;

/** Calls the bound billing service for the given product id. */
public final class ServiceCallTask implements Callable {
    public ServiceCallTask(BillingCallbackContext billingCallbackContext, String str) {
        this.host = billingCallbackContext;
        this.productId = str;
    }

    @Override
    public final Object call() throws RemoteException {
        BillingCallbackContext billingCallbackContext = this.host;
        zza service = billingCallbackContext.service;
        String packageName = this.host.context.getPackageName();
        String id = this.productId;
        BillingCallbackContext billingCallbackContext2 = this.host;
        Bundle bundle = new Bundle();
        // The bundle carries only this one flag.
        bundle.putBoolean("vr", true);
        return service.zzb(7, packageName, id, bundle);
    }

    public final BillingCallbackContext host;
    public final String productId;
}
