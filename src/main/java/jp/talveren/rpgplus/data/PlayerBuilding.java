/*
 * Represents one building a player has placed: its type id, upgrade rank, map position, health,
 * construction and production times, and nested loot and generated values. The constructor
 * pre-creates the two nested value objects so that parse can fill them in place through
 * JsonParserSupport.parseObject when their keys appear. Other keys are read straight from the
 * token stream, and unknown ones are skipped. The static getBuildingCount works on its own,
 * counting how many buildings of one type the current player has through the game's shared
 * singletons.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;
import jp.talveren.rpgplus.data.databaserow.Building;

import unnamed.PlayerBuildingState;
import unnamed.LeaderboardCache;
import unnamed.GameDataManager;

public class PlayerBuilding implements Serializable, RPGJsonStreamParser {
    public static final long     serialVersionUID = 1L;
    public static final String   TAG              = "PlayerBuilding";

    /**
     * Stateless shared factory that returns a freshly defaulted instance on each create call.
     */
    public static final RPGParserFactory<PlayerBuilding> FACTORY = new Factory();
    private static class Factory implements RPGParserFactory<PlayerBuilding> {
        @Override
        public PlayerBuilding create() {
            return new PlayerBuilding();
        }
    }

    /***********************
     * Fields from Parser *
     ***********************/
    @JsonProperty("_explicitType")
    public String mExplicitType;

    @JsonProperty("id")
    public int    mId;

    @JsonProperty("name")
    public String mName;

    @JsonProperty("building_id")
    public int    mBuildingId;

    @JsonProperty("upgrade_rank")
    public int    mUpgradeRank;

    @JsonProperty("time_last_construction_started")
    public Date  mTimeLastConstructionStarted;

    @JsonProperty("time_last_production_started")
    public Date  mTimeLastProductionStarted;

    @JsonProperty("quantity_looted_since_last_production")
    public long   mQuantityLootedSinceLastProduction; 

    @JsonProperty("is_sold")
    public boolean  mIsSold;

    @JsonProperty("is_finished")
    public boolean  mIsFinished;

    @JsonProperty("lootable_quantity")
    public long   mLootableQuantity;

    @JsonProperty("generated_player_building_values")
    public GeneratedPlayerBuildingValues mGeneratedPlayerBuildingValues;

    @JsonProperty("robbable_player_building_values")
    public RobbablePlayerBuilding mRobbablePlayerBuildingValues;

    @JsonProperty("player_id")
    public String mPlayerId;

    @JsonProperty("time_created")
    public String mTimeCreated;

    @JsonProperty("time_updated")
    public String mTimeUpdated;

    @JsonProperty("iso_direction")
    public String mIsoDirection;

    @JsonProperty("iso_x")
    public int    mIsoX;

    @JsonProperty("iso_y")
    public int    mIsoY;

    @JsonProperty("max_health")
    public int    mMaxHealth;

    @JsonProperty("current_health")
    public int    mCurrentHealth;               // current health

    /**
     * Sets defaults that parse relies on: parse never reads "_explicitType", so mExplicitType
     * keeps the value set here. mPlayerId starts empty rather than null, and mTimeCreated,
     * mTimeUpdated and mIsoDirection stay null until their keys appear.
     */
    public PlayerBuilding() {
        this.mExplicitType                       = "buildings.PlayerBuilding";
        this.mId                                 = 0;
        this.mName                               = null;
        this.mBuildingId		                 = 0;     
        this.mUpgradeRank                        = 0;
        this.mTimeLastConstructionStarted        = null;
        this.mTimeLastProductionStarted          = null;
        this.mQuantityLootedSinceLastProduction  = 0;
        this.mLootableQuantity					 = 0;
        this.mIsSold                             = false;
        this.mIsFinished                         = false;
        // The nested objects must exist before parse runs, because parse passes these instances to
        // JsonParserSupport.parseObject instead of creating new ones.
        this.mRobbablePlayerBuildingValues       = new RobbablePlayerBuilding();
        this.mGeneratedPlayerBuildingValues      = GeneratedPlayerBuildingValues.getDefaultGeneratedPlayerBuildingValues();
        this.mPlayerId                           = "";
    }

    @Override
    public void parse(JsonParser jsonParser) throws IOException {
        // Precondition: the parser sits on this object's START_OBJECT; the loop returns with it on
        // the matching END_OBJECT, and the caller continues from the next token.
        while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();

            if("id".equals(name)) {
                mId = jsonParser.getIntValue();
            } else if("name".equals(name)) {
                mName = jsonParser.getText(); 
            } else if("building_id".equals(name)) {
                mBuildingId = jsonParser.getIntValue();
            } else if("upgrade_rank".equals(name)) {
                mUpgradeRank = jsonParser.getIntValue();
            } else if("time_last_construction_started".equals(name)) {
                // readValueAs needs an ObjectCodec on the parser, and the codec's date handling
                // decides which JSON forms become a Date; a JSON null gives null.
                mTimeLastConstructionStarted = jsonParser.readValueAs(Date.class); 
            } else if("time_last_production_started".equals(name)) {
                mTimeLastProductionStarted = jsonParser.readValueAs(Date.class);
            } else if("quantity_looted_since_last_production".equals(name)) { 
                mQuantityLootedSinceLastProduction = jsonParser.getLongValue();
            } else if("is_sold".equals(name)) {
                // getValueAsBoolean converts instead of throwing, so a non-boolean token yields
                // false unless it is a non-zero integer or the string "true".
                mIsSold = jsonParser.getValueAsBoolean();
            } else if("is_finished".equals(name)) {
                mIsFinished = jsonParser.getValueAsBoolean();
            } else if("lootable_quantity".equals(name)) {
                mLootableQuantity = jsonParser.getLongValue();
            } else if("generated_player_building_values".equals(name)) {
                // The parser sits on the nested value's first token here, and the instance created
                // in the constructor is passed in rather than replaced.
                JsonParserSupport.parseObject(jsonParser, mGeneratedPlayerBuildingValues);
            } else if("robbable_player_building_values".equals(name)) {
                JsonParserSupport.parseObject(jsonParser, mRobbablePlayerBuildingValues);
            } else if("player_id".equals(name)) {
                mPlayerId = jsonParser.getText();
            } else if("time_created".equals(name)) {
                mTimeCreated = jsonParser.getText();
            } else if("time_updated".equals(name)) {
                mTimeUpdated = jsonParser.getText();
            } else if("iso_direction".equals(name)) {
                mIsoDirection = jsonParser.getText();
            } else if("iso_x".equals(name)) {
                mIsoX = jsonParser.getIntValue();
            } else if("iso_y".equals(name)) {
                mIsoY = jsonParser.getIntValue();
            } else if("max_health".equals(name)) {
                mMaxHealth = jsonParser.getIntValue();
            } else if("current_health".equals(name)) {
                mCurrentHealth = jsonParser.getIntValue();
            } else {
                // skipChildren moves past a whole object or array value and does nothing for a
                // scalar, which the loop's next nextToken call steps over.
                jsonParser.skipChildren();
            }
        }  
    }

    // How many times the given building has been built for the current player.
    public static int getBuildingCount(Building b) {
        String playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID; // only the current player's buildings are counted
        // Counts over the cached building states for that player id, comparing each state's
        // building type id with b.mId; b must be non-null.
        List<PlayerBuildingState> playerBuildings = 
                LeaderboardCache.INSTANCE.getOrCreate(playerId).getBuildingStates();
        int count = 0;
        for (PlayerBuildingState pbs : playerBuildings) {
            // Example: states with building ids 7, 7 and 12 and b.mId 7 give a count of 2; an
            // empty state list gives 0.
            if (pbs.playerBuilding.mBuildingId == b.mId)
                count++;
        }
        return count;
    }
}
