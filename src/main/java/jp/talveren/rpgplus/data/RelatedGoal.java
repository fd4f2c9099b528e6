package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

/**
 * Links a goal to its previous and next goal ids, with a completion flag and a nested
 * ClientNewGoal detail; parse streams these four keys and skips the rest.
 */
public class RelatedGoal implements RPGJsonStreamParser {

    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            // Move to value
            parser.nextToken();
            if ("is_completed".equals(name)) {
                // getBooleanValue needs a true or false token, so a numeric flag throws instead of
                // converting.
                isCompleted = parser.getBooleanValue();
            }
          
            else if ("prev_goal_id".equals(name)) {
                prevGoalId = parser.getIntValue();
            }
          
            else if ("next_goal_id".equals(name)) {
                nextGoalId = parser.getIntValue();
            }
          
            else if ("detail".equals(name)) {
                // Hands the nested object to the parser's codec for data binding, so the parser
                // must have an ObjectCodec set or this call fails.
                detail = parser.readValueAs(ClientNewGoal.class);
            } else {
                parser.skipChildren();
            }
            
        }
    }
    
    @JsonProperty ("is_completed")
    public boolean isCompleted;
    
    @JsonProperty ("prev_goal_id")
    public int prevGoalId;
    
    @JsonProperty ("next_goal_id")
    public int nextGoalId;
    
    @JsonProperty ("detail")
    public ClientNewGoal detail;
    
    /**
     * Evaluates to the simple name of GuildDetails, not of this class.
     */
    public static final String TAG = GuildDetails.class.getSimpleName();
}
