/*
 * Holds one player's entry in a daily ranking, filled from a JSON object by the streaming parse
 * loop; FACTORY lets JsonParserSupport.parseArray create a fresh instance for each array element.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class DailyPlayerRank implements RPGJsonStreamParser, Serializable {
    @SuppressWarnings("unused")
    public static final String   TAG      = DailyPlayerRank.class.getSimpleName();
    /**
     * Shared stateless factory passed to JsonParserSupport.parseArray, which calls create once per
     * non-null array element.
     */
    public final static RPGParserFactory<DailyPlayerRank> FACTORY  = new Factory();

    @JsonProperty( "rank" )
    public int rank;

    @JsonProperty( "name" )
    public String name;

    @JsonProperty( "player_id" )
    public String playerId;

    @JsonProperty( "rank_points" )
    public long rankPoints;

    /**
     * The JSON key "criteria" is stored in damagePoints, so a search for the key name will not
     * find this field.
     */
    @JsonProperty( "criteria" )
    public long damagePoints;

    @Override
    public void parse( JsonParser jp ) throws IOException {
        while ( jp.nextToken( ) != JsonToken.END_OBJECT ) {
            String name = jp.getCurrentName( );
            jp.nextToken( ); // move to value, or START_OBJECT/START_ARRAY
            if ( "rank".equals( name ) ) {
                // getIntValue and getLongValue need a numeric token; a string value such as "3"
                // makes Jackson throw instead of converting.
                rank = jp.getIntValue( );
            } else if ( "name".equals( name ) ) {
                // this.name is needed because the loop's local variable name shadows the field.
                this.name = jp.getText( );
            } else if ( "player_id".equals( name ) ) {
                playerId = jp.getText( );
            } else if ( "rank_points".equals( name ) ) {
                rankPoints = jp.getLongValue( );
            } else if ( "criteria".equals( name ) ) {
                damagePoints = jp.getLongValue( );
            } else {
                // Unknown keys are skipped together with any nested structure, so new server
                // fields do not break parsing.
                jp.skipChildren( );
            }
        }
    }

    private static class Factory implements RPGParserFactory<DailyPlayerRank> {
        @Override
        public DailyPlayerRank create( ) {
            return new DailyPlayerRank( );
        }
    }
}
