/*
 * Holds a list of limited item ids and the time until which they are offered. One current instance
 * is shared through the static sLimitedItems.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;

import unnamed.GameServices;

public class LimitedItems {

    @JsonProperty("items")
    public ArrayList<Integer> mItems = null;

    @JsonProperty("time_available")
    public Date mTimeAvailable = null;

    public static LimitedItems sLimitedItems = new LimitedItems();

    /**
     * Replaces the shared instance with the argument, which may be null, so later readers of
     * sLimitedItems must check for null.
     */
    public static void updateWith(LimitedItems items) {
        StringBuilder builder = new StringBuilder();
        builder.append("Date Available: ");
        String date = "NULL";
        if (items != null && items.mTimeAvailable != null) {
            date = items.mTimeAvailable.toString();
        }
        builder.append(date).toString();

        sLimitedItems = items;
    }

    /**
     * True only when the list is non-empty and mTimeAvailable is later than the message center's
     * current time. A null list, an empty list or a null time all give false.
     */
    public boolean isAvailable() {
        if (mItems == null) {
            return false;
        } else if (mItems.isEmpty()) {
            return false;
        }

        if (mTimeAvailable != null) {
            Date now = new Date(GameServices.messageCenter.nowMillis());

            return mTimeAvailable.after(now);
        }
        return false;
    }
}
