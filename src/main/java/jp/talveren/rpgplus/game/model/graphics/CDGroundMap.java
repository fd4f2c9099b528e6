/*
 * Singleton holding the ground tiles of the current city's floorings and the texture atlas that
 * packs their images. createMapAssets builds the tile list and the distinct image paths and loads
 * them into a new atlas. It then publishes both under the object's lock. loadMap takes a matching
 * snapshot of tiles and atlas and generates the atlas bitmap with GL. draw uploads the atlas
 * texture and draws every tile. Until createMapAssets has run, the fields are null and the other
 * methods do nothing or return 0.
 */
package jp.talveren.rpgplus.game.model.graphics;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.model.animation.CDTextureAtlas;

public class CDGroundMap {

    private static final CDGroundMap sInstance = new CDGroundMap();   // singleton
    private volatile List<CDGroundTile> tiles;                        // ground tiles
    private volatile CDTextureAtlas textureAtlas = null;              // texture atlas (sprite sheet) which holds all the images

    /**
     * We are using a singleton pattern. This is the Constructor.
    */
    private CDGroundMap(){
    }

    /**
     * @return sInstance - the public facing singleton instance
    */
    public static CDGroundMap getInstance(){
        return sInstance;
    }


    /**
     * Creates the atlas and the CDGroundTiles
     */
    public void createMapAssets(){
        // The local list shadows the field, so a half-built list is never visible to other
        // threads.
        List<CDGroundTile> tiles = new ArrayList<CDGroundTile>();
        List<String> pathList = new ArrayList<String>();

        int numberOfTiles = CCMapCity.getInstance().mAreaModel.mAreaView.mFloorings.size();

        for(int i = 0; i < numberOfTiles; i++) {
            CCMapTile tile = CCMapCity.getInstance().mAreaModel.mAreaView.mFloorings.get(i);
            String filePath = "images/8tiles_75_NN/" + tile.mImageName + ".png";
            // Each image path is kept once. For example, 100 tiles using 3 images yield 3 paths
            // for the atlas.
            if (!pathList.contains(filePath)) {
                pathList.add(filePath);
            }

            CDGroundTile fm = new CDGroundTile(
                    tile.mLocation.mColumn,
                    tile.mLocation.mRow,
                    "images/8tiles_75_NN/",
                    tile.mImageName,
                    ".png");

            tiles.add(fm);
        }

        // load each distinct tile image once into the texture atlas
        CDTextureAtlas atlas = new CDTextureAtlas();

        atlas.loadImagesIntoArray(tiles, pathList);

        // Both fields are assigned in one locked block, so loadMap never sees tiles paired with an
        // older atlas.
        synchronized (this) {
            this.tiles = tiles;
            textureAtlas = atlas;
        }
    }

    public void loadMap(GL10 gl){
        List<CDGroundTile> tiles;
        CDTextureAtlas atlas;
        synchronized (this) {
            tiles = this.tiles;
            atlas = textureAtlas;
        }
        // Only tiles is checked because createMapAssets always sets a non-null atlas at the same
        // moment.
        if (tiles != null) {
            atlas.generateBitmap(gl, tiles);
        }
    }

    public int getBitmapWidthFromTextureAtlas(String fileName) {

        // Returns 0 while no atlas exists yet.
        if(textureAtlas != null) {
            return textureAtlas.getBitmapWidthFromTextureAtlas(fileName);
        }

       return 0;
    }

    public int getBitmapHeightFromTextureAtlas(String fileName) {

        if(textureAtlas != null) {
            return textureAtlas.getBitmapHeightFromTextureAtlas(fileName);
        }

        return 0;
    }

    public CDTextureAtlas getTextureAtlas(){
        return textureAtlas;
    }

    public void draw(GL10 gl){

        if (textureAtlas != null) {
            textureAtlas.loadGLTexture(gl);
        }

        if (tiles != null) {


            // enable texture + alpha blending
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnable(GL10.GL_BLEND);
            // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for colours already multiplied by
            // alpha.
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);  // opaque white, no tint

            try {
                // The size is read once, so the loop runs over the tile count at this moment.
                int size = tiles.size();

                for (int i = 0; i < size; i++) {

                    tiles.get(i).draw(gl);
                }

            } catch (Exception e) {
                // errors while drawing the tiles are ignored
            }

        }
    }
}
