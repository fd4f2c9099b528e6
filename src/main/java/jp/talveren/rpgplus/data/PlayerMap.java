/*
 * Holds a player's home map state: the initial map id, the expansion start time, requirements for
 * the current and next hometown expansion, and two integer grids stored as lists of segments. The
 * constructor creates every list and requirement object. parse appends parsed segments to those
 * lists and fills the requirement objects in place, so parsing twice into one instance keeps the
 * earlier segments.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class PlayerMap implements RPGJsonStreamParser {
    public static final String   TAG     = "PlayerMap";

    @JsonProperty("expansion_map")
    public List<List<Integer>> mExpansionMap;
    
    @JsonProperty("current_hometown_expansion")
    public ExpansionRequirement expansionRequirement;
    
    @JsonProperty("next_hometown_expansion")
    public ExpansionRequirement nextExpansionRequirement;
    
    @JsonProperty("time_expansion_started")
    public Date  mTimeExpansionStarted;
    
    @JsonProperty("initial_map_id")
    public int mInitialMapId;
    
    @JsonProperty("expansions")
    public List<List<Integer>> mExpansions;

    public PlayerMap() {
        expansionRequirement = new ExpansionRequirement();
        nextExpansionRequirement = new ExpansionRequirement();
        mExpansionMap = new ArrayList<List<Integer>>();
        mExpansions = new ArrayList<List<Integer>>();
    }

    @Override
    public void parse(JsonParser jsonParser) throws IOException {
        while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();          
            jsonParser.nextToken();

            // Example: [[1,2],null,[3]] adds [1,2] and [3]; a top-level null adds nothing and
            // leaves the list as it was. Segment values go through getIntValue, which throws on a
            // non-numeric token such as null.
            if("expansion_map".equals(name)) {          
                if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    List<Integer> segment;
                    while( jsonParser.nextToken() != JsonToken.END_ARRAY ) { // outer array of segments
                        if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) { // skip null segments
                            segment = new ArrayList<Integer>();
                            while( jsonParser.nextToken() != JsonToken.END_ARRAY ) { // values of one segment
                                segment.add(jsonParser.getIntValue());
                            }
                            this.mExpansionMap.add(segment);
                        }
                    }
                }
            } else if("current_hometown_expansion".equals(name)) {
                JsonParserSupport.parseObject(jsonParser, expansionRequirement);
            } else if("next_hometown_expansion".equals(name)) {
                JsonParserSupport.parseObject(jsonParser, nextExpansionRequirement);
            } else if("time_expansion_started".equals(name)) {
                // readValueAs needs an ObjectCodec on the parser; the codec's date settings decide
                // which JSON forms it accepts.
                mTimeExpansionStarted = jsonParser.readValueAs(Date.class); 
            } else if("initial_map_id".equals(name)) {
                // getValueAsInt converts instead of throwing: null or an unparseable value gives 0
                // and a numeric string is parsed, unlike the getIntValue calls used for segment
                // values.
                mInitialMapId = jsonParser.getValueAsInt();
            } else if("expansions".equals(name)) {
                // Same segment parsing as expansion_map, appending to mExpansions.
                if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    List<Integer> segment;
                    while( jsonParser.nextToken() != JsonToken.END_ARRAY ) { // outer array of segments
                        if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) { // skip null segments
                            segment = new ArrayList<Integer>();
                            while( jsonParser.nextToken() != JsonToken.END_ARRAY ) { // values of one segment
                                segment.add(jsonParser.getIntValue());
                            }
                            this.mExpansions.add(segment);
                        }
                    }
                }
            } else {
                // For unknown keys, skipChildren drops a nested object or array whole and leaves a
                // scalar for the next loop pass to step past.
                jsonParser.skipChildren();
            }
        }  
    }
}
