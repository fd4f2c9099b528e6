/*
 * Serializable prop placement values bound by Jackson. The type tag defaults to "props.PlayerProp"
 * and mIsSold to false.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PropParam implements Serializable {
    public static final long serialVersionUID = 1L;

    @JsonProperty("_explicitType") public String mExplicitType = "props.PlayerProp";
    @JsonProperty("prop_id") public int mPropId;
    @JsonProperty("iso_direction") public String mIsoDirection;
    @JsonProperty("iso_x") public int mIsoX;
    @JsonProperty("iso_y") public int mIsoY;
    @JsonProperty("is_sold") public boolean mIsSold = false;
}
