package unnamed;

import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.model.LocalCommerceProduct;

/**
 * A commerce product with its prices for the player's locale. The price shown is the sale price
 * while a sale is marked active, else the regular one.
 */
public class LocalizedPriceInfo extends LocalCommerceProduct {
    public final CommerceProduct product;
    // Callers reach the same product under these names too.
    public final CommerceProduct commerceProduct;
    public final CommerceProduct productInfo;
    public final CommerceProduct a;
    public final CommerceProduct definition;

    private boolean saleActive;

    public LocalizedPriceInfo(CommerceProduct product) {
        super(product);
        this.product = product;
        this.commerceProduct = product;
        this.productInfo = product;
        this.a = product;
        this.definition = product;
    }

    public void setSaleActive(boolean saleActive) {
        this.saleActive = saleActive;
    }

    /** Current price for the locale: the sale price while a sale is active. */
    public String getPrice() {
        return saleActive ? getLocalizedSalePrice() : getLocalizedPrice();
    }

    /** The localized price, or the localized sale price when sale is set. */
    public String localizedCost(boolean sale) {
        return sale ? getLocalizedSalePrice() : getLocalizedPrice();
    }

    public String getFormattedPrice() {
        return getPrice();
    }

    /** Regular (not discounted) price for the locale. */
    public String getOriginalPrice() {
        return getLocalizedPrice();
    }

    /** Price value in the country's currency ("US" for dollars, anything else the locale's), or null. */
    public Double getPrice(boolean sale, String country) {
        if ("US".equals(country)) {
            return getUsdPrice(sale);
        }
        return sale ? getLocalizedSalePriceValue() : getLocalizedPriceValue();
    }
}
