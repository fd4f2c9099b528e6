/*
 * Reads one JSON object from a Jackson stream into a daily group ranking: a list of player ranks,
 * an event record and a boss record. parse reads field names and values until END_OBJECT. It hands
 * the rank array to JsonParserSupport.parseArray with DailyPlayerRank.FACTORY and each nested
 * object to JsonParserSupport.parseObject. The caller must leave the parser on the object's
 * START_OBJECT, as parseObject does before it calls parse.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class DailyGroupRankInfo implements RPGJsonStreamParser, Serializable {
    @SuppressWarnings("unused")
    public static final String TAG = DailyGroupRankInfo.class.getSimpleName();

    @JsonProperty( "daily_group_rank_info" )
    public ArrayList<DailyPlayerRank> dailyPlayerRank;

    @JsonProperty( "event_info" )
    public HcbEventInfo eventInfo;

    @JsonProperty( "epic_boss_info" )
    public EpicBossInfo epicBossInfo;

    @Override
    public void parse( JsonParser jp ) throws IOException {
        while ( jp.nextToken( ) != JsonToken.END_OBJECT ) {
            String name = jp.getCurrentName( );
            jp.nextToken( ); // move to value, or START_OBJECT/START_ARRAY
            if ( "daily_group_rank_info".equals( name ) ) {
                // The list is created only once and then appended to, so parsing twice into the
                // same instance accumulates entries rather than replacing them.
                if ( dailyPlayerRank == null ) dailyPlayerRank = new ArrayList<DailyPlayerRank>( );
                JsonParserSupport.parseArray( jp, dailyPlayerRank, DailyPlayerRank.FACTORY );
            } else if ( "event_info".equals( name ) ) {
                if ( eventInfo == null ) eventInfo = new HcbEventInfo( );
                JsonParserSupport.parseObject( jp, eventInfo );
            } else if ( "epic_boss_info".equals( name ) ) {
                if ( epicBossInfo == null ) epicBossInfo = new EpicBossInfo( );
                JsonParserSupport.parseObject( jp, epicBossInfo );
            } else {
                // skipChildren jumps past a nested object or array and leaves a scalar in place,
                // so the next nextToken lands on the following field name.
                jp.skipChildren( );
            }
        }

    }
}
