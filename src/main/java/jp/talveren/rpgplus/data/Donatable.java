/*
 * Describes something that can be donated, gold, money or an item, by its type string, type id and
 * availability. Only those three fields are read from JSON, either by Jackson through the
 * annotations or by the streaming parse method, for which FACTORY supplies new empty instances.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;
import jp.talveren.rpgplus.data.databaserow.Item;

public class Donatable implements RPGJsonStreamParser  {
	public final static String TAG = "Donatable";

	public static final String DONATE_TYPE_GOLD="gold";
	public static final String DONATE_TYPE_MONEY="money";
	public static final String DONATE_TYPE_ITEM="item";

	public static final int DONATE_TYPE_ID_MATERIAL0 = 3152;
	public static final int DONATE_TYPE_ID_MATERIAL1 = 50000449;
	public static final int DONATE_TYPE_ID_MATERIAL2 = 50000450;
	public static final int DONATE_TYPE_ID_MATERIAL3 = 50000451;
	public static final int DONATE_TYPE_ID_MATERIAL4 = 50000452;
	public static final int DONATE_TYPE_ID_AC_RESOURCE1 = 50000453;
	public static final int DONATE_TYPE_ID_AC_RESOURCE2 = 50000454;
	public static final int DONATE_TYPE_ID_AC_RESOURCE3 = 50000455;

	@JsonProperty("is_available")
	public boolean isAvailable;

	@JsonProperty("donate_type")
	public String donateType;
	
	@JsonProperty("donate_type_id")
	public int donateTypeId;

	/**
	 * descriptionId, channelAcquisition and item have no JSON mapping and parse never sets them,
	 * so they stay 0 or null until assigned directly.
	 */
	public int descriptionId;
	
	public String channelAcquisition;
	
	public Item item;
	
	public static final RPGParserFactory<Donatable> FACTORY = new Factory();
	    
	@Override
	public void parse(JsonParser jp) throws IOException {
        // Reads field by field until the object's end; after the name, nextToken moves onto the
        // value, and any other field's object or array is skipped whole so the loop lands on the
        // next name.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldname = jp.getCurrentName();
            jp.nextToken();
            if ("donate_type".equals(fieldname)) {
            	donateType= jp.getText();
			} else if ("donate_type_id".equals(fieldname)) {
				donateTypeId= jp.getIntValue();
			} else if ("is_available".equals(fieldname)) {
				isAvailable= jp.getValueAsBoolean();
			} else {
				jp.skipChildren();
			}
		}
	}
    
    private static class Factory implements RPGParserFactory<Donatable> {
        @Override
        public Donatable create() {
            return new Donatable();
        }
    }
}
