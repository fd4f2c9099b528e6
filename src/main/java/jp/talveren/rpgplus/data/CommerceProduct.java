/*
 * A store product as bound by Jackson from JSON, with availability, price text, amounts, gold cost
 * and display order; the COMMERCE_ constants name three type strings.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CommerceProduct {
    public final static String COMMERCE_GOLD ="gold"; 
    public final static String COMMERCE_MONEY ="money"; 
    public final static String COMMERCE_IAP ="iap"; 

    @JsonProperty("is_available")
    public boolean mIsAvailable;
    @JsonProperty("in_store")
    public boolean mInStore;
    @JsonProperty("prices")
    public String mPrices;
    @JsonProperty("type")
    public String mType;
    @JsonProperty("actual_amount")
    public int mActualAmount;
    /**
     * Stays 0, and mName stays null, when the JSON omits id or name.
     */
    @JsonProperty("id")
    public int mObjectId = 0;
    @JsonProperty("product_id")
    public String mProductId;
    @JsonProperty("name")
    public String mName = null;
    @JsonProperty("base_amount")
    public int mBaseAmount;
    @JsonProperty("description")
    public String mDescription;
    @JsonProperty("gold_cost")
    public int mGoldCost;
    @JsonProperty("display_order")
    public int mDisplayOrder;
    /**
     * Read as a long, unlike the int amounts above.
     */
    @JsonProperty("calculated_amount")
    public long mCalculatedAmount;
}
