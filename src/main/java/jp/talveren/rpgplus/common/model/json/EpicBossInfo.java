/*
 * Reads a boss's name, level, bio text and cache key from one JSON object in a field-by-field loop
 * that skips unknown keys and their nested values.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class EpicBossInfo implements RPGJsonStreamParser, Serializable {
    @SuppressWarnings("unused")
    public static final String TAG = EpicBossInfo.class.getSimpleName();

    @JsonProperty( "name" )
    public String name;

    @JsonProperty( "boss_level" )
    public long bossLevel;

    @JsonProperty( "bio_text" )
    public String bioText;

    @JsonProperty( "cache_key" )
    public String cacheKey;

    @Override
    public void parse( JsonParser jp ) throws IOException {
        while ( jp.nextToken( ) != JsonToken.END_OBJECT ) {
            String name = jp.getCurrentName( );
            jp.nextToken( ); // move to value, or START_OBJECT/START_ARRAY
            if ( "name".equals( name ) ) {
                // The this qualifier is needed here because the local name holds the field name
                // and shadows the field.
                this.name = jp.getText( );
            } else if ( "boss_level".equals( name ) ) {
                // bossLevel stays 0 when the key is absent.
                this.bossLevel = jp.getLongValue( );
            } else if ( "bio_text".equals( name ) ) {
                this.bioText = jp.getText( );
            } else if ( "cache_key".equals( name ) ) {
                this.cacheKey = jp.getText( );
            } else {
                // skipChildren moves past a whole nested object or array, so the loop resumes at
                // the next field name.
                jp.skipChildren( );
            }
        }
    }

}
