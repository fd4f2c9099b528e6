package unnamed;

/**
 * The in-app purchase helpers (see PurchaseUtils, including its PurchaserAdapter) under the name
 * the purchase screens log with.
 */
public class PurchaseHelper extends PurchaseUtils {
    public static final String TAG = PurchaseHelper.class.getSimpleName();
}
