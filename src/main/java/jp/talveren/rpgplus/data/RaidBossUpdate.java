package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

/**
 * Collects a server update on raid boss fights. parse streams active_raidboss_fights and
 * fight_players into their lists through JsonParserSupport.parseArray and each element class's
 * FACTORY, and it skips all other keys. completed_raidboss_fights is filled only through the
 * Jackson annotation, so after parse it stays null.
 */
public class RaidBossUpdate implements RPGJsonStreamParser {

    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            // Move to value
            parser.nextToken();
            if ("active_raidboss_fights".equals(name)) {
                JsonParserSupport.parseArray(parser, mRaidBossActiveFights, RaidBossActiveFight.FACTORY);
            } else if ("fight_players".equals(name)) {
                JsonParserSupport.parseArray(parser, mRaidBossFightPlayers, RaidBossFightPlayer.FACTORY);
            } else {
                parser.skipChildren();
            }
        }
    }
    
    /**
     * Created up front so parse has a list to pass to parseArray and readers get a list even when
     * the key is absent.
     */
    @JsonProperty ("active_raidboss_fights")
    public List<RaidBossActiveFight> mRaidBossActiveFights = new ArrayList<RaidBossActiveFight>();
    
    /**
     * Has no initializer, unlike the other two lists, so readers must check it for null.
     */
    @JsonProperty ("completed_raidboss_fights")
    public List<RaidBossCompletedFight> mRaidBossCompletedFights;

    @JsonProperty ("fight_players")
    public List<RaidBossFightPlayer> mRaidBossFightPlayers = new ArrayList<RaidBossFightPlayer>();

    
    public static final String TAG = "RaidBossUpdate";

}
