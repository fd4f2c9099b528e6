package jp.talveren.rpgplus.game.particles;

import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.DrawableTexture;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.gl.gl10.textures.TextureOptions;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.media.Sound;
import jp.talveren.rpgplus.game.particles.explosions.ExplosionSparkParticle;
import jp.talveren.rpgplus.game.particles.smoke.SmokeParticle;
import jp.talveren.rpgplus.graphics.legacypure2d.BaseDisplayObject;
import jp.talveren.rpgplus.graphics.legacypure2d.DisplayObject;
import unnamed.GameServices;
import unnamed.GlRenderState;

/**
 * Links the map's particle effects to the map renderer: it holds the shared particle textures and
 * pools, updates and draws the particle children of the renderer and of map objects each frame,
 * and plays the effects' sounds.
 */
public class ParticleAdapter {

    /** Additive blending, used by sparks and fire. */
    public static final BlendFunc BF_ADD = BlendFunc.getAdd();

    /**
     * True while frames take longer than THROTTLE_FRAME_MILLIS; frame-counted effects then advance
     * two frames per update so they keep their speed.
     */
    public static volatile boolean FRAME_THROTTLE = false;

    /** Frames longer than this (about 40 fps) turn FRAME_THROTTLE on. */
    public static final int THROTTLE_FRAME_MILLIS = 25;

    /** Textures shared by the particle effects; loaded when the map surface is created. */
    public static final ParticleTextures TEXTURE_MANAGER = new ParticleTextures();

    /** Finished sparks and smoke particles, kept for reuse. */
    public static final ParticlePool<ExplosionSparkParticle> EXPLOSION_SPARK_PARTICLES = new ParticlePool<ExplosionSparkParticle>();
    public static final ParticlePool<SmokeParticle> SMOKE_PARTICLES = new ParticlePool<SmokeParticle>();

    private static final ParticleAdapter instance = new ParticleAdapter();

    private volatile MapViewRenderer mapViewRenderer;
    private GLSurfaceView surfaceView;
    private GlRenderState renderState;

    public static ParticleAdapter getInstance() {
        return instance;
    }

    public MapViewRenderer getMapViewRenderer() {
        return mapViewRenderer;
    }

    /**
     * Called on the GL thread when the map surface is (re)created: remembers the renderer and
     * loads the particle textures into the new GL context. The pools are emptied, since their
     * particles hold textures of the old context.
     */
    public void onSurfaceCreated(GLSurfaceView surfaceView, MapViewRenderer renderer, GL10 gl) {
        this.surfaceView = surfaceView;
        this.mapViewRenderer = renderer;
        this.renderState = new GlRenderState(gl, null);
        EXPLOSION_SPARK_PARTICLES.clear();
        SMOKE_PARTICLES.clear();
        TEXTURE_MANAGER.load(gl, surfaceView.getResources());
    }

    /**
     * Updates, then draws, each child at the offset (the owner's position). lastDrawTime is the
     * time of the owner's previous frame in milliseconds, 0 before the first one; the update step
     * is the time since then.
     */
    public void updateAndDraw(GL10 gl, List<DisplayObject> children, float offsetX, float offsetY, long lastDrawTime) {
        final long now = Game.time().getCurrentTimeInMillis();
        final int deltaTime = (lastDrawTime <= 0 || now < lastDrawTime) ? 0 : (int) Math.min(now - lastDrawTime, Integer.MAX_VALUE);
        FRAME_THROTTLE = deltaTime > THROTTLE_FRAME_MILLIS;

        if (renderState == null || renderState.gl != gl) {
            renderState = new GlRenderState(gl, null);
        }

        gl.glPushMatrix();
        gl.glTranslatef(offsetX, offsetY, 0);
        // A copy, because finished effects remove themselves from the list while updating.
        for (DisplayObject child : new ArrayList<DisplayObject>(children)) {
            if (child instanceof BaseDisplayObject) {
                ((BaseDisplayObject) child).update(deltaTime);
            }
            if (child.isVisible()) {
                child.draw(renderState);
            }
        }
        gl.glPopMatrix();
    }

    /** Plays a sound effect through the game's sound manager (which honours the effects setting). */
    public void playSound(Sound sound) {
        GameServices.getDataStore().soundManager.play(sound);
    }

    /** Holds the particle textures of the current GL context. */
    public static class ParticleTextures {
        public volatile Texture mFireGreyTexture;
        public volatile Texture mSmokeTexture;

        public void load(GL10 gl, Resources resources) {
            final GLState glState = new GLState(gl, null);
            mFireGreyTexture = new DrawableTexture(glState, resources, R.drawable.fireball_grey, TextureOptions.getDefault());
            mSmokeTexture = new DrawableTexture(glState, resources, R.drawable.smoke_small, TextureOptions.getDefault());
        }
    }

    /** A pool of finished particles; acquire returns null when it is empty. */
    public static class ParticlePool<T> {
        private final ArrayList<T> free = new ArrayList<T>();

        public synchronized T acquire() {
            final int size = free.size();
            return size == 0 ? null : free.remove(size - 1);
        }

        public synchronized void release(T particle) {
            if (particle != null && !free.contains(particle)) {
                free.add(particle);
            }
        }

        public synchronized void clear() {
            free.clear();
        }
    }
}
