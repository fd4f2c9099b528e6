package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One item the billing service answered with (a product's details or a purchase), kept as the
 * service's JSON. The JSON is parsed on first use.
 */
public class BillingResponder {
    public final String originalJson;
    public final String itemType;
    public JSONObject json;
    public String sku;

    /** The answer to a product details query: its response code, message and the products. */
    public static class SkuQueryResult {
        public final int responseCode;
        public final String debugMessage;
        public final List<BillingResponder> skuDetailsList;

        public SkuQueryResult(int responseCode, String debugMessage, List<BillingResponder> skuDetailsList) {
            this.responseCode = responseCode;
            this.debugMessage = debugMessage;
            this.skuDetailsList = skuDetailsList;
        }
    }

    /**
     * @param itemType "inapp" or "subs"; null to take it from the JSON's "type"
     */
    public BillingResponder(String originalJson, String itemType) {
        this.originalJson = originalJson;
        this.itemType = itemType;
    }

    /** Reads json and sku from originalJson; JSON that cannot be read gives an empty object. */
    public void parse() {
        if (json != null) {
            return;
        }
        try {
            json = new JSONObject(originalJson);
        } catch (JSONException | NullPointerException e) {
            json = new JSONObject();
        }
        sku = json.optString("productId", null);
    }

    public String getSku() {
        parse();
        return sku;
    }

    public String getItemType() {
        if (itemType != null) {
            return itemType;
        }
        parse();
        return json.optString("type", "inapp");
    }

    /** The product this item is about, as the billing service identifies it. */
    public String getIdentifier() {
        return getSku();
    }
}
