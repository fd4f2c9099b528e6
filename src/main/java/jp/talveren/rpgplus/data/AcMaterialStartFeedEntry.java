/*
 * A news feed entry for started material production: a fixed body text and the material building
 * image.
 */
package jp.talveren.rpgplus.data;

import unnamed.ImagePaths;
import unnamed.ResourceIds;

public class AcMaterialStartFeedEntry extends AcFeed {

    @Override
    public String getBody() {
        return mResources.getString(ResourceIds.getString("ac_newsfeed_material_start_body"));
    }

    @Override
    public String getImagePath() {
        return ImagePaths.buildingPath("MaterialBuillding", "SE");
    }

}
