package unnamed;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.lorsarix.pure2D.Stage;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.graphics.legacypure2d.BaseDisplayObject;
import jp.talveren.rpgplus.graphics.legacypure2d.DisplayObject;

/**
 * The map's particle layer: shared particle pools, the effect textures, the layer units are added
 * to, and the drawing of display-object children on the map's GL thread.
 */
public final class Config {

    public static final Config INSTANCE = new Config();

    /** Additive blending, used by sparks and fire. */
    public static final BlendState BF_ADD = BlendState.createAdditive();

    /**
     * True while frames take longer than THROTTLE_FRAME_MILLIS; frame-counted effects then advance
     * two frames per update so they keep their speed.
     */
    public static volatile boolean FRAME_THROTTLE = false;

    /** Frames longer than this (about 40 fps) turn FRAME_THROTTLE on. */
    public static final int THROTTLE_FRAME_MILLIS = 25;

    public static final ParticlePool<SparkParticle3> SMOKE_PARTICLES = new ParticlePool<SparkParticle3>();
    public static final ParticlePool<SparkParticle> EXPLOSION_SPARK_PARTICLES = new ParticlePool<SparkParticle>();
    public static final ParticlePool<SparkParticle2> GUNSHOT_SMOKE_PARTICLES = new ParticlePool<SparkParticle2>();

    /**
     * The effect textures (fireball, grey fireball, smoke); loaded when the GL surface is created.
     */
    public static UnitTextureLoader TEXTURE_MANAGER;

    /**
     * The renderer whose children are the moving units.
     */
    public ParticleMapRenderer unitLayer;

    public GlRenderState renderState;

    /**
     * The map's GL surface and the activity showing it, set by initialize; unit animations queue
     * their GL work on the surface and their completions on the activity's UI thread.
     */
    public GLSurfaceView surfaceView;
    public WeakReference<Activity> activityRef;

    private Config() {
    }

    /**
     * Called when the map's GL surface is created: binds the layer, the surface and its activity,
     * and loads the effect textures on the new GL context. The pools are emptied, since their particles hold textures of the old
     * context.
     */
    public void initialize(GLSurfaceView surfaceView, ParticleMapRenderer renderer, GL10 gl) {
        unitLayer = renderer;
        this.surfaceView = surfaceView;
        Context context = surfaceView.getContext();
        activityRef = context instanceof Activity ? new WeakReference<Activity>((Activity) context) : null;
        SMOKE_PARTICLES.pool.clear();
        EXPLOSION_SPARK_PARTICLES.pool.clear();
        GUNSHOT_SMOKE_PARTICLES.pool.clear();
        renderState = new GlRenderState(gl, surfaceView instanceof Stage ? (Stage) surfaceView : null);
        TEXTURE_MANAGER = new UnitTextureLoader(renderState, surfaceView.getResources());
    }

    /**
     * Advances every child by the time since lastDrawTime (0 on the first frame) and draws it,
     * shifted by (dx, dy); a slow frame turns FRAME_THROTTLE on.
     */
    public void draw(GL10 gl, List<DisplayObject> children, float dx, float dy, long lastDrawTime) {
        if (renderState == null || renderState.gl != gl) {
            renderState = new GlRenderState(gl, renderState == null ? null : renderState.stage);
        }
        long now = GameServices.messageCenter.nowMillis();
        int delta = (lastDrawTime <= 0 || now < lastDrawTime) ? 0 : (int) Math.min(now - lastDrawTime, Integer.MAX_VALUE);
        FRAME_THROTTLE = delta > THROTTLE_FRAME_MILLIS;
        gl.glPushMatrix();
        gl.glTranslatef(dx, dy, 0f);
        // A copy, since children may remove themselves while updating.
        for (DisplayObject child : new ArrayList<DisplayObject>(children)) {
            if (child instanceof BaseDisplayObject) {
                ((BaseDisplayObject) child).update(delta);
            }
            if (child.isVisible()) {
                child.draw(renderState);
            }
        }
        gl.glPopMatrix();
    }

    public void playSound(SoundEffectKey key) {
        GameServices.getDataStore().soundManager.play(key);
    }

    /**
     * A pool of particles: acquire() gives a pooled one or null when none is left; release() puts
     * one back.
     */
    public static final class ParticlePool<T> extends ReusablePool<T> {
        public void release(T particle) {
            if (particle != null) {
                pool.push(new SoftReference<T>(particle));
            }
        }
    }
}
