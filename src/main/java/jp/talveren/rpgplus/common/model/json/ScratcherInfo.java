/*
 * Builds a scratcher record and its item list from a Jackson tree, either through Jackson's field
 * binding or through the JsonNode constructor, which passes each array element to the
 * ScratcherItem JsonNode constructor.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

public class ScratcherInfo {

    @JsonProperty("scratcher")
    public Scratcher scratcher;

    @JsonProperty("scratcher_items")
    public final List<ScratcherItem> scratcherItems;

    public ScratcherInfo() {
        scratcherItems = new ArrayList<ScratcherItem>();
    }

    public ScratcherInfo(JsonNode node) {
        if (node != null && !node.isNull()) {
            if (node.has("scratcher")) {
                JsonNode scratcherNode = node.get("scratcher");
                // A missing key or a JSON null leaves scratcher null.
                if (scratcherNode != null && !scratcherNode.isNull()) {
                    scratcher = new Scratcher(scratcherNode);
                }
            }
            if (node.has("scratcher_items")) {
                JsonNode itemsNode = node.get("scratcher_items");
                // A JSON null value here gives an empty list, because a NullNode has size 0 and no
                // elements to iterate.
                scratcherItems = new ArrayList<ScratcherItem>(itemsNode.size());
                for (JsonNode jsonNode : itemsNode) {
                    scratcherItems.add(new ScratcherItem(jsonNode));
                }
            }
            else {
                scratcherItems = new ArrayList<ScratcherItem>();
            }
        }
        else {
            scratcherItems = new ArrayList<ScratcherItem>();
        }
    }
}
