package jp.talveren.rpgplus.common.model.area.loading;

import javax.microedition.khronos.opengles.GL10;

/**
 * The ground of the current map, drawn under all map objects.
 */
public interface RPGGround {

    /** Loads the ground's textures and quads; needs a current GL context. */
    void initialize(GL10 gl);

    void draw(GL10 gl);

    /** Names the tile drawn where the map has no tile of its own. */
    void setBackgroundTile(String background);
}
