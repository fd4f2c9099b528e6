package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps store purchases that still have to be redeemed on the game server, one per sku, in shared
 * preferences, so a purchase survives a crash or restart until the server has confirmed it.
 */
public class RedeemPreferences {
    public static final String PREFERENCES_NAME = "redeem_list";

    public final SharedPreferences preferences;

    public RedeemPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Records a finished store purchase as waiting for redemption. */
    public synchronized void redeem(PurchaseInfo purchase) {
        if (purchase == null || purchase.sku == null) {
            return;
        }
        JSONObject json = purchase.toJson();
        if (json != null) {
            preferences.edit().putString(purchase.sku, json.toString()).commit();
        }
    }

    /** The server has redeemed the purchase of this sku. */
    public synchronized void removeRedeem(String sku) {
        if (sku != null) {
            preferences.edit().remove(sku).commit();
        }
    }

    /** The purchases waiting for redemption; entries that cannot be read are dropped. */
    public synchronized List<PurchaseInfo> getPendingRedeems() {
        List<PurchaseInfo> pending = new ArrayList<PurchaseInfo>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                try {
                    pending.add(new PurchaseInfo(new JSONObject((String) value)));
                } catch (JSONException e) {
                    preferences.edit().remove(entry.getKey()).commit();
                }
            }
        }
        return pending;
    }
}
