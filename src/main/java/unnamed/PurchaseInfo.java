package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an item that has been purchased.
 */
public class PurchaseInfo {
    /**
     * The type of purchase.
     */
    public String itemType;
    /**
     * The order identifier for the transaction.
     */
    public String orderId;
    /**
     * The application package from which the purchase originated.
     */
    public String packageName;
    /**
     * The SKU of the item purchased.
     */
    public String sku;
    /**
     * The time the product was purchased.
     */
    public long purchaseTime;
    /**
     * The purchase state of the order.
     */
    public int purchaseState;
    /**
     * A developer-specified string that contains supplemental information about an order.
     */
    public String developerPayload;
    /**
     * The purchase token.
     */
    public String token;
    /**
     * The original JSON data describing the purchase.
     */
    public String originalJson;
    /**
     * The signature of the JSON data described in originalJson.
     */
    public String signature;

    /**
     * Constructs a new PurchaseInfo instance.
     */
    public PurchaseInfo(String itemType, String originalJson, String signature) throws JSONException {
        // itemType and originalJson are set before parsing, but if originalJson is not valid JSON
        // the constructor throws and no instance is returned.
        this.itemType = itemType;
        this.originalJson = originalJson;
        final JSONObject jsonObject = new JSONObject(originalJson);
        // Missing keys do not throw here: optString gives an empty string and optLong/optInt give
        // 0.
        orderId = jsonObject.optString("orderId");
        packageName = jsonObject.optString("packageName");
        sku = jsonObject.optString("productId");
        purchaseTime = jsonObject.optLong("purchaseTime");
        purchaseState = jsonObject.optInt("purchaseState");
        developerPayload = jsonObject.optString("developerPayload");
        // Uses "token" when present and falls back to "purchaseToken"; if neither key exists the
        // result is an empty string.
        token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
        this.signature = signature;
    }
    
    /**
     * Stores the values exactly as given; originalJson is not parsed or checked against the other
     * fields.
     */
    public PurchaseInfo(String itemType, String originalJson, String sku, String signature, String orderId, String developerPayload, String token, String packageName, long time, int purchaseState) {
        this.itemType = itemType;
        this.sku = sku;
        this.token = token;
        this.orderId = orderId;
        this.signature = signature;
        this.originalJson = originalJson;
        this.developerPayload = developerPayload;
        this.purchaseTime = time;
        this.purchaseState = purchaseState;
        this.packageName = packageName;
    }
    
    /**
     * Reads the same keys that toJson writes, in the same order, so a toJson result can be read
     * back here.
     */
    public PurchaseInfo(JSONObject json) {
        try {
            this.developerPayload = json.getString("DeveloperPayload");
            this.itemType = json.getString("mItemType");
            this.orderId = json.getString("mOrderId");
            this.originalJson = json.getString("mOriginalJson");
            this.packageName = json.getString("mPackageName");
            this.purchaseState = json.getInt("mPurchaseState");
            this.purchaseTime = json.getLong("mPurchaseTime");
            this.signature = json.getString("mSignature");
            this.sku = json.getString("mSku");
            this.token = json.getString("mToken");
        }
        catch (JSONException e) {
            // A missing field leaves it and the following fields unset.
        }
    }
    
    /**
     * Only itemType, originalJson and sku are filled; every other field stays null or 0.
     */
    public PurchaseInfo(BillingResponder item) {
        this.itemType = item.getItemType();
        this.originalJson = item.originalJson;
        this.sku = item.getSku();
    }

    /**
     * @return the signature.
     */
    public String getSignature() {
        return signature;
    }
    
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put with a null value drops the key, so a null field is missing
            // from the output and reading it back stops at that field.
            json.put("DeveloperPayload", this.developerPayload);
            json.put("mItemType", this.itemType);
            json.put("mOrderId", this.orderId);
            json.put("mOriginalJson", this.originalJson);
            json.put("mPackageName", this.packageName);
            json.put("mPurchaseState", this.purchaseState);
            json.put("mPurchaseTime", this.purchaseTime);
            json.put("mSignature", this.signature);
            json.put("mSku", this.sku);
            json.put("mToken", this.token);
            return json;
        }
        catch (JSONException e) {
            // Callers get null instead of an exception and must check for it.
            return null;
        }
    }

    @Override
    public String toString() {
        return CommonUtils.newStringBuilder("PurchaseInfo(type:").append(itemType).append("):").append(originalJson).toString();
    }
}
