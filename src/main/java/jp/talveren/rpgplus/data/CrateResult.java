/*
 * One crate outcome bound by Jackson: the crate group, the object that came out and its quantity,
 * plus tag and type strings.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CrateResult {
	@JsonProperty("tag")
	public String mTag;
	
	@JsonProperty("mystery_group_id")
	public int mCrateId;
	
	@JsonProperty("_explicitType")
	public String mExplicitType;
	
	@JsonProperty("object_id")
	public int mItemId;
	
	@JsonProperty("quantity")
	public int mQuantity;
	
	@JsonProperty("type")
	public String mType;
	
}
