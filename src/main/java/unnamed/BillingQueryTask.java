/*
 * When called, runs one subscription query against the bound billing service and returns what that
 * service call returns.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class BillingQueryTask implements Callable {
    public final BillingConnection connection;
    public final SubscriptionQuery query;
    public final QueryParams      params;

    public BillingQueryTask(BillingConnection connection,
                            SubscriptionQuery query, QueryParams params) {
        this.connection = connection;
        this.query = query;
        this.params = params;
    }

    @Override
    public final Object call() throws RemoteException {
        // Queries a single SKU, passed as a one-element list, with the extras built from params
        // and the "subs" type. A RemoteException propagates to whoever runs the callable.
        return connection.billingService.zza(5, connection.context.getPackageName(), Arrays.asList(query.sku), params.buildExtras(), "subs", null);
    }
}
