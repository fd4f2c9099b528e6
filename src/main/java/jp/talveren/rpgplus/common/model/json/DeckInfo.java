/*
 * Reads an item id and quantity from a JSON object, walking field names until END_OBJECT and
 * skipping other keys along with their children.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class DeckInfo implements RPGJsonStreamParser, Serializable {
	@SuppressWarnings( "unused" )
	public static final String TAG = DeckInfo.class.getSimpleName( );
	
	@JsonProperty( "item_id" )
	public int itemId;
	
	@JsonProperty( "quantity" )
	public long quantity;
	
	@Override
	public void parse( JsonParser jp ) throws IOException {
		while ( jp.nextToken( ) != JsonToken.END_OBJECT ) {
			String name = jp.getCurrentName( );
			jp.nextToken( ); // move to value, or START_OBJECT/START_ARRAY
			
			if ( "item_id".equals( name) ) {
				// Absent keys leave itemId and quantity at 0.
				itemId = jp.getIntValue();
			} else if ( "quantity".equals( name ) ) {
				quantity = jp.getLongValue( );
			} else {
				jp.skipChildren( );
			}
		}
	}
	
}
