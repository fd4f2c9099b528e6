package unnamed;

import jp.talveren.inappbilling.Purchaser;

/**
 * Billing error listener that only forwards the message to the server log under this class's name.
 */
public class PurchaseErrorLogger implements Purchaser.OnErrorListener {
    /*
         * (non-Javadoc)
         * 
         * @see
         * jp.talveren.inappbilling.Purchaser.OnErrorListener#onError(java.lang.String)
         */
    @Override
    public void onError(String err) {
        // Log the error, tagged with this class's name.
        ServerLogger.logError(PurchaseErrorLogger.class.getSimpleName(), err);
    }
}
