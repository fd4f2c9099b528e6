/*
 * A news feed entry for started resource production: a fixed body text and the resource building
 * image.
 */
package jp.talveren.rpgplus.data;

import unnamed.ImagePaths;
import unnamed.ResourceIds;

public class AcResourceStartFeedEntry extends AcFeed {

    @Override
    public String getBody() {
        return mResources.getString(ResourceIds.getString("ac_newsfeed_resource_start_body"));
    }

    @Override
    public String getImagePath() {
        return ImagePaths.buildingPath("AllianceCityResource1", "SE");
    }
}
