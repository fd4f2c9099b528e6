/*
 * Collects the tiles of the current map area and loads their images into a new texture store.
 * load() makes one tile per area record at its column and row, and gathers each distinct image
 * path once. It then publishes the tile list and a fresh store, and fills that store with one
 * bitmap entry per path that loads. Both fields are volatile, so other threads see the new
 * references.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.AssetException;

public class MapTextureLoader {

    public static final MapTextureLoader INSTANCE = new MapTextureLoader();

    public volatile List<MapTileData> tiles;
    public volatile VertexBufferStore atlas = null;

    public void load() {

        List<MapTileData> tiles = new ArrayList<MapTileData>();
        List<String> imagePaths = new ArrayList<String>();

        for (int i = 0, n = GameHolder.instance.map.mAreaView.records.size(); i < n; i++) {
            MapObject2 obj = GameHolder.instance.map.mAreaView.records.get(i);
            String path = CommonUtils.appendTwoStrings(CommonUtils.newStringBuilder("images/8tiles_75_NN/"), obj.name, ".png");

            // Paths are kept unique, so records sharing an image load it once, while a tile is
            // still added for every record.
            if (!imagePaths.contains(path))
                imagePaths.add(path);
            tiles.add(new MapTileData(obj.location.mColumn, obj.location.mRow, "images/8tiles_75_NN/", obj.name, ".png"));
        }

        this.tiles = tiles;
        this.atlas = new VertexBufferStore();
        VertexBufferStore atlas = this.atlas;
        atlas.batches.clear();

        // load each distinct tile image; images that fail to load are skipped
        for (String path : imagePaths) {
            String message = "imagePath: " + path;
            BitmapEntry texture = new BitmapEntry(path);
            boolean loaded;
            try {
                // An AssetException skips only this path, and the loop carries on with the next
                // one.
                texture.bitmap = GameServices.getAssetStore().getBitmap(texture.key, GameServices.sGlDefaultOptions);
                texture.width = texture.bitmap.getWidth();
                texture.height = texture.bitmap.getHeight();
                loaded = true;
            } catch (AssetException e) {
                CommonUtils.newStringBuilder("failed to load texture, exception message: ").append(e.getMessage()).toString();
                loaded = false;
            }
            if (loaded)
                atlas.batches.add(texture);
        }
    }
}
