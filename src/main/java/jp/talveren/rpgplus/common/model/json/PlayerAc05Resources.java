package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

/**
 * Wrapper for a player's AC05 resources.
 *
 */
public class PlayerAc05Resources implements RPGJsonStreamParser, Serializable {
    @SuppressWarnings( "unused" )
    public static final String   TAG     = PlayerAc05Resources.class.getSimpleName( );

    /**
     * Lets parseArray create one instance per element of an array of resources.
     */
    public static final RPGParserFactory<PlayerAc05Resources> FACTORY = new Factory();

    /**
     * Every amount is a long, and any key that is not sent keeps 0.
     */
    @JsonProperty( "soft_currency" )
    public long softCurrency;

    @JsonProperty( "material0" )
    public long material0;

    @JsonProperty( "material1" )
    public long material1;

    @JsonProperty( "material2" )
    public long material2;

    @JsonProperty( "material3" )
    public long material3;

    @JsonProperty( "material4" )
    public long material4;

    @Override
    public void parse( JsonParser jp ) throws IOException {
        while ( jp.nextToken( ) != JsonToken.END_OBJECT ) {
            String name = jp.getCurrentName( );
            jp.nextToken( ); // move to value, or START_OBJECT/START_ARRAY

            // Keys must match exactly, so an unlisted name such as "material5" or a case change
            // falls through to skipChildren and is dropped.
            if ( "soft_currency".equals( name ) ) {
                softCurrency = jp.getLongValue( );
            }

            else if ( "material0".equals( name ) ) {
                material0 = jp.getLongValue( );
            }

            else if ( "material1".equals( name ) ) {
                material1 = jp.getLongValue( );
            }

            else if ( "material2".equals( name ) ) {
                material2 = jp.getLongValue( );
            }

            else if ( "material3".equals( name ) ) {
                material3 = jp.getLongValue( );
            }

            else if ( "material4".equals( name ) ) {
                material4 = jp.getLongValue( );
            } else {
                jp.skipChildren( );
            }
        }
    }

    /**
     * Holds no state, so the single shared FACTORY instance serves every parse.
     */
    private static class Factory implements RPGParserFactory<PlayerAc05Resources> {
        @Override
        public PlayerAc05Resources create( ) {
            return new PlayerAc05Resources( );
        }
    }
}
