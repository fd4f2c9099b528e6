package unnamed;

import android.os.RemoteException;

import java.util.concurrent.Callable;

/**
 * Callable that, when run, makes a single call on the context's billing service with the app's
 * package name, the responder's SKU and the stored payload, and returns whatever that call
 * returns. A RemoteException from the service propagates out of call.
 */
public final class BillingRequestCallable implements Callable {

    public final BillingCallbackContext callbackContext;
    public final BillingResponder responder;
    public final String payload;

    public BillingRequestCallable(BillingCallbackContext callbackContext, BillingResponder responder, String payload) {
        this.callbackContext = callbackContext;
        this.responder = responder;
        this.payload = payload;
    }

    @Override
    public final Object call() throws RemoteException {

        BillingCallbackContext billingCallbackContext = this.callbackContext;
        BillingResponder billingResponder = this.responder;

        return (billingCallbackContext.service.zza(3, billingCallbackContext.context.getPackageName(), billingResponder.getSku(), this.payload, (String) null));

    }
}
