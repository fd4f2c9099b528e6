/*
 * A news feed entry for a started alliance city building or building upgrade. It picks the body
 * text by level, always uses the command center image, and takes its title from the building name
 * when one has been set.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import unnamed.ImagePaths;
import unnamed.ResourceIds;

public class AcBuildingStartFeedEntry extends AcFeed {

    @JsonProperty("building_id")
    public int buildingId;
    @JsonProperty("building_level")
    public int buildingLevel;

    @Override
    public int getAcBuildingId() {
        return buildingId;
    }

    @Override
    public String getBody() {
        // Level 1 uses the "start" text with no arguments; any other level uses the "upgrade
        // start" text with the level, so level 2 formats with 2.
        if (buildingLevel == 1)
            return mResources.getString(ResourceIds.getString("ac_newsfeed_building_start_body"));
        return mResources.getString(ResourceIds.getString("ac_newsfeed_upgrade_start_body"), buildingLevel);
    }

    @Override
    public String getImagePath() {
        return ImagePaths.buildingPath("AllianceCityCommandCenter", "SE");
    }

    @Override
    public String getTitle() {
        // A null or empty building name falls back to the generic AcFeed title.
        return acBuildingName != null && !acBuildingName.isEmpty() ? acBuildingName : super.getTitle();
    }
}
