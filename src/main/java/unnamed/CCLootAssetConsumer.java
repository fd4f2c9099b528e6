/*
 * Asset callback that turns a loaded texture into card-loot map data. When the asset arrives, it
 * gives the loot item a new textured quad built from the asset name, marks it as card loot worth
 * 1, and places it using the job.
 */
package unnamed;

import android.graphics.Bitmap;

import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.data.AbstractActionResult;

/**
 * An {@link AssetConsumer} implementation that sets up a card loot item once its
 * texture has loaded and positions it on the map.
 */
public final class CCLootAssetConsumer implements AssetConsumer {
    public final MapLootItem          lootItem;
    public final AbstractActionResult actionResult;
    public final JobData              job;

    public CCLootAssetConsumer(MapLootItem lootItem,
                               AbstractActionResult actionResult,
                               JobData job) {
        this.lootItem = lootItem;
        this.actionResult = actionResult;
        this.job = job;
    }

    @Override
    public void onAssetLoaded(String assetName, Object assetTarget) {
        Bitmap bitmap = (Bitmap) assetTarget;
        // The quad loads its texture again from the asset name, so the delivered bitmap object is
        // not used for drawing here.
        lootItem.tileSprite = new TexturedQuad();
        lootItem.tileSprite.loadTextureFile(assetName);
        lootItem.lootType = MapLootItem.LootType.CCLootType;
        lootItem.value = 1;
        String itemKey = actionResult.mDroppedItemKey;
        MapLootHelper.positionLootItem(job, lootItem);
    }

    /**
     * If the asset cannot be loaded, the loot item keeps no sprite or loot type and is never
     * positioned on the map.
     */
    @Override
    public void onAssetUnavailable(String assetName) {
    }
}
