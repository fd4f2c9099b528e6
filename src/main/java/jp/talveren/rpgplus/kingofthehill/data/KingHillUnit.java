/*
 * Jackson-mapped unit entry for an event: id, event id, deploy points, group id and item id, as
 * nullable Integers that stay null when absent.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class KingHillUnit {

    @JsonProperty("id")
    public Integer id;

    @JsonProperty("event_id")
    public Integer eventId;

    @JsonProperty("deploy_points")
    public Integer deployPoints;

    @JsonProperty("group_id")
    public Integer groupId;

    @JsonProperty("item_id")
    public Integer itemId;
}
