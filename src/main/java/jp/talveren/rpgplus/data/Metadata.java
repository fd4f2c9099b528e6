/*
 * Streams a metadata object into public fields, one branch per known key, and skips any other key
 * with its subtree. parse starts on START_OBJECT, and each branch must end on its value's last
 * token. Most object keys replace their field with a fresh instance before filling it, so that
 * field reflects only the latest occurrence. Two helpers accept a JSON array where an object map
 * is expected: bonus maps become null, and changed-item maps are left as they were. The
 * changed-item maps are filled in place and never cleared here, so entries add up across parses
 * into one instance.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.HashMap;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

import unnamed.BoosterBundleList;
import unnamed.ShowFlagParser;

public class Metadata implements RPGJsonStreamParser {
    public static final String                          TAG          = "Metadata";

    /**
     * Starts as a GoalSetUpdate built with "individual", but the goal_update branch swaps in one
     * made by the no-argument constructor.
     */
    public GoalSetUpdate                                mGoalUpdate              = new GoalSetUpdate("individual");
    public Player                                       mPlayer                  = new Player();

    public EpicBoss                                     mEpicBoss                = new EpicBoss();

    public String                                       mPlayerHash;
    public PlayerResources                              playerResources;
    public RaidBossTokenPool                            raidBossTokenPool;
    public RaidBossUpdate                               raidBossUpdate;
    public RaidBossPlayer                               mRaidBossEventPlayer;
    /**
     * Keyed by item id taken from the JSON object keys; a later entry with the same id replaces
     * the earlier one.
     */
    public HashMap<Integer, PlayerItem>                 mChangedPlayerItems      = new HashMap<Integer, PlayerItem>();
    public HashMap<Integer, PlayerItem>                 mChangedPlayerEquipItems = new HashMap<Integer, PlayerItem>();
    /**
     * Boxed so that an absent player_generator stays null rather than 0.
     */
    public Long                                         playerGenerator;
    public GuildGoalSetUpdate                           mGuildGoalUpdate;

    /**
     * Null when the key is absent, JSON null or an array.
     */
    public HashMap<String, PlayerBonus>                 mPlayerBonuses;
    public HashMap<String, PlayerBonus>                 mPlayerPermanentBonuses;
    public HashMap<String, PlayerBonus>                 mPlayerTemporaryBonuses;

    private HashMap<String, PlayerBonus> parsePlayerBonuses(JsonParser parser) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        // An array is taken to mean no bonuses; only an empty array keeps the loop aligned, since
        // nextToken moves from [ to ], the value's last token.
        if (token == JsonToken.START_ARRAY) {
            parser.nextToken();
            return null;
        }
        // Binds the whole object into a map, so {"k":{...}} yields one PlayerBonus under "k"; the
        // parser ends on the closing brace.
        return parser.readValueAs(new TypeReference<HashMap<String, PlayerBonus>>() {});
    }

    /**
     * Reads an object whose keys are item ids and whose values are PlayerItem records into items,
     * so {"42":{...}} puts the parsed item under 42; null leaves items untouched, and an array is
     * stepped over like an empty one.
     */
    private void parsePlayerItems(JsonParser parser, HashMap<Integer, PlayerItem> items) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token != JsonToken.START_ARRAY) {
            if (token != JsonToken.VALUE_NULL) {
                if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
                    // Any scalar other than null is rejected with an IOException.
                    throw new IOException("Expected START_OBJECT");
                }

                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    // A non-numeric key makes parseInt throw NumberFormatException.
                    int itemId = Integer.parseInt(parser.getCurrentName());
                    parser.nextToken();  // get to value

                    PlayerItem item = new PlayerItem();
                    JsonParserSupport.parseObject(parser, item);
                    items.put(itemId, item);
                }
            }
        } else {
            // Same empty-array step as in parsePlayerBonuses.
            parser.nextToken();
        }
    }

    /**
     * Null unless their key is present with a non-null value.
     */
    public BoosterBundleList mBoostersInfo;
    public ShowFlagParser mBoostersSettings;

    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            if ("goal_update".equals(name)) {
                // Fresh instances replace the defaults, so fields left over from an earlier parse
                // do not survive.
                mGoalUpdate = new GoalSetUpdate();
                JsonParserSupport.parseObject(parser, mGoalUpdate);
                continue;
            } else if ("player".equals(name)) {
                mPlayer = new Player();
                JsonParserSupport.parseObject(parser, mPlayer);
                continue;
            } else if("player_resources".equals(name)) {
                playerResources = new PlayerResources();
                JsonParserSupport.parseObject(parser, playerResources);
                continue;
            } else if ("new_epic_boss".equals(name)) {
                mEpicBoss = new EpicBoss();
                JsonParserSupport.parseObject(parser, mEpicBoss);
                continue;
            } else if ("player_hash".equals(name)) {
                mPlayerHash = parser.getText();
                continue;
            } else if("player_random_number_pool".equals(name)) {
                raidBossTokenPool = new RaidBossTokenPool();
                JsonParserSupport.parseObject(parser, raidBossTokenPool);
                continue;
            } else if("raid_boss_update".equals(name)){
                raidBossUpdate = new RaidBossUpdate();
                JsonParserSupport.parseObject(parser, raidBossUpdate);
                continue;
            } else if ("raidboss_event_player".equals(name)) {
                mRaidBossEventPlayer = new RaidBossPlayer();
                JsonParserSupport.parseObject(parser, mRaidBossEventPlayer);
                continue;
            } else if ("player_generator".equals(name)) {
                // getLongValue needs a numeric token; the result is boxed into playerGenerator.
                playerGenerator = parser.getLongValue();
                continue;
            } else if ("guild_goal_update".equals(name)) {
                mGuildGoalUpdate = new GuildGoalSetUpdate();
                JsonParserSupport.parseObject(parser, mGuildGoalUpdate);
                continue;
            } else if ("player_bonus_map".equals(name)) {
                mPlayerBonuses = parsePlayerBonuses(parser);
                continue;
            } else if ("player_permanent_bonus_map".equals(name)) {
                mPlayerPermanentBonuses = parsePlayerBonuses(parser);
                continue;
            } else if ("player_temporary_bonus_map".equals(name)) {
                mPlayerTemporaryBonuses = parsePlayerBonuses(parser);
                continue;
            } else if ("changed_player_items".equals(name)) {
                parsePlayerItems(parser, mChangedPlayerItems);
                continue;
            } else if ("changed_player_equipment".equals(name)) {
                parsePlayerItems(parser, mChangedPlayerEquipItems);
                continue;
            }else if ("bonusbooster_info".equals(name)) {
                JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.VALUE_NULL) {
                    mBoostersInfo = new BoosterBundleList();
                    JsonParserSupport.parseObject(parser, mBoostersInfo);
                }
                continue;
            }else if ("bonusbooster_settings".equals(name)) {
                JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.VALUE_NULL) {
                    mBoostersSettings = new ShowFlagParser();
                    JsonParserSupport.parseObject(parser, mBoostersSettings);
                }
                continue;
            }

            String val = TAG;
            // skipChildren passes over an object or array value so the next nextToken reads the
            // following name.
            parser.skipChildren();
        }
    }
}
