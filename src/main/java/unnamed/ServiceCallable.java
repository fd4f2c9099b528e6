/*
 * Packs the arguments of one service request so it can be run later as a Callable, for example by
 * an executor. call hands the stored values to zza and returns its result.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

/** A type of callable that needs a service and responder to operate properly */
final public class ServiceCallable implements Callable {
    
    public final BillingCallbackContext service;
    public final int apiVersion;
    public final BillingResponder accountInfo;
    public final String methodName;
    public final BillingRequest request;
    public final Bundle extras;

    public ServiceCallable(final BillingCallbackContext service, final int apiVersion, final BillingResponder accountInfo, final String methodName, final BillingRequest request, final Bundle extras) {
      this.service = service;
      this.apiVersion = apiVersion;
      this.accountInfo = accountInfo;
      this.methodName = methodName;
      this.request = request;
      this.extras = extras;
    }

    @Override
    public final Object call() throws RemoteException {
      // The package name, the responder's identifier and the request data are read at call time,
      // not in the constructor. A RemoteException passes straight to whoever invokes call.
      return service.billingService.zza(apiVersion, service.context.getPackageName(), accountInfo.getIdentifier(), methodName, request.data, extras);
    }
  }
