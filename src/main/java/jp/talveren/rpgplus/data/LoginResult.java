/*
 * Reads the login response object one field at a time into public fields, with one branch per
 * known key, and skips any other key along with its subtree. parse expects the parser on the
 * object's START_OBJECT. Each pass reads a name and steps onto the value, and the branch must
 * finish on that value's last token so the next nextToken reaches the following name or
 * END_OBJECT. Nested records go through JsonParserSupport, using a FACTORY for arrays, and a few
 * keys are read as Jackson trees. Two keys hold JSON text inside a string, which a second parser
 * or the ObjectMapper then reads.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.chat.data.ChatInfo;
import jp.talveren.rpgplus.common.model.HrEventEnd;
import jp.talveren.rpgplus.common.model.HrOtherPlayerAction;
import jp.talveren.rpgplus.common.model.PlayerVariableItem;
import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.util.RPGPlusJsonParser;

import unnamed.Md5Util;
import unnamed.ItemSlot;

public class LoginResult implements RPGJsonStreamParser {
    public static final  String            TAG                                 = "LoginResult";

    /**
     * Created up front and filled in place by parseObject, so these stay non-null with default
     * values when their key is absent; fields without an initializer, such as mEventResult or
     * mGuild, stay null instead.
     */
    public Account                         mAccount                            = new Account();
    public PlayerBank                      mCurrentBank                        = new PlayerBank();
    public PlayerBank                      mNextBank                           = new PlayerBank();
    public PlayerMap                       mPlayerMap                          = new PlayerMap();
    public ArrayList<Player>               mNeighbors                          = new ArrayList<Player>();
    public ArrayList<ArrayList<String>>    mFemaleOutfits                      = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>>    mMaleOutfits                        = new ArrayList<ArrayList<String>>();
    public Player                          mPlayer                             = new Player();
    public ArrayList<PlayerAreaMastery>    mPlayerAreaMastery                  = new ArrayList<PlayerAreaMastery>();
    public ArrayList<PlayerBuilding>       mPlayerBuildings                    = new ArrayList<PlayerBuilding>();
    public ArrayList<PlayerItem>           mPlayerEquipItems                   = new ArrayList<PlayerItem>();
    public ArrayList<ItemSlot>             mPlayerHeroEquips                   = new ArrayList<ItemSlot>();
    public PlayerOutfit                    mPlayerOutfit                       = new PlayerOutfit();
    public ArrayList<PlayerOutfitUnlock>   mPlayerOutfitUnlocks                = new ArrayList<PlayerOutfitUnlock>();
    public ArrayList<PlayerProp>           mPlayerProps                        = new ArrayList<PlayerProp>();
    /**
     * Stays 0 unless target_fps is present; getIntValue requires a numeric token, so a null or
     * string value there raises an exception.
     */
    public int                             mTargetFps                          = 0;
    public SharedGameProperty              mSharedGameProperties               = new SharedGameProperty();
    /**
     * Digest sent by the server under shared_game_properties_md5, kept next to the locally
     * computed one below.
     */
    public String                          mSharedGamePropertiesMd5;
    /**
     * MD5 of the raw shared_game_properties string with the salt appended, set by
     * setSharedGameProperties.
     */
    public String                          mCalculatedSharedGamePropertiesMd5;
    public EventResult                     mEventResult;
    public StartupPopups                   mStartupPopups;
    public String                          mCdnUrl;
    public String                          mStaticDataToLoad;
    public String                          mVIPExpireDate;
    public boolean                         mBankUpgradeFinished;
    public ArrayList<Player>               mRequesters                         = new ArrayList<Player>();
    public Newspaper                       mNewspaper                          = new Newspaper();
    public Popup                           mPopup;
    public ArrayList<LockboxEventLeaderboardRewards>        mLockboxEventLeaderboardRewarded = new ArrayList<LockboxEventLeaderboardRewards>();
    public GuildDetails                    mGuild;
    public ChatInfo                        chatInfo;
    public int                             mInvitationRewardId;
    public TextAnnouncement                mTextAnnouncement;
    public List<Donatable>                  donatables = new ArrayList<Donatable>();
    public List<PlayerVariableItem>         playerVariableItems = new ArrayList<PlayerVariableItem>();
    public HrOtherPlayerAction              hrOtherPlayerAction;
    public HrEventEnd                       hrEventEnd;
    /**
     * Null when its key is absent or its value is JSON null, as parseArea returns for a null.
     */
    public Area                             mStartingArea;
    public Area                             mHomeTownArea;
    /**
     * Only mPlayerId is ever filled, from the user object's player_id.
     */
    public User                             mUser                               = new User();
    /**
     * Replaced wholesale when game_data_changes holds a string; otherwise this initial empty list
     * remains.
     */
    public ArrayList<GameDataChange>        mGameDataChanges                    = new ArrayList<GameDataChange>();

    /** Null for a JSON null; otherwise an area from the record's column-named keys. */
    private static Area parseArea(JsonParser parser) throws IOException {
        // readValueAs consumes the whole value, leaving the parser on its last token as parse
        // requires; a JSON null may come back as Java null or as a NullNode, so both are checked.
        JsonNode node = parser.readValueAs(JsonNode.class);
        if (node == null || node.isNull()) {
            return null;
        }
        // path yields a missing node for an absent key, so an absent column defaults instead of
        // throwing: asInt gives 0, asLong 0L, asBoolean false and asText(null) null, so a record
        // lacking gold_cost gets a cost of 0.
        return new Area(node.path("id").asInt(), node.path("name").asText(null), node.path("area_type").asText(null),
                node.path("area_subtype").asText(null), node.path("unlock_level").asInt(), node.path("unlock_goal").asInt(),
                node.path("gold_cost").asLong(), node.path("is_coming_soon").asBoolean(), node.path("is_available").asBoolean());
    }

    /**
     * Expects the parser on the value's first token. For a JSON null it returns at once, leaving
     * the null as the value's last token; otherwise it reads an array of string arrays and ends on
     * the outer END_ARRAY. Null inner entries are skipped and the list is appended to, not
     * cleared, so [["a","b"],null,["c"]] adds two lists, [a, b] and [c].
     */
    private void parseOutfits(JsonParser jParser, ArrayList<ArrayList<String>> outfits) throws IOException {
        JsonToken token = jParser.getCurrentToken();
        if (token != JsonToken.VALUE_NULL) {
            while (jParser.nextToken() != JsonToken.END_ARRAY) {
                if (jParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    ArrayList<String> outfitSlots = new ArrayList<String>();
                    while (jParser.nextToken() != JsonToken.END_ARRAY) {
                        // Each inner element is taken as a scalar and getText gives its text, so a
                        // number 7 is stored as the string "7".
                        outfitSlots.add(jParser.getText());
                    }
                    outfits.add(outfitSlots);
                }
            }
        }
    }

    /**
     * Digests the field's string value and then parses that same text as JSON into
     * mSharedGameProperties; the digest covers the exact received text, before any parsing.
     */
    private void setSharedGameProperties(String encodedSharedGameProperties) throws IOException {
        char[] trailingChars = new char[] {'0', '0', '0', '0', '0', '0', '0', '0'};
        char[] leadingChars = new char[] {'0', '0', '0', '0', '0', '0', '0', '0'};
        String keyNamePrefix = "SALT_PLACEHOLDER_";
        // salt interleaves the two arrays pairwise after the prefix
        for (int i = 0; i < leadingChars.length; i++) {
            keyNamePrefix += Character.toString(leadingChars[i])+ Character.toString(trailingChars[i]);
        }
        // The salt goes after the payload, not before it; changing this order changes every
        // computed digest.
        String saltedSharedGameProperties = encodedSharedGameProperties + keyNamePrefix;
        mCalculatedSharedGamePropertiesMd5 = Md5Util.md5(saltedSharedGameProperties);

        // The value is JSON encoded inside a string, so a separate parser over that text is
        // needed; the outer parser sees only one string token.
        JsonParser sharedGameParser = RPGPlusApplication.getJsonFactory().createParser(encodedSharedGameProperties);
        // Moves the new parser onto START_OBJECT, the position parseObject expects.
        sharedGameParser.nextToken();
        JsonParserSupport.parseObject(sharedGameParser, mSharedGameProperties);
    }

    @Override
    public void parse(JsonParser parser) throws IOException {
        // Stops at this object's END_OBJECT; each branch must consume exactly one value for this
        // to hold.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            // Steps from the field name onto its value; every branch reads from here.
            parser.nextToken();
            // Each recognized key ends in continue, so only unmatched keys reach the skip at the
            // bottom of the loop.
            if ("shared_game_properties".equals(name)) {
                setSharedGameProperties(parser.getValueAsString());
                continue;
            } else if ("event_details".equals(name)) {
                mEventResult = new EventResult();
                JsonParserSupport.parseObject(parser, mEventResult);
                continue;
            } else if ("account".equals(name)) {
                JsonParserSupport.parseObject(parser, mAccount);
                continue;
            } else if ("bank_upgrade_finished".equals(name)) {
                mBankUpgradeFinished = parser.getValueAsBoolean();
                continue;
            } else if ("current_bank".equals(name)) {
                JsonParserSupport.parseObject(parser, mCurrentBank);
                continue;
            } else if ("next_bank".equals(name)) {
                JsonParserSupport.parseObject(parser, mNextBank);
                continue;
            } else if ("player_map".equals(name)) {
                JsonParserSupport.parseObject(parser, mPlayerMap);
                continue;
            } else if ("neighbors".equals(name)) {
                // Fills the existing list, building each element through Player.FACTORY.
                JsonParserSupport.parseArray(parser, mNeighbors, Player.FACTORY);
                continue;
            } else if ("outfits_female".equals(name)) {
                parseOutfits(parser, mFemaleOutfits);
                continue;
            } else if ("outfits_male".equals(name)) {
                parseOutfits(parser, mMaleOutfits);
                continue;
            } else if ("player".equals(name)) {
                JsonParserSupport.parseObject(parser, mPlayer);
                continue;
            } else if ("player_area_mastery".equals(name)) {
                JsonParserSupport.parseArray(parser, mPlayerAreaMastery, PlayerAreaMastery.FACTORY);
                continue;
            } else if ("player_buildings".equals(name)) {
                JsonParserSupport.parseArray(parser, mPlayerBuildings, PlayerBuilding.FACTORY);
                continue;
            } else if ("player_equipment".equals(name)) {
                JsonParserSupport.parseArray(parser, mPlayerEquipItems, PlayerItem.FACTORY);
                continue;
            } else if ("player_hero_equip".equals(name)) {
                // A null value keeps the empty list; otherwise each element is bound to an
                // ItemSlot by readValueAs, which consumes the element so the loop ends on
                // END_ARRAY.
                JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.VALUE_NULL) {
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                       ItemSlot slot = parser.readValueAs(ItemSlot.class);
                        mPlayerHeroEquips.add(slot);
                    }
                }
                continue;
            } else if ("player_outfit".equals(name)) {
                JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.VALUE_NULL) {
                    // Null keeps the initial instance; a non-null object gets a fresh instance, so
                    // nothing from the initial one carries over.
                    mPlayerOutfit = new PlayerOutfit();
                    JsonParserSupport.parseObject(parser, mPlayerOutfit);
                }
                continue;
            } else if ("player_outfit_unlock".equals(name)) {
                JsonParserSupport.parseArray(parser, mPlayerOutfitUnlocks, PlayerOutfitUnlock.FACTORY);
                continue;
            } else if ("player_props".equals(name)) {
                JsonParserSupport.parseArray(parser, mPlayerProps, PlayerProp.FACTORY);
                continue;
            } else if ("target_fps".equals(name)) {
                mTargetFps = parser.getIntValue();
                continue;
            } else if ("shared_game_properties_md5".equals(name)) {
                mSharedGamePropertiesMd5 = parser.getText();
                continue;
            } else if ("startup_popups".equals(name)) {
                // Read as a whole tree and handed to RPGPlusJsonParser with a null first argument,
                // which builds the StartupPopups value.
                JsonNode node = parser.readValueAs(JsonNode.class);
                mStartupPopups = RPGPlusJsonParser.getCCStartupPopups(null, node);
                continue;
            } else if ("cdn_url".equals(name)) {
                mCdnUrl = parser.getText();
                continue;
            } else if ("static_data_to_load".equals(name)) {
                mStaticDataToLoad = parser.getText();
                continue;
            } else if ("vip_expire_date".equals(name)) {
                mVIPExpireDate = parser.getText();
                continue;
            } else if ("requesters".equals(name)) {
                JsonParserSupport.parseArray(parser, mRequesters, Player.FACTORY);
                continue;
            } else if ("newspaper".equals(name)) {
                JsonParserSupport.parseObject(parser, mNewspaper);
                continue;
            } else if ("popup".equals(name)) {
                // Popup, guild, chat and text announcement are created only when their key
                // appears, so each stays null otherwise.
                mPopup = new Popup();
                JsonParserSupport.parseObject(parser, mPopup);
                continue;
            } else if ("lockbox_event_leaderboard_rewards".equals(name)) {
                JsonParserSupport.parseArray(parser, mLockboxEventLeaderboardRewarded, LockboxEventLeaderboardRewards.FACTORY);
                continue;
            } else if ("guild_details".equals(name)) {
                mGuild = new GuildDetails();
                JsonParserSupport.parseObject(parser, mGuild);
                continue;
            } else if ("chat".equals(name)) {
                chatInfo = new ChatInfo();
                JsonParserSupport.parseObject(parser, chatInfo);
                continue;
            } else if ("invitation_reward_id".equals(name)) {
                // Same numeric-token rule as target_fps.
                mInvitationRewardId = parser.getIntValue();
                continue;
            } else if("donatables".equals(name)){
                JsonParserSupport.parseArray(parser, donatables, Donatable.FACTORY);
                continue;
            } else if("text_announcement".equals(name)){
                mTextAnnouncement = new TextAnnouncement();
                JsonParserSupport.parseObject(parser, mTextAnnouncement);
                continue;
            } else if("player_variable_items".equals(name)){
                // Replaced with a new list first, so only the last occurrence of this key
                // survives; donatables instead fill the list that already exists.
                playerVariableItems = new ArrayList<PlayerVariableItem>();
                JsonParserSupport.parseArray(parser, playerVariableItems, PlayerVariableItem.FACTORY);
                continue;
            } else if("hr_other_player_action".equals(name)) {
                hrOtherPlayerAction = new HrOtherPlayerAction();
                JsonParserSupport.parseObject(parser, hrOtherPlayerAction);
                continue;
            } else if ("starting_area".equals(name)) {
                mStartingArea = parseArea(parser);
                continue;
            } else if ("Hometown".equals(name)) {
                // Matched case-sensitively, with the capital H.
                mHomeTownArea = parseArea(parser);
                continue;
            } else if ("user".equals(name)) {
                JsonNode node = parser.readValueAs(JsonNode.class);
                // Other members of user are ignored; a missing or null player_id leaves mPlayerId
                // unchanged, and asText turns a number such as 12345 into "12345".
                if (node != null && node.hasNonNull("player_id")) {
                    mUser.mPlayerId = node.get("player_id").asText();
                }
                continue;
            } else if ("game_data_changes".equals(name)) {
                // Like shared_game_properties, a JSON document carried as a string.
                String changes = parser.getValueAsString();
                // getValueAsString gives null for a JSON null, which keeps the default empty list.
                if (changes != null) {
                    // The ObjectMapper binds the whole string to an ArrayList of GameDataChange
                    // through the TypeReference, replacing the previous list.
                    mGameDataChanges = RPGPlusApplication.getObjectMapper().readValue(changes,
                            new TypeReference<ArrayList<GameDataChange>>() { });
                }
                continue;
            } else if("hr_event_end".equals(name)){
                JsonToken token = parser.getCurrentToken();
                // Null leaves hrEventEnd null; otherwise a new instance is filled.
                if (token != JsonToken.VALUE_NULL) {
                    hrEventEnd = new HrEventEnd();
                    JsonParserSupport.parseObject(parser, hrEventEnd);
                }
                continue;
            }

            String val = TAG;
            // skipChildren passes over an object or array value entirely and leaves a scalar where
            // it is, so the loop stays aligned on the next name.
            parser.skipChildren();

        }
    }
}
