/*
 * Runnable that logs a consume-success message under the BillingClient tag and then hands the
 * stored item spec and consume token to the response listener.
 */
package unnamed;

import com.android.billingclient.api.ConsumeResponseListener;
import com.google.android.gms.internal.play_billing.zzb;

public final class ConsumeRunnable implements Runnable {
   /**
    * The callback context parameter is accepted but not stored; only the listener, item spec and
    * token are kept for run.
    */
   public ConsumeRunnable(final BillingCallbackContext roCBContext,
                          final ConsumeResponseListener roConsumeResponseListener,
                          final ItemSpec rsItemSpec,
                          String rsConsumeToken)
   {
        _oConsumeResponseListener = roConsumeResponseListener;
        _sItemSpec = rsItemSpec;
        _sConsumeToken = rsConsumeToken;
   }


   @Override
   public final void run()
   {
      // Logging comes first, so the message appears before the listener reacts to the result.
      zzb.a("BillingClient", "Successfully consumed purchase.");
      _oConsumeResponseListener.onConsumeResponse(
         _sItemSpec,
         _sConsumeToken);
   }

   public final ConsumeResponseListener _oConsumeResponseListener;
   public final ItemSpec                _sItemSpec;
   public final String                  _sConsumeToken;

}
