/*
 * Edit that, when applied, drops one map object from its region's item collection; neither the
 * renderer nor the GL context passed in is used.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ui.area.GLEdit;

/**
 * This edit removes a MapObject from the given MapRegion.
 */
public class ItemRemover implements GLEdit {
    public final MapObject mItem;
    public final MapRegion mContainer;

    public ItemRemover(final MapObject item, final MapRegion container) {
        super();
        mItem = item;
        mContainer = container;
    }

    @Override
    public void apply(ParticleMapRenderer renderer, GL10 gl) {
        mContainer.items.remove(mItem);
    }
}
