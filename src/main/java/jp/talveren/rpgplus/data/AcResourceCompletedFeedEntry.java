/*
 * A news feed entry for completed alliance city resource production. It reports the resource item
 * id and builds its body from the quantity, the produced item's name, the allegiance and the
 * metascore. The image is always the resource building.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import unnamed.ImagePaths;
import unnamed.ResourceIds;

public class AcResourceCompletedFeedEntry extends AcFeed {

    @JsonProperty("resource_item_id")
    public int resourceItemId;
    @JsonProperty("resource_quantity")
    public long resourceQuantity;
    @JsonProperty("allegiance")
    public long allegiance;
    @JsonProperty("metascore")
    public long metascore;

    @Override
    public int getItemId() {
        return resourceItemId;
    }

    @Override
    public String getBody() {
        // If no produced item has been set, an empty name is used; this differs from the "--" used
        // by the material entry.
        String item = "";
        if (producedItem != null) {
            item = producedItem.mName;
        }
        // The format arguments go in this order: quantity, item name, allegiance, metascore.
        return mResources.getString(ResourceIds.getString("ac_newsfeed_resource_completed_body"), resourceQuantity, item, allegiance, metascore);
    }

    @Override
    public String getImagePath() {
        return ImagePaths.buildingPath("AllianceCityResource1", "SE");
    }
}
