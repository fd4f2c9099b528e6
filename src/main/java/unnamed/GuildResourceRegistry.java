/*
 * Keeps one shared table of guild resources keyed by string id. setResources replaces the table,
 * and getResourceAmount reads it, giving 0 for an unknown id. It also sets an item's image, where
 * a null item means money.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Holds the guild resources by id
 *
 */
public final class GuildResourceRegistry {
    /**
     * Faction resource ID for money
     */
    public static final int MONEY_RESOURCE_ID = 0;

    public static final String[] FORTIFICATION_IMAGE_NAMES = new String[]{
            "thumb_fort_concrete",
            "thumb_fort_steel",
            "thumb_fort_titanium"
    };

    /**
     * Item value that stands for money in setItemImage
     */
    public static final Item MONEY_ITEM = null;

    public static final GuildResourceRegistry instance = new GuildResourceRegistry();

    public Map<String, GuildResources> resourcesById = new HashMap<String, GuildResources>();

    public static void setItemImage(RPGPlusAsyncImageView imageView, Item item) {
        // MONEY_ITEM is null, so this is a null check: any null item gets the money icon instead
        // of an image path lookup.
        if (item == MONEY_ITEM) {
            imageView.setImageResource(R.drawable.icon_large_money);
        } else {
            imageView.loadImage(ImagePaths.rowImagePath(item));
        }
    }

    public void setResources(List<GuildResources> resources) {
        // A null list leaves the existing entries untouched, unlike an empty list, which clears
        // them all.
        if (resources == null) {
            return;
        }
        resourcesById.clear();
        for (GuildResources resource : resources) {
            // Entries sharing an id overwrite each other, so the later one in the list wins.
            resourcesById.put(resource.mId, resource);
        }
    }

    public long getResourceAmount(String resourceId) {
        GuildResources resource = resourcesById.get(resourceId);
        return resource != null ? resource.mResourceAmount : 0;
    }
}
