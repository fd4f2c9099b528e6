/*
 * Jackson-mapped record linking a group id and an event id, both strings, to a Long deploy points
 * value.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class KothUnit {

    @JsonProperty("group_id")
    public String groupId;

    @JsonProperty("event_id")
    public String eventId;

    @JsonProperty("deploy_points")
    public Long deployPoints;

}
