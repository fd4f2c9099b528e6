/*
 * Describes a leaderboard reward for a rank range and can be filled in two ways: by the streaming
 * parse method through FACTORY, or by the JsonNode constructor through JsonParserSupport getters.
 * The two paths read different key sets: only the constructor sets id, leaderboard type and type
 * id, and availability. Getters expose the rank range and reward data, and compareTo orders
 * rewards by max rank.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.Serializable;

import jp.talveren.rpgplus.common.LeaderboardRewardInterface;

public class LeaderboardReward implements LeaderboardRewardInterface, Comparable<LeaderboardRewardInterface>, RPGJsonStreamParser, Serializable {
    @SuppressWarnings( "unused" )
    public static final String   TAG      = LeaderboardReward.class.getSimpleName( );

    /**
     * Used with JsonParserSupport.parseArray; each create goes through the no-arg constructor, so
     * string fields start empty.
     */
    public final static RPGParserFactory<LeaderboardReward> FACTORY  = new Factory();

	@JsonProperty("id")
	public int    id;
	
	@JsonProperty("leaderboard_type")
	public String mLeaderboardType;
	
	@JsonProperty("leaderboard_type_id")
	public int    mLeaderboardTypeId;
	
	@JsonProperty("min_rank")
	public int    mMinRank;
	
	@JsonProperty("max_rank")
	public int    mMaxRank;
	
	@JsonProperty("reward_type")
	public String mRewardType;
	
	@JsonProperty("reward_type_id")
	public int    mRewardTypeId;
	
	@JsonProperty("reward_quantity")
	public int    mRewardQuantity;
	
	@JsonProperty("reward_description")
	public String mRewardDescription;
	
	@JsonProperty("is_available")
	public boolean mIsAvailable;

	@JsonProperty("_explicitType")
	public String mExplicitType;

    /**
     * Empty strings make the string getters return non-null values even when the streamed JSON
     * lacks those keys.
     */
    public LeaderboardReward() {
        mLeaderboardType = "";
        mRewardType = "";
        mRewardDescription = "";
    }

    @Override
	public String getDescription( ) {
		return mRewardDescription;
	}

	@Override
	public int getMaxRank( ) {
		return mMaxRank;
	}

	@Override
	public int getMinRank( ) {
		return mMinRank;
	}

	@Override
	public int getQuantity( ) {
		return mRewardQuantity;
	}

	@Override
	public String getRewardType( ) {
		return mRewardType;
	}

	@Override
	public int getRewardTypeId( ) {
		return mRewardTypeId;
	}
	
    /**
     * Only the six rank and reward keys are read here; id, leaderboard_type, leaderboard_type_id
     * and is_available are skipped and keep their defaults.
     */
    @Override
    public void parse( JsonParser jp ) throws IOException {
        while ( jp.nextToken( ) != JsonToken.END_OBJECT ) {
            String name = jp.getCurrentName( );
            jp.nextToken( ); // move to value, or START_OBJECT/START_ARRAY
            if ( "min_rank".equals( name ) ) {
                mMinRank = jp.getIntValue( );
            } else if ( "max_rank".equals( name ) ) {
                mMaxRank = jp.getIntValue( );
            } else if ( "reward_type".equals( name ) ) {
                mRewardType = jp.getText( );
            } else if ( "reward_type_id".equals( name ) ) {
                mRewardTypeId = jp.getIntValue( );
            } else if ( "reward_quantity".equals( name ) ) {
                mRewardQuantity = jp.getIntValue( );
            } else if ( "reward_description".equals( name ) ) {
                mRewardDescription = jp.getText( );
            } else {
                jp.skipChildren( );
            }
        }
    }

	@Override
	public int compareTo( LeaderboardRewardInterface another ) {
		// Orders by ascending max rank: a reward with max 10 against one with max 50 gives -40, so
		// the first sorts first.
		return this.getMaxRank( ) - another.getMaxRank( );
	}

    private static class Factory implements RPGParserFactory<LeaderboardReward> {
        @Override
        public LeaderboardReward create( ) {
            return new LeaderboardReward( );
        }
    }

	/**
	 * This constructor does not call the no-arg one, so a null or JSON null source leaves every
	 * string field null and every number 0.
	 */
	public LeaderboardReward( JsonNode source ) {
		if ( source == null || source.isNull( ) ) {
			return;
		}
		id                 = JsonParserSupport.getInt("id", source);
		// getString gives null for a missing key, so after this path the string fields may be
		// null, unlike after streaming.
		mLeaderboardType   = JsonParserSupport.getString("leaderboard_type", source);
		mLeaderboardTypeId = JsonParserSupport.getInt("leaderboard_type_id", source);
		mMinRank           = JsonParserSupport.getInt("min_rank", source);
		mMaxRank           = JsonParserSupport.getInt("max_rank", source);
		mRewardType        = JsonParserSupport.getString("reward_type", source);
		mRewardTypeId      = JsonParserSupport.getInt("reward_type_id", source);
		mRewardQuantity    = JsonParserSupport.getInt("reward_quantity", source);
		mRewardDescription = JsonParserSupport.getString("reward_description", source);
            // getBoolean accepts true/false or an int, where non-zero counts as true.
            mIsAvailable = JsonParserSupport.getBoolean( "is_available", source );
	}
}
