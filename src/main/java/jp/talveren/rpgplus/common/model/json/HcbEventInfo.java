/*
 * Reads an event record (id, type, matching flag and two times) from one JSON object by looping
 * over field names until END_OBJECT. Unlisted keys are skipped with their children, and absent
 * keys leave their field at its default.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class HcbEventInfo implements RPGJsonStreamParser, Serializable {
    @SuppressWarnings("unused")
    public static final String TAG = HcbEventInfo.class.getSimpleName();

    @JsonProperty( "event_id" )
    public int eventId;

    @JsonProperty( "event_type" )
    public String eventType;

    @JsonProperty( "is_matching_time" )
    public boolean isMatchingTime;

    @JsonProperty( "event_end_time" )
    public long eventEndTime;

    @JsonProperty( "next_phase_time" )
    public long nextPhaseTime;

    @Override
    public void parse( JsonParser jp ) throws JsonParseException, IOException {
        while ( jp.nextToken( ) != JsonToken.END_OBJECT ) {
            String name = jp.getCurrentName( );
            jp.nextToken( ); // move to value, or START_OBJECT/START_ARRAY
            if ( "event_id".equals( name ) ) {
                eventId = jp.getIntValue( );
            } else if ( "event_type".equals( name ) ) {
                eventType = jp.getText( );
            } else if ( "is_matching_time".equals( name ) ) {
                // getBooleanValue accepts only a true or false token; a 0 or 1 here makes Jackson
                // throw rather than convert.
                isMatchingTime = jp.getBooleanValue( );
            } else if ( "event_end_time".equals( name ) ) {
                // The two times are stored exactly as the JSON numbers arrive; no unit conversion
                // is done.
                eventEndTime = jp.getLongValue( );
            } else if ( "next_phase_time".equals( name ) ) {
                nextPhaseTime = jp.getLongValue( );
            } else {
                // Skipping keeps the parser aligned when the server adds fields this class does
                // not know.
                jp.skipChildren( );
            }
        }

    }
}
