/*
 * Holds a placed building's state and position, bound to JSON by Jackson and also
 * Java-serializable.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BuildingParams implements Serializable {
    /* java.io.Serializable implementation */
	public static final long serialVersionUID = 9141612812584927294L;

	@JsonProperty("is_finished")
    public boolean mIsFinished;

    @JsonProperty("is_sold")
    public boolean mIsSold;
    @JsonProperty("id")
    public int mId;
    @JsonProperty("iso_direction")
    public String mIsoDirection;
    @JsonProperty("iso_x")
    public int mIsoX;
    @JsonProperty("iso_y")
    public int mIsoY;
    @JsonProperty("upgrade_rank")
    public int mUpgradeRank;
    @JsonProperty("building_id")
    public int mBuildingId;
    @JsonProperty("_explicitType")
    public String mExplicitType = "buildings.PlayerBuilding";
}
