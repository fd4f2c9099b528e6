/*
 * Runs one SKU details query as a Callable. It queries through the billing context on whatever
 * thread executes it, then posts a runnable carrying this task and the result to the UI thread,
 * where the stored listener can be reached.
 */
package unnamed;

import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;
import java.util.concurrent.Callable;

public final class SkuDetailsQueryTask implements Callable {

  public final SkuDetailsResponseListener listener;
  public final String skuType;
  public final List skuList;
  public final String extraParam;
  public final BillingCallbackContext querier;

  public SkuDetailsQueryTask(final BillingCallbackContext querier,
                      final String skuType,
                      final List skuList,
                      final String extraParam,
                      final SkuDetailsResponseListener listener) {
    this.querier = querier;
    this.skuType = skuType;
    this.skuList = skuList;
    this.extraParam = extraParam;
    this.listener = listener;
  }

  @Override
  public final Object call() {
    final BillingCallbackContext billing = this.querier;
    final String param = this.skuType;
    final List skuList = this.skuList;
    final String extraParam = this.extraParam;
    // This query runs synchronously on the calling thread; only its delivery moves to the UI
    // thread.
    final SkuDetailsQuery.Result result = billing.querySkuDetails(param, skuList, extraParam);
    this.querier.postToUiThread(new SkuDetailsRunnable2(this, result));
    // The return value carries nothing; the result travels only through the posted runnable.
    return null;
  }

}
