package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * {@code GuildPurchaseFortParam} provides access to the parameter data sent to the
 * game server when purchasing guild forts.
 */
public class GuildPurchaseFortParam implements Serializable {

    @JsonProperty("type")
    public int type;

    @JsonProperty("quantity")
    public int quantity;

    /**
     * Create a {@code GuildPurchaseFortParam} value.
     * 
     * @param type
     *            the type of the fort
     * @param quantity
     *            the number of forts
     */
    public GuildPurchaseFortParam(int type, int quantity) {
        this.type = type;
        this.quantity = quantity;
    }

    /**
     * Getting guild parameter representation on JSON String format
     * 
     * @return the parameter as a JSON string
     */
    @Override
    public String toString() {
        // Both values are written as JSON numbers, e.g. type 2 and quantity 5 give {"type": 2,
        // "quantity": 5}. Keys must match the @JsonProperty names.
        String guildParamString = String.format("{\"type\": %d, \"quantity\": %d}", this.type, this.quantity);

        return guildParamString;
    }
}
