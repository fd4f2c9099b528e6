/*
 * Prices a commerce product for the device's country. It reads a per-country price list from the
 * product, optionally applies the shared user sale discount and formats the result as local
 * currency. Prices are parsed lazily into a map on the first lookup, and a country without its own
 * entry falls back to the US price. The public getters differ only in whether they apply the
 * discount and whether they return a number or a formatted string.
 */
package jp.talveren.rpgplus.model;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.game.CCGameInformation;

public class LocalCommerceProduct {

    /**
     * Maps a country key to a price in currency units. It is empty until loadPrices runs and stays
     * empty when the product has no usable price list, so each lookup then parses the list again.
     */
    private Map<String, Double> priceByCountry = new HashMap<String, Double>();
    public final CommerceProduct mCommerceProduct;

    public LocalCommerceProduct(CommerceProduct commerceProduct) {
        mCommerceProduct = commerceProduct;
    }

    /**
     * Example: base 100 and actual 137 give 37 percent, which rounds down to 35. With base 0 the
     * result is 0.
     */
    public int getBonusAmount() {
        if (mCommerceProduct.mBaseAmount != 0) {
            int bonusAmount = (int) (((float) mCommerceProduct.mActualAmount - mCommerceProduct.mBaseAmount) * 100.0f / mCommerceProduct.mBaseAmount);
            // Round down to a multiple of 5%
            bonusAmount = (bonusAmount / 5) * 5;
            
            if (bonusAmount != 0) {
                return bonusAmount;
            }
        }
        return 0;
    }

    /**
     * Returns the product price formatted for the user's locale.
     *
     * @return product localized price as string.
     */
    public String getLocalizedPrice() {
        return formatLocalizedPrice(false);
    }

    /**
     * Returns the product sale price formatted for the user's locale.
     *
     * @return product localized sale price as string.
     */
    public String getLocalizedSalePrice() {
        return formatLocalizedPrice(true);
    }

    public Double getLocalizedPriceValue() {
        return findLocalizedPrice(false);
    }

    public Double getLocalizedSalePriceValue() {
        return findLocalizedPrice(true);
    }

    public double getUsdPrice(boolean sale) {
        Double price = findPriceForCountry(sale, "US");
        // Returns 0 rather than null when the product has no US price.
        return price == null ? 0 : price;
    }

    private Double findLocalizedPrice(boolean sale) {
        Locale locale;

        if (Locale.getDefault() == null) {
            locale = Locale.US;
        } else {
            locale = Locale.getDefault();
        }

        // Any country code that is not exactly two letters falls back to US, which matches the key
        // length lookupPrice accepts.
        String country = (locale.getCountry() == null || locale.getCountry().length() != 2) ? "US" : locale.getCountry();

        return findPriceForCountry(sale, country);
    }

    private String formatLocalizedPrice(boolean sale) {
        Locale locale;

        if (Locale.getDefault() == null) {
            locale = Locale.US;
        } else {
            locale = Locale.getDefault();
        }

        String country = (locale.getCountry() == null || locale.getCountry().length() != 2) ? "US" : locale.getCountry();
        // The language gets the same two-letter check and falls back to en.
        String language = (locale.getLanguage() == null || locale.getLanguage().length() != 2) ? "en" : locale.getLanguage();

        Double price = findPriceForCountry(sale, country);

        if (price == null) {
            return null;
        } else {
            return formatPrice(price, language, country);
        }
    }

    private Double findPriceForCountry(boolean sale, String country) {
        Double price = lookupPrice(country);

        if (price == null) {
            // If the product doesn't have a local currency price, try to return USD.
            price = lookupPrice("US");
        }

        if (price == null) {
            return null;
        } else {
            if (sale) {
                SharedGameProperty sharedGameProperties = CCGameInformation.getInstance().mSharedGameProperties;
                // Example: a price of 4.99 with a 20 percent discount becomes 4.99 * 0.8 = 3.992.
                price *= 1 - sharedGameProperties.mUserSaleDiscount / 100.0f;
            }

            // Rounds to cents, so 3.992 becomes 399 / 100.0 = 3.99; this also trims float error
            // left from parsing.
            return Math.round(price * 100) / 100.0;
        }

    }

    private String formatPrice(double price, String language, String country) {
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale(language, country));
        if (format == null) {
            // This fallback has no currency symbol and rounds up to the whole unit, so 3.99 prints
            // as 4.00.
            return String.format("%.2f", Math.ceil(price));
        } else {
            return format.format(price);
        }
    }

    private Double lookupPrice(String key) {
        Double price = null;
        // Only two-letter keys are looked up; any other key returns null without loading the
        // prices.
        if (key != null && key.length() == 2) {
            if (priceByCountry.isEmpty()) {
                loadPrices();
            }

            price = priceByCountry.get(key);
        }

        return price;
    }

    private void loadPrices() {
        priceByCountry = new HashMap<String, Double>();
        if (mCommerceProduct.mPrices == null) {
            priceByCountry.clear();
        } else {
            Map<String, Double> temp = new HashMap<String, Double>();

            String[] entries;
            // The list alternates keys and values split by semicolons, with spaces removed. So
            // "US;1990000;JP;120000000" gives the entries US, 1990000, JP and 120000000 in that
            // order.
            entries = mCommerceProduct.mPrices.trim().replaceAll(" ", "").split(";");
            if (entries == null || entries.length < 2) {
                priceByCountry.clear();
            } else {
                for (int i = 0, numEntries = entries.length; i < numEntries; i += 2) {
                    try {
                        // Keys shorter than two characters are skipped, and a value that fails to
                        // parse drops only its own pair. Values are millionths multiplied in
                        // float, so 1990000 gives about 1.99, which rounding in
                        // findPriceForCountry brings back to 1.99.
                        if (entries[i] != null && entries[i].length() >= 2) {
                            // Prices are stored in millionths of the currency unit
                            temp.put(entries[i], (double) (Long.parseLong(entries[i + 1]) * 0.000001f));
                        }
                    } catch (NumberFormatException e) {
                    }
                }

                // The new map replaces the old one only after all pairs have been parsed.
                priceByCountry = temp;
            }
        }
    }

    public CommerceProduct getCommerceProduct() {
        return mCommerceProduct;
    }

}
