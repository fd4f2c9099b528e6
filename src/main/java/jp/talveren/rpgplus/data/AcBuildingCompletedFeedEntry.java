/*
 * A news feed entry for a finished alliance city building or building upgrade. The body text
 * depends on the building level, the image is always the command center building, and the title is
 * the building name when one has been set.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import unnamed.ImagePaths;
import unnamed.ResourceIds;

public class AcBuildingCompletedFeedEntry extends AcFeed {

    @JsonProperty("building_id")
    public int buildingId;
    @JsonProperty("metascore")
    public long metascore;
    @JsonProperty("building_level")
    public int buildingLevel;

    @Override
    public int getAcBuildingId() {
        return buildingId;
    }

    @Override
    public String getBody() {
        // Level 1 uses the "completed" text with the metascore alone. Any other level uses the
        // "upgrade completed" text with the level and then the metascore; for example, level 3 and
        // metascore 120 pass (3, 120).
        if (buildingLevel == 1)
            return mResources.getString(ResourceIds.getString("ac_newsfeed_building_completed_body"), metascore);
        return mResources.getString(ResourceIds.getString("ac_newsfeed_upgrade_completed_body"), buildingLevel, metascore);
    }

    @Override
    public String getImagePath() {
        return ImagePaths.buildingPath("AllianceCityCommandCenter", "SE");
    }

    @Override
    public String getTitle() {
        // A null or empty name falls back to the generic AcFeed title.
        return acBuildingName != null && !acBuildingName.isEmpty() ? acBuildingName : super.getTitle();
    }
}
