package unnamed;

/**
 * What a purchaser needs to start buying one store product: the store's product id (sku), the
 * product's name and its amount, which go into the purchase's developer payload.
 */
public class PurchaseRequest {
    public final String sku;
    public final String name;
    public final long amount;

    public PurchaseRequest(String sku, String name, long amount) {
        this.sku = sku;
        this.name = name;
        this.amount = amount;
    }
}
