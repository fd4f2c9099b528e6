/*
 * Describes one map node of a war, with its position, participation threshold and optional hotspot
 * timing. The hotspot flag is not read from JSON. The hotspot methods report a window only when
 * isHotspot is set, duration is positive and startTime is present, and they compare it with the
 * clock from GameServices.messageCenter.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import unnamed.GameServices;

public class Node {

    @JsonProperty("node_id")
    public int id;

    @JsonProperty("node_name")
    public String name;

    @JsonProperty("description")
    public String description;

    @JsonProperty("map_id")
    public String mapId;

    @JsonProperty("node_position_x")
    public int positionX;

    @JsonProperty("node_position_y")
    public int positionY;

    @JsonProperty("min_participation_deploy_points")
    public long minParticipationPoints;

    @JsonIgnore
    public boolean isHotspot = false;

    @JsonProperty("start_time")
    public Date startTime;

    @JsonProperty("duration_minutes")
    public long duration;

    /**
     * Converts minutes to milliseconds; for example, a start at 1,000,000 ms with a duration of 30
     * ends at 1,000,000 + 1,800,000 = 2,800,000. A result of 0 means there is no window.
     */
    public long getEndTime() {
        if (isHotspot && duration > 0 && startTime != null) {
            return startTime.getTime() + (duration * 60 * 1000);
        } else {
            return 0;
        }
    }

    /**
     * Stays true once the start time has passed, even after the window has ended.
     */
    public boolean isHotspotVisible() {
        return isHotspot && duration > 0 && startTime != null &&
               GameServices.messageCenter.nowMillis() >= startTime.getTime();
    }

    public boolean isHotspotActive() {
        if (isHotspot && duration > 0 && startTime != null) {
            long now = GameServices.messageCenter.nowMillis();
            return now < getEndTime() && now >= startTime.getTime();
        } else {
            return false;
        }
    }
}
