/*
 * Holds one fortification upgrade cost row that Jackson maps from JSON: an id, a level, a type,
 * and the kind and amount of a resource. clone gives a new instance holding the same six values.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GuildFortificationUpgradeCosts implements Cloneable {

    @JsonProperty("id")
    public int mId;

    @JsonProperty("level")
    public int mLevel;

    @JsonProperty("type")
    public int type;

    @JsonProperty("resource_type")
    public String mResourceType = "";

    @JsonProperty("resource_amount")
    public long mResourceAmount = 0;

    @JsonProperty("resource_type_id")
    public int mResourceTypeId;

    /**
     * Field-by-field copy
     *
     * @return GuildFortificationUpgradeCosts clone
     */
    public GuildFortificationUpgradeCosts clone() {
        // Builds a fresh instance instead of calling super.clone, so no CloneNotSupportedException
        // handling is needed. The resource type string is shared with the source, and strings are
        // immutable.
        GuildFortificationUpgradeCosts lClone = new GuildFortificationUpgradeCosts();

        lClone.mId = mId;
        lClone.mLevel = mLevel;
        lClone.type = type;
        lClone.mResourceType = mResourceType;
        lClone.mResourceAmount = mResourceAmount;
        lClone.mResourceTypeId = mResourceTypeId;

        return lClone;
    }

}
