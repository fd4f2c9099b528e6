package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.databind.JsonNode;

import jp.talveren.rpgplus.data.databaserow.HrEvent;

/**
 * The "hr_event" part of the event login data: the current hate and revenge event, with the
 * fields of its hr_event row.
 */
public class HrEventDetailsLoginResponse {
    public final HrEvent event;

    /**
     * Reads the event from the node's "event" object, or from the node itself when it has none.
     * Missing fields read as 0, empty or false.
     */
    public HrEventDetailsLoginResponse(JsonNode node) {
        JsonNode e = node.has("event") ? node.get("event") : node;
        event = new HrEvent(e.path(HrEvent.ColumnName.ID.getName()).asInt(),
                e.path(HrEvent.ColumnName.NAME.getName()).asText(),
                e.path(HrEvent.ColumnName.START_DATE.getName()).asText(),
                e.path(HrEvent.ColumnName.DURATION_HOURS.getName()).asInt(),
                e.path(HrEvent.ColumnName.WEAPON_ITEM_ID.getName()).asInt(),
                e.path(HrEvent.ColumnName.LEADERBOARD_ID.getName()).asInt(),
                e.path(HrEvent.ColumnName.IS_AVAILABLE.getName()).asBoolean());
    }
}
