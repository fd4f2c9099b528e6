package jp.talveren.rpgplus.common.model;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

/**
 * Result of a finished hate and revenge event, sent with the login: the weapon the player was
 * rewarded.
 */
public class HrEventEnd implements RPGJsonStreamParser {
    @JsonProperty("reward_weapon")
    public HrPlayerWeapon rewardWeapon;

    /**
     * The parser must sit on this object's START_OBJECT; it stops at the matching END_OBJECT.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String propName = parser.getCurrentName();
            parser.nextToken();
            if ("reward_weapon".equals(propName)) {
                rewardWeapon = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.readValueAs(HrPlayerWeapon.class);
            } else {
                parser.skipChildren();
            }
        }
    }
}
