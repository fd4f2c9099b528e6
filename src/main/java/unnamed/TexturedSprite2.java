/*
 * Draws a textured quad through a GlMesh, tinted by its own and its parent's color and alpha.
 * Texture coordinates live in uvs. When flag 0x8000 is set, drawStart and draw rebuild cachedUvs:
 * they flip uvs vertically once for axis system 1, then scale by the texture's coordScale. The
 * mesh is built by setSize, and draw returns false until setSize has run. applyFlags flips uvs and
 * sets 0x8000 again; dispose releases the mesh and UV buffers.
 */
package unnamed;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.rpgplus.graphics.legacypure2d.BaseDisplayObject;
import jp.talveren.rpgplus.graphics.legacypure2d.Container;
import jp.talveren.rpgplus.graphics.legacypure2d.DisplayObject;

public class TexturedSprite2 extends BaseDisplayObject {
    public DefaultTextures uvs;
    /**
     * Set once the axis-system vertical flip has been applied, so later rebuilds do not flip
     * again.
     */
    public boolean uvsDirty = false;
    public DefaultTextures cachedUvs;
    public GlMesh mesh;
    /**
     * Four (x, y) corners; setSize writes indices 1, 4, 5 and 6, and the rest stay 0, giving
     * (0,h), (0,0), (w,h), (w,0).
     */
    public final float[] quadCoords = new float[8];
    public DrawableStub effect;
    public Texture texture;

    public TexturedSprite2() {
        DefaultTextures flippedUV = DefaultTextures.createDefault();
        // uvs is still null here, so this branch always runs.
        if (uvs != flippedUV) {
            uvs = flippedUV;
            uvsDirty = false;
            // 32768 (0x8000): the texture coordinates need rebuilding
            invalidate(32768);
        }
    }

    @Override
    public void drawStart(GlRenderState renderState) {
        // update texture if needed
        if ((invalidateFlags & 0x8000) != 0) {
            Scene scene = getScene();
            // apply flipping if needed, only do it once
            if (uvs != null && scene != null && scene.getAxisSystem() == 1 && !uvsDirty) {
                uvs.flipVertical();
                uvsDirty = true;
            }
            // calculate the cached UV by transforming the original UV mapping based on the texture scale
            if (texture != null && uvs != null) {
                // With no scaling, cachedUvs shares the same object as uvs.
                if (texture.coordScaleX == 1 && texture.coordScaleY == 1) {
                    cachedUvs = uvs;
                } else {
                    // Cloned so scaling leaves the unscaled uvs values intact.
                    final float[] tempUVs = uvs.values.clone();
                    DefaultTextures.scale(tempUVs, texture.coordScaleX,
                            texture.coordScaleY);
                    // A new object is made when cachedUvs aliases uvs, so setValues cannot
                    // overwrite the originals.
                    if (cachedUvs == null || cachedUvs == uvs) {
                        cachedUvs = new DefaultTextures(tempUVs);
                    } else {
                        cachedUvs.setValues(tempUVs);
                    }
                }
            } else {
                cachedUvs = null;
            }

            validate(32768);
        }
        super.drawStart(renderState);
    }

    @Override
    public void dispose() {
        if (mesh != null) {
            mesh.release();
            mesh = null;
        }

        // Clears the buffers and resets uvsDirty, so reassigned uvs would be flipped again.
        if (uvs != null) {
            if (uvs.buffer != null) {
                uvs.buffer.clear();
                uvs.buffer = null;
                uvs.size = 0;
            }
            uvs = null;
            uvsDirty = false;
        }

        if (cachedUvs != null) {
            if (cachedUvs.buffer != null) {
                cachedUvs.buffer.clear();
                cachedUvs.buffer = null;
                cachedUvs.size = 0;
            }
            cachedUvs = null;
        }
    }

    @Override
    public boolean draw(GlRenderState renderState) {
        // No mesh means setSize has not run; nothing is drawn.
        if (mesh == null) {
            return false;
        }
        // update texture if needed
        if ((invalidateFlags & 0x8000) != 0) {
            Scene scene = getScene();
            // apply flipping if needed, only do it once
            if (uvs != null && scene != null && scene.getAxisSystem() == 1 && !uvsDirty) {
                uvs.flipVertical();
                uvsDirty = true;
            }
            // calculate the cached UV by transforming the original UV mapping based on the texture scale
            if (texture != null && uvs != null) {
                if (texture.coordScaleX == 1 && texture.coordScaleY == 1) {
                    cachedUvs = uvs;
                } else {
                    final float[] tempUVs = uvs.values.clone();
                    DefaultTextures.scale(tempUVs, texture.coordScaleX,
                            texture.coordScaleY);
                    if (cachedUvs == null || cachedUvs == uvs) {
                        cachedUvs = new DefaultTextures(tempUVs);
                    } else {
                        cachedUvs.setValues(tempUVs);
                    }
                }
            } else {
                cachedUvs = null;
            }

            validate(32768);
        }
        // The superclass drawStart is called directly, since the UV rebuild above is already done.
        super.drawStart(renderState);
        boolean blendChanged = renderState.setBlendState(blendState);
        // drawColor is reused across frames; color alpha 0.5 with alpha 0.8 gives 0.4, and no
        // color gives white at alpha.
        if (this.drawColor == null) {
            if (this.color == null) {
                this.drawColor = new Color2(1.0F, 1.0F, 1.0F, this.alpha);
            } else {
                this.drawColor = new Color2(this.color.red, this.color.green, this.color.blue, this.color.alpha * this.alpha);
            }
        } else if (this.color == null) {
            this.drawColor.set(1.0F, 1.0F, 1.0F, this.alpha);
        } else {
            this.drawColor.set(this.color.red, this.color.green, this.color.blue, this.color.alpha * this.alpha);
        }


        Container parentContainer;
        // Only the direct parent's color and alpha apply; a parent alpha 0.5 turns 0.4 into 0.2.
        if ((parentContainer = this.parent) != null && parentContainer instanceof DisplayObject) {
            Color2 parentColor;
            if ((parentColor = ((DisplayObject) parentContainer).getColor()) != null) {
                this.drawColor.red *= parentColor.red;
                this.drawColor.green *= parentColor.green;
                this.drawColor.blue *= parentColor.blue;
                this.drawColor.alpha *= parentColor.alpha;
            }

            this.drawColor.alpha *= ((DisplayObject) parentContainer).getAlpha();
        }

        renderState.setColor(this.drawColor);
        if (this.effect == null) {
            renderState.setEffectEnabled(false);
        } else {
            effect.draw(renderState);
        }

        if (this.texture != null) {
            this.texture.bind();
            // UVs are applied only with a bound texture.
            if (this.cachedUvs != null) {
                this.cachedUvs.apply(renderState);
            }
        } else {
            renderState.unbindTexture();
        }

        this.mesh.draw(renderState);
        if (blendChanged) {
            // Restores the blend state only if this draw changed it.
            renderState.setBlendState((BlendState) null);
        }

        drawEnd(renderState);
        return true;
    }

    @Override
    public void onAdded(Container parent) {
        this.parent = parent;
        this.scene = this.findScene();
        this.invalidate(10485887);
        // 0x8000 is set here too, so UVs are rebuilt on the next draw.
        this.invalidate(32768);
    }

    /**
     * Resize the shape
     */
    @Override
    public void setSize(float width, float height) {
        this.size.x = width;
        this.size.y = height;
        this.invalidate(32);
        this.quadCoords[1] = height;
        this.quadCoords[4] = width;
        this.quadCoords[5] = height;
        this.quadCoords[6] = width;
        // The mesh is created on the first resize and reused afterwards.
        if (this.mesh == null) {
            this.mesh = new GlMesh(5, 4, this.quadCoords);
        } else {
            this.mesh.set(5, 4, this.quadCoords);
        }
    }

    /**
     * Bit 1 flips horizontally and bit 2 vertically, so flags 3 flips both. The change is made to
     * uvs in place, and 0x8000 makes the next draw rebuild cachedUvs.
     */
    public void applyFlags(int flags) {
        if (this.uvs != null) {
            boolean changed = false;
            if ((flags & 1) > 0) {
                this.uvs.flipHorizontal();
                changed = true;
            }

            if ((flags & 2) > 0) {
                this.uvs.flipVertical();
                changed = true;
            }

            if (changed) {
                this.invalidate(32768);
            }
        }

    }
}
