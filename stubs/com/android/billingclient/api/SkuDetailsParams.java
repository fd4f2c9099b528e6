// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api), which no registry serves.
// This host has no Play Store: nothing can be bought; purchases exist only when a test sets them with
// BillingClient.setPurchasesForTest.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Which products (ids and type) querySkuDetailsAsync asks about. */
public class SkuDetailsParams {

    private List<String> skusList;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skusList == null ? new ArrayList<String>() : skusList;
    }

    public static class Builder {

        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = new ArrayList<String>(skusList);
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
