package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Describes an item offered in a sale with its costs, minimum level and purchase limits. It is
 * built either by Jackson through the annotated fields or from a JsonNode through
 * JsonParserSupport. The node constructor never sets item or building.
 */
public class SaleItem {

    @JsonProperty("id")
    public int  id;

    @JsonProperty("item_id")
    public int  itemId;

    @JsonProperty("minimum_level")
    public int  minimumLevel;

    @JsonProperty("sale_gold_cost")
    public long goldCost;

    @JsonProperty("sale_money_cost")
    public long moneyCost;

    @JsonProperty("sale_respect_cost")
    public long respectCost;

    @JsonProperty("item_limit")
    public int  limit;

    @JsonProperty("player_item_limit")
    public long playerLimit;

    /**
     * The Item corresponding to itemId.
     */
    public Item     item;

    /**
     * The Building corresponding to item.
     */
    public Building building;

    public SaleItem(){}
    public SaleItem(JsonNode node) {
        // A null or JSON-null node leaves every field at its default, zero for the numbers.
        if (node == null || node.isNull()) {
            return;
        }
        id = JsonParserSupport.getInt("id", node);
        itemId = JsonParserSupport.getInt("item_id", node);
        minimumLevel = JsonParserSupport.getInt("minimum_level", node);
        // The three costs are read with getInt and widened to long, while playerLimit is read with
        // getLong.
        goldCost = JsonParserSupport.getInt("sale_gold_cost", node);
        moneyCost = JsonParserSupport.getInt("sale_money_cost", node);
        respectCost = JsonParserSupport.getInt("sale_respect_cost", node);

        limit = JsonParserSupport.getInt("item_limit", node);
        playerLimit = JsonParserSupport.getLong("player_item_limit", node);
    }

    public boolean isLimited() {
        // A limit of zero or below means the sale has no item limit.
        return limit > 0;
    }

    public boolean isPurchasable() {
        // Unlimited items are always purchasable, and a limited one needs playerLimit above zero,
        // so limit 5 with playerLimit 0 gives false.
        return !isLimited() || playerLimit > 0;
    }
}
