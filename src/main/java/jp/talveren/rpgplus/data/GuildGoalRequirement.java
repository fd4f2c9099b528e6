/*
 * Reads a guild goal requirement from a streaming JSON parser. It fills the fields inherited from
 * GoalRequirement and four guild-specific ones: a point reward, per-key contribution totals, and a
 * target arrow id and type. Callers get blank instances from FACTORY and call parse with the
 * parser on the object's opening brace. parse then fills the object one field at a time until it
 * reaches the matching closing brace.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

public class GuildGoalRequirement extends GoalRequirement {

    public static final long serialVersionUID = 1L;

    public static final RPGParserFactory<GuildGoalRequirement> FACTORY = new Factory();

    @JsonProperty("guild_point_reward")
    public long mGuildPointReward;

    @JsonProperty("contributions")
    public Map<String, Long> mContributions;

    @JsonProperty("target_arrow_id")
    public int mTargetArrowId;

    @JsonProperty("target_arrow_type")
    public String mTargetArrowType;

    @Override
    public void parse(JsonParser parser) throws IOException {
        // Each pass reads a field name token. The loop ends at this object's closing brace, so any
        // branch that meets a nested value must consume it fully or the loop would stop early.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            // Moves from the field name onto its value, so every branch below reads the value
            // token directly.
            parser.nextToken();

            if ("area_id".equals(field)) {
                mAreaId = parser.getIntValue();
            } else if ("description".equals(field)) {
                mDescription = parser.getText();
            } else if ("icon".equals(field)) {
                mIcon = parser.getText();
            } else if ("is_completed".equals(field)) {
                mIsCompleted = parser.getValueAsBoolean();
            } else if ("job_group".equals(field)) {
                mJobGroup = parser.getIntValue();
            } else if ("num_completed".equals(field)) {
                mNumCompleted = parser.getLongValue();
            } else if ("num_required".equals(field)) {
                mNumRequired = parser.getLongValue();
            } else if ("target_id".equals(field)) {
                mTargetId = parser.getIntValue();
            } else if ("target_type".equals(field)) {
                mTargetType = parser.getText();
            } else if ("required_value".equals(field)) {
                mRequiredValue = parser.getIntValue();
            } else if ("boss_killed_num".equals(field)) {
                mBossKilledNum = parser.getIntValue();
            } else if ("boss_killed_start_time".equals(field)) {
                mBossKilledStartTime = parser.getText();
            } else if ("type".equals(field)) {
                mType = Type.lookup(parser.getText());
            } else if ("guild_point_reward".equals(field)) {
                mGuildPointReward = parser.getLongValue();
            } else if ("contributions".equals(field)) {
                // readValueAs consumes the whole nested object and leaves the parser on its
                // closing brace, so the outer loop continues with the next field. The anonymous
                // TypeReference keeps the Map<String, Long> generic type available at runtime.
                mContributions = parser.readValueAs(new TypeReference<Map<String, Long>>() {
                });
            } else if ("target_arrow_id".equals(field)) {
                mTargetArrowId = parser.getIntValue();
            } else if ("target_arrow_type".equals(field)) {
                mTargetArrowType = parser.getText();
            } else {
                // Unknown fields are skipped. For an object or array value, skipChildren jumps to
                // its matching end; for a scalar it does nothing. Either way the loop stays
                // aligned on field names.
                parser.skipChildren();
            }
        }
    }

    /**
     * Gives code that holds only FACTORY an empty instance to parse into.
     */
    private static class Factory implements RPGParserFactory<GuildGoalRequirement> {
        @Override
        public GuildGoalRequirement create() {
            return new GuildGoalRequirement();
        }
    }


}
