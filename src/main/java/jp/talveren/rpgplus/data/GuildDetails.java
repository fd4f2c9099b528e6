/*
 * Holds a guild's full detail payload, filled by a streaming parse that builds each list with
 * JsonParserSupport.parseArray and the matching element FACTORY. A list key whose value is JSON
 * null leaves that field as it was, which is null for a new object. After parsing,
 * updateGuildInventoryMap indexes the inventory by item id, and updateMemberRanks copies each
 * member's rank tag and permissions from the rank table. Both methods need their lists to be
 * non-null, so they belong after a parse that supplied them.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class GuildDetails implements RPGJsonStreamParser {
    public static final String TAG = GuildDetails.class.getSimpleName();

    // Public fields
    @JsonProperty("summary")
    public GuildSummary mSummary = null;
    @JsonProperty("members")
    public ArrayList<GuildMember> mGuildMembers = null;
    @JsonProperty("internal_rank_table")
    public ArrayList<GuildInternalRankTable> mInternalRankTable = null;
    @JsonProperty("guild_inventory")
    public ArrayList<GuildInventory> mInventoryList;
    @JsonProperty("guild_resources")
    public ArrayList<GuildResources> mResourceList;
    @JsonProperty("join_requests")
    public ArrayList<GuildJoinRequests> mJoinRequests = null;
    
    @JsonProperty("has_alliancecity")
    public boolean hasAllianceCity;
    
    /**
     * Keyed by item id and filled only by updateGuildInventoryMap; nothing here clears it, so
     * entries from an earlier call remain unless the same id replaces them.
     */
    public Map<Integer, GuildInventory> mInventoryMap = new HashMap<Integer, GuildInventory>();

    @Override
    public void parse(JsonParser parser) throws IOException {
        String fieldName;
        
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldName = parser.getCurrentName();
            parser.nextToken();
            
            if ("members".equals(fieldName)) {
                // A JSON null value skips both creating the list and calling parseArray, so the
                // field keeps its previous value.
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    mGuildMembers = new ArrayList<GuildMember>();
                    JsonParserSupport.parseArray(parser, mGuildMembers, GuildMember.FACTORY);
                }
            } else if ("internal_rank_table".equals(fieldName)) {
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    mInternalRankTable = new ArrayList<GuildInternalRankTable>();
                    JsonParserSupport.parseArray(parser, mInternalRankTable, GuildInternalRankTable.FACTORY);
                }
            } else if ("guild_inventory".equals(fieldName)) {
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    mInventoryList = new ArrayList<GuildInventory>();
                    JsonParserSupport.parseArray(parser, mInventoryList, GuildInventory.FACTORY);
                }
            } else if ("join_requests".equals(fieldName)) {
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    mJoinRequests = new ArrayList<GuildJoinRequests>();
                    JsonParserSupport.parseArray(parser, mJoinRequests, GuildJoinRequests.FACTORY);
                }
            } else if ("guild_resources".equals(fieldName)) {
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    mResourceList = new ArrayList<GuildResources>();
                    JsonParserSupport.parseArray(parser, mResourceList, GuildResources.FACTORY);
                }
            } else if ("summary".equals(fieldName)) {
                // A new summary object is built for every "summary" key, replacing any earlier
                // one.
                mSummary = new GuildSummary();
                JsonParserSupport.parseObject(parser, mSummary);
            } else if ("has_alliancecity".equals(fieldName)) {
                // getBooleanValue accepts only true or false tokens and throws for anything else,
                // unlike the coercing getValueAsBoolean.
                hasAllianceCity = parser.getBooleanValue();
            } else {
                parser.skipChildren();
            }
        }
    }

    /**
     * When two inventory entries share an item id, the later one in the list overwrites the
     * earlier one in the map.
     */
    public void updateGuildInventoryMap() {
        // set up mInventoryMap
        for (int i = 0; i < mInventoryList.size(); i++) {
            mInventoryMap.put(mInventoryList.get(i).mItemId, mInventoryList.get(i));
        }
    }

    /**
     * For each member, calls updateDefenseLeader and then scans the whole rank table for matching
     * rank ids. If more than one entry matches, the last match sets the tag and the last match
     * with non-null permissions sets the permissions. If no entry matches, the member keeps its
     * current tag and permissions. For example, a member with rank 2 takes the tag of the table
     * entry whose rank id is 2.
     */
    public void updateMemberRanks() {
        // set up members' tag and permission
        for (int i = 0; i < mGuildMembers.size(); i++) {
            int tmpRankId = mGuildMembers.get(i).mRankId;
            mGuildMembers.get(i).updateDefenseLeader();
            for (int j = 0; j < mInternalRankTable.size(); j++) {
                if (tmpRankId == mInternalRankTable.get(j).mRankId) {
                    mGuildMembers.get(i).mRankTag = mInternalRankTable.get(j).mRankTag;
                    // only overwrite permissions when the rank entry has them
                    if (mInternalRankTable.get(j).mPermissions != null) {
                        mGuildMembers.get(i).mPermissions = mInternalRankTable.get(j).mPermissions;
                    }
                }
            }
        }
    }
}
