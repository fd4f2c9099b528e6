package jp.talveren.rpgplus.model.area;

import javax.microedition.khronos.opengles.GL10;

import unnamed.TADecor;

/**
 * A TADecor edit that can be applied to a textured TADecor.
 */
public interface GLEdit {
    /**
     * Called when this edit should be applied to the given TADecor
     * @param gl
     *          GL object to be used to get texture information.
     * @param spriteToUpdate
     *          The TADecor on which to apply the effect of this edit.
     */
    void apply(TADecor spriteToUpdate, GL10 gl);
}
