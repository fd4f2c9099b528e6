/*
 * Runnable that delivers a stored SKU query result to the listener held by a SkuDetailsQueryTask.
 * It repackages the response code as the ItemSpec priority and the debug message as its label, and
 * passes that ItemSpec to the listener with the SKU details list.
 */
package unnamed;

import com.android.billingclient.api.SkuDetailsResponseListener;

public final class SkuDetailsRunnable2 implements Runnable {
    public final SkuDetailsQueryTask listenerHolder;
    public final BillingResponder.SkuQueryResult response;

    public SkuDetailsRunnable2(SkuDetailsQueryTask listenerHolder, BillingResponder.SkuQueryResult response) {
        this.listenerHolder = listenerHolder;
        this.response = response;
    }

    @Override
    public final void run() {
        SkuDetailsResponseListener listener = listenerHolder.listener;
        ItemSpec.Builder itemSpecBuilder = ItemSpec.builder();
        BillingResponder.SkuQueryResult queryResult = this.response;
        itemSpecBuilder.priority = queryResult.responseCode;
        itemSpecBuilder.label = queryResult.debugMessage;
        ItemSpec itemSpec = itemSpecBuilder.build();
        listener.onSkuDetailsResponse(itemSpec, this.response.skuDetailsList);
    }
}
