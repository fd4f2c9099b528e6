/*
 * A news feed entry for completed alliance city material production. It reports the material item
 * id and builds its body from the produced item's name and the metascore. The image is always the
 * material building.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import unnamed.ImagePaths;
import unnamed.ResourceIds;

public class AcMaterialCompletedFeedEntry extends AcFeed {

    @JsonProperty("material_item_id")
    public int materialItemId;
    @JsonProperty("metascore")
    public long metascore;

    @Override
    public int getItemId() {
        return materialItemId;
    }

    @Override
    public String getBody() {
        String nameProduced;
        // producedItem is filled only through setProducedItem; if it was not set before the body
        // is built, "--" is shown in place of a name.
        if (producedItem == null) {
            // placeholder when the produced item is not known
            nameProduced = "--";
        } else {
            nameProduced = producedItem.mName;
        }
        // The format arguments are passed in this order: the produced name first, then the
        // metascore.
        return mResources.getString(ResourceIds.getString("ac_newsfeed_material_completed_body"), nameProduced, metascore);
    }

    @Override
    public String getImagePath() {
        return ImagePaths.buildingPath("MaterialBuillding", "SE");
    }

}
