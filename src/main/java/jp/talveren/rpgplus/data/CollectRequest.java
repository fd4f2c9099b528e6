/*
 * Carries one building collect: its id, the harvested quantity and a transaction time in seconds,
 * bound to snake_case JSON names.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import unnamed.GameServices;

public class CollectRequest implements Serializable {

    /**
     * Takes endTime as given; the two-argument constructor instead stamps the current time in
     * seconds.
     */
    public CollectRequest(int building, long quantity, long endTime) {
        buildingId = building;
        harvestQuantity = quantity;
        transactionTime = endTime;
    }

    /**
     * Create a collect request using the current time, in seconds, as the transaction_time.
     */
    public CollectRequest(int building, long quantity) {
        this.buildingId = building;
        this.harvestQuantity = quantity;
        // Integer division keeps whole seconds from the milliseconds, so 90,999 ms becomes 90.
        this.transactionTime = GameServices.messageCenter.nowMillis() / 1000;
    }

    public CollectRequest() {
	}

	@JsonProperty("building_id")
    public int buildingId;
    @JsonProperty("harvest_quantity")
    public long harvestQuantity;
    @JsonProperty("transaction_time")
    public long transactionTime;
    
    public boolean completedGoal = false;

}
