/*
 * One operation applied to a particle map renderer with a GL10 context.
 */
package jp.talveren.rpgplus.common.ui.area;

import javax.microedition.khronos.opengles.GL10;

import unnamed.ParticleMapRenderer;

public interface GLEdit {
    public void apply(ParticleMapRenderer renderer, GL10 gl);
}
