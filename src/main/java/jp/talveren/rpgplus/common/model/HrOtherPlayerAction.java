package jp.talveren.rpgplus.common.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

/**
 * What other players did to the player during the hate and revenge event since the last login:
 * who attacked, who helped, and the points gained from it.
 */
public class HrOtherPlayerAction implements RPGJsonStreamParser {
    @JsonProperty("attacked")
    public List<HrAttackedAction> attacked = new ArrayList<HrAttackedAction>();
    @JsonProperty("helped")
    public List<HrHelpedAction> helped = new ArrayList<HrHelpedAction>();
    @JsonProperty("total_get_point")
    public long totalGetPoint;

    /**
     * The parser must sit on this object's START_OBJECT; it stops at the matching END_OBJECT.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String propName = parser.getCurrentName();
            parser.nextToken();
            if ("attacked".equals(propName)) {
                attacked = new ArrayList<HrAttackedAction>();
                JsonParserSupport.parseArray(parser, attacked, HrAttackedAction.FACTORY);
            } else if ("helped".equals(propName)) {
                helped = new ArrayList<HrHelpedAction>();
                JsonParserSupport.parseArray(parser, helped, HrHelpedAction.FACTORY);
            } else if ("total_get_point".equals(propName)) {
                totalGetPoint = parser.getLongValue();
            } else {
                parser.skipChildren();
            }
        }
    }
}
