/*
 * Keeps the SKU, the item type and the price string from a billing response. toString shows only
 * the SKU.
 */
package unnamed;

public class SkuDetails {
    public String price;
    public String sku;
    public String type;

    public SkuDetails(BillingResponder response) {
        // The response is parsed before its sku, its item type and its json are read.
        response.parse();
        this.sku = response.sku;
        this.type = response.getItemType();
        this.price = response.json.optString("price");
        response.json.optString("title");
        response.json.optString("description");
        Long.toString(response.json.optLong("price_amount_micros"));
    }

    @Override // java.lang.Object
    public String toString() {
        return CommonUtils.newStringBuilder("SkuDetails:").append(this.sku).toString();
    }
}
