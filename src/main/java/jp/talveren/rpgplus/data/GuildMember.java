/*
 * Models one guild member, built from the local player's state, from a map of values, or by a
 * streaming JSON parse. Extending Observable lets observers be notified when updateRankId changes
 * the rank. Two enums map numeric rank ids to ranks: an older three-rank set and a newer one that
 * adds a co-leader, each with promote and demote steps. Derived state is filled only by explicit
 * calls. updateOutfit resolves body and hair options from the outfit cache key, and
 * updateDefenseLeader sets isDefenseLeader from the role list, so each must run after the fields
 * it reads are set.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

import unnamed.AllianceArmyModel;
import unnamed.GameDataManager;

/**
 * A member of an alliance.
 */
public class GuildMember extends Observable implements RPGJsonStreamParser, Serializable {
    public static final String TAG = "GuildMember";
    public static final RPGParserFactory<GuildMember> FACTORY = new Factory();


    @JsonProperty("player_id")
    public String mPlayerID;

    @JsonProperty("username")
    public String mUsername;

    @JsonProperty("level")
    public int mLevel;

    @JsonProperty("image_base_cache_key")
    public String mImageBaseCacheKey;

    @JsonProperty("outfit_base_cache_key")
    public String mOutfitBaseCacheKey;

    /**
     * Not mapped from JSON. Both constructors set it to the empty string, and parse never assigns
     * it.
     */
    public String mPermissions;

    public String mRankTag;
    /**
     * Null unless the JSON role value is an array. updateDefenseLeader treats null as having no
     * roles.
     */
    @JsonProperty("role") public ArrayList<String> mRole;

	/**
	 * A derived flag that only updateDefenseLeader refreshes.
	 */
	public boolean isDefenseLeader = false;

	@JsonProperty("rank_id")
    public int mRankId = 0;
	@JsonProperty("clan_size")
    public int mClanSize = 0;

    /**
     * Filled by setDonationAmount from donation_amount JSON text. Stays null if that field is
     * absent or its text cannot be decoded.
     */
    public Map<String, Long> donationAmount;
    
    /**
     * Searches the three OldGuildRank values for a matching id. Returns null for an unknown id,
     * such as 0, which is the default mRankId.
     */
    public static OldGuildRank getOldRank(int pRank) {
        for (OldGuildRank rank : OldGuildRank.values()) {
            if (rank.getRankId() == pRank) return rank;
        }

        return null;
    }
    
    /**
     * Same lookup over GuildRank. Id 4 gives RANK_CO_LEADER, and unknown ids such as 0 give null.
     */
    public static  GuildRank getRank(int pRank) {
        for (GuildRank rank : GuildRank.values()) {
            if (rank.getRankId() == pRank) return rank;
        }

        return null;
    }

    public static enum OldGuildRank {
        RANK_LEADER(1),
        RANK_OFFICER(2),
        RANK_MEMBER(3);
        
        public final int id;
        
        private OldGuildRank(final int pId) {
            id = pId;
        }

        public int getRankId() {
            return id;
        }

        /**
         * The argument decides the result, not this constant: 2 gives RANK_LEADER, 3 gives
         * RANK_OFFICER, and any other id, including 1, gives RANK_MEMBER.
         */
        public OldGuildRank getPromoteRank(int pRank) {
            if (pRank == 2) {
                return RANK_LEADER;
            } else if (pRank == 3) {
                return RANK_OFFICER;
            } else {
                return RANK_MEMBER;
            }
        }

        /**
         * Maps 1 to RANK_OFFICER and every other id, including 2 and 3, to RANK_MEMBER.
         */
        public OldGuildRank getDemoteRank(int pRank) {
            if (pRank == 1) {
                return RANK_OFFICER;
            } else if (pRank == 2) {
                return RANK_MEMBER;
            } else {
                return RANK_MEMBER;
            }
        }
	}
    

    /**
     * Ids do not follow rank order. The co-leader has id 4, yet in the promote and demote chains
     * it sits between leader 1 and officer 2.
     */
    public static enum GuildRank {
        RANK_LEADER(1),
        RANK_OFFICER(2),
        RANK_MEMBER(3),
        RANK_CO_LEADER(4);

        public final int id;

        private GuildRank(final int pId) {
            id = pId;
        }

        public int getRankId() {
            return id;
        }

        /**
         * Follows the chain member 3 → officer 2 → co-leader 4 → leader 1, driven by the argument.
         * Any other id, including 1, returns RANK_MEMBER.
         */
        public GuildRank getPromoteRank(int pRank) {
            if (pRank == 4) {
                return RANK_LEADER;
            } else if (pRank == 2) {
                return RANK_CO_LEADER;
            } else if (pRank == 3) {
                return RANK_OFFICER;
            } else {
                return RANK_MEMBER;
            }
        }

        /**
         * Follows the reverse chain 1 → 4, 4 → 2, 2 → 3. Member and unknown ids both give
         * RANK_MEMBER.
         */
        public GuildRank getDemoteRank(int pRank) {
            if (pRank == 1) {
                return RANK_CO_LEADER;
            } else if (pRank == 4) {
                return RANK_OFFICER;
            } else if (pRank == 2) {
                return RANK_MEMBER;
            } else {
                return RANK_MEMBER;
            }
        }

    }

    /**
     * Dynamic outfit data for this member
     */
    public PlayerOutfit mOutfit;

    /**
     * Dynamic outfit data for this member's character's body
     */
    public OutfitOption mBody;

    /**
     * Dynamic outfit data for this member's character's hair
     */
    public OutfitOption mHair;
    
    // Fills the member from the local player's state
    public GuildMember() {
    	// Reads GameDataManager.INSTANCE.playerState, so the local player state must be loaded
    	// before this constructor runs. FACTORY also uses this constructor, so parsed members
    	// start with the local player's values, and parse overwrites only the fields present in
    	// the JSON.
    	AllianceArmyModel armyModel = GameDataManager.INSTANCE.playerState;
    	mPlayerID = armyModel.player.mPlayerID;
    	mUsername = armyModel.player.mUsername;
        mLevel = armyModel.getWdHealthMax();
        mImageBaseCacheKey = armyModel.player.mImageBaseCacheKey;
        mOutfitBaseCacheKey = armyModel.player.mOutfitBaseCacheKey;
        mRankId = 0;
        mPermissions = "";
    }

    /**
     * Construct an alliance member's info
     *
     * @param pInfo memberInfo
     */
    public GuildMember(HashMap<String, Object> pInfo) {
        // Each cast assumes its key holds the matching type. level and rank_id are unboxed, so a
        // missing key throws NullPointerException and a value of another type throws
        // ClassCastException.
        mPlayerID = (String)pInfo.get("player_id");
        mUsername = (String)pInfo.get("username");
        mLevel = (Integer)pInfo.get("level");
        mImageBaseCacheKey = (String)pInfo.get("image_base_cache_key");
        mOutfitBaseCacheKey = (String)pInfo.get("outfit_base_cache_key");
        mRankId = (Integer)pInfo.get("rank_id");
        mPermissions = "";
    }

    /**
     * Updates the rank id and notifies observers
     *
     * @param rankId new rank id
     */
    public void updateRankId(int rankId) {
        mRankId = rankId;
        // setChanged must come before notifyObservers, because Observable sends nothing otherwise.
        // Observers receive no argument.
        setChanged();
        notifyObservers();
    }

    /**
     * Updates the outfit data from the outfit cache key
     *
     * @param database adapter used to look up outfit options
     */
    public void updateOutfit(DatabaseAdapter database) {
        // Needs mOutfitBaseCacheKey set first. The key is decoded into a PlayerOutfit, and its
        // body and hair ids are then looked up through RPGPlusApplication.database with the given
        // adapter.
        mOutfit = new PlayerOutfit(mOutfitBaseCacheKey);
        mBody = RPGPlusApplication.database.getOutfitOption(database, mOutfit.mBody);
        mHair = RPGPlusApplication.database.getOutfitOption(database, mOutfit.mHair);
    }

    public void updateDefenseLeader() {
    	// Resets the flag first so a member who no longer has the role is cleared. Any entry equal
    	// to "defense_leader" sets it, and a null list leaves it false.
    	isDefenseLeader = false;
    	if (mRole == null) return;
    	for (String r: mRole) {
    		if (r.equals("defense_leader")) {
    			isDefenseLeader =  true;
    		}
    	}
    }

    @Override
    public void parse(JsonParser parser) throws IOException {
        // The loop ends at this member's closing brace. After each field name, nextToken moves
        // onto its value.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            parser.nextToken();

            if ("player_id".equals(field)) {
                mPlayerID = parser.getText();
            } else if ("username".equals(field)) {
                mUsername = parser.getText();
            } else if ("donation_amount".equals(field)) {
                // Reads the value as a string of JSON, which setDonationAmount decodes. A JSON
                // null gives null here, which leaves the map unchanged.
                setDonationAmount(parser.getValueAsString());
            } else if ("role".equals(field)) {
        		// For a JSON null, mRole keeps whatever value it had before.
        		if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
	            	mRole = new ArrayList<String>();
	            	// Collects the text of each element until END_ARRAY. The parser then sits on
	            	// the array's end, so the outer loop resumes at the next field name.
	            	while (parser.nextToken() != JsonToken.END_ARRAY) {
	            		mRole.add(parser.getText());
	            	}
        		}
            } else if ("rank_id".equals(field)) {
                mRankId = parser.getIntValue();
            } else if ("level".equals(field)) {
                mLevel = parser.getIntValue();
            } else if ("image_base_cache_key".equals(field)) {
                mImageBaseCacheKey = parser.getText();
            } else if ("outfit_base_cache_key".equals(field)) {
                mOutfitBaseCacheKey = parser.getText();
            } else if ("clan_size".equals(field)) {
                mClanSize = parser.getIntValue();
            } else {
                // Unknown fields are skipped whole through skipChildren.
                parser.skipChildren();
            }
        }
    }
    
    /**
     * Jackson databind also calls this for donation_amount, so both parsing routes decode the
     * string the same way.
     */
    @JsonSetter("donation_amount")
    public void setDonationAmount(String json) {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        try {
            // Null input leaves the map as it was. A successful decode replaces the map rather
            // than merging into it: for example, {"gold":5} yields a map that holds only gold.
            if (json != null)
                donationAmount = mapper.readValue(json, new TypeReference<HashMap<String, Long>>() {});
        }
        catch (IOException e) {
            // malformed json leaves donationAmount unchanged
        }
    }
    
    /**
     * Its create calls the no-argument constructor, so the local player state must be loaded
     * before it is used.
     */
    private static class Factory implements RPGParserFactory<GuildMember> {
        @Override
        public GuildMember create() {
            return new GuildMember();
        }
    }
}
