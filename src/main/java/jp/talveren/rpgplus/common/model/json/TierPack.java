/*
 * Describes one purchasable tier of a spending pack and turns its stock state and price into
 * display text. isPurchasable chooses between normal and sold-out wording. localizedPrice prefers
 * the store's formatted price for androidCommerceProductObjectId and falls back to a resource
 * string built from salePrice. Fields come from Jackson binding or from the JsonNode constructor.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.GameServices;
import unnamed.LocalizedPriceInfo;
import unnamed.ResourceIds;

public class TierPack {

    @JsonProperty("id")
    public int id;

    @JsonProperty("sale_price")
    public float salePrice;

    @JsonProperty("tier_num")
    public int tierNum;

    @JsonProperty("original_price")
    public float originalPrice;

    @JsonProperty("commerce_product_id")
    public int commerceProductId;

    @JsonProperty("android_commerce_product_id")
    public int androidCommerceProductObjectId;

    @JsonProperty("pack_id")
    public int packId;

    @JsonProperty("duration_hours")
    public int durationHours;

    /**
     * 0 means no limit. Any other value makes purchasableCount decide availability.
     */
    @JsonProperty("item_limit")
    public int limit;

    @JsonProperty("num_purchasable")
    public int purchasableCount;

    public TierPack() {
        // allow jackson to parse
    }

    private String localizedPrice() {
        // The lookup uses the Android product id, not commerceProductId.
        LocalizedPriceInfo localizedPriceInfo = GameServices.getProductById(androidCommerceProductObjectId);
        if (localizedPriceInfo != null) {
            return localizedPriceInfo.getFormattedPrice();
        }
        // When the store has no entry, the "sp_tab_title" format string is filled with the raw
        // salePrice float.
        return RPGPlusApplication.context.getResources().
                getString(ResourceIds.getString("sp_tab_title"), salePrice);
    }

    public String description() {
        if (isPurchasable()) {
            // There are three outcomes. Limit 0 gives the no-limit wording with the price. A limit
            // with stock left also adds purchasableCount, so limit 5 with 2 left shows the price
            // and 2. No stock gives the sold-out wording, still with the price.
            if (limit == 0) {
                return RPGPlusApplication.context.getString(ResourceIds.getString("sp_tier_desc_without_limit"),
                        localizedPrice());
            } else {
                return RPGPlusApplication.context.getString(ResourceIds.getString("sp_tier_desc_with_limit"),
                        localizedPrice(), purchasableCount);
            }
        } else {
            return RPGPlusApplication.context.getString(ResourceIds.getString("sp_tier_desc_sold_out"),
                    localizedPrice());
        }

    }

    public String headerText() {
        if (isPurchasable()) {
            return localizedPrice();
        } else {
            return RPGPlusApplication.context.getString(ResourceIds.getString("sp_sold"));
        }
    }

    public boolean isPurchasable() {
        // For example, limit 3 with 0 left is false, while limit 0 is true whatever
        // purchasableCount holds.
        return limit == 0 || purchasableCount > 0;
    }

    public TierPack(JsonNode workNode) {
        // A null or JSON-null node leaves every field 0, which makes the pack count as unlimited
        // and purchasable.
        if (workNode != null && !workNode.isNull()) {
            id = JsonParserSupport.getInt("id", workNode);
            salePrice = JsonParserSupport.getFloat("sale_price", workNode);
            tierNum = JsonParserSupport.getInt("tier_num", workNode);
            originalPrice = JsonParserSupport.getFloat("original_price", workNode);
            commerceProductId = JsonParserSupport.getInt("commerce_product_id", workNode);
            androidCommerceProductObjectId = JsonParserSupport.getInt("android_commerce_product_id", workNode);
            packId = JsonParserSupport.getInt("pack_id", workNode);
            durationHours = JsonParserSupport.getInt("duration_hours", workNode);
            limit = JsonParserSupport.getInt("item_limit", workNode);
            purchasableCount = JsonParserSupport.getInt("num_purchasable", workNode);
        }
    }
}
