package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import unnamed.GameServices;

/**
 * Basic object to point to the discount amounts and relationships to store item
 * groups.
 */
public class StoreGroupTargetedSale {

    public static long calculateNewPrice(StoreGroupTargetedSale sale, long originalPrice) {
        if (!isValid(sale))
            return originalPrice;
        // Integer division rounds down: 999 at 15% off gives 999 * 85 / 100 = 849.
        return (originalPrice * (100 - sale.discount)) / 100;
    }

    /**
     * A sale applies only when it is non-null, its discount is from 1 to 99, and
     * GameServices.messageCenter accepts startDate with durationHours. Otherwise calculateNewPrice returns
     * the price unchanged.
     */
    public static boolean isValid(StoreGroupTargetedSale sale) {
        return (sale != null) && (sale.discount < 100) && (sale.discount > 0) && GameServices.messageCenter.isWithinDuration(sale.startDate, sale.durationHours);
    }

    public StoreGroupTargetedSale() {
    }

    @JsonProperty("start_date")
    public Date    startDate;
    @JsonProperty("group_id")
    public Integer groupId;
    @JsonProperty("discount")
    public Integer discount;
    /**
     * The JSON key is "duration"; the value is read as hours.
     */
    @JsonProperty("duration")
    public Integer durationHours;
}
