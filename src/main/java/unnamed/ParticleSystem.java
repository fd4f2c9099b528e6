package unnamed;

import android.graphics.PointF;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Random;

import jp.talveren.rpgplus.graphics.legacypure2d.BaseDisplayObject;
import jp.talveren.rpgplus.graphics.legacypure2d.Particle;
import jp.talveren.rpgplus.graphics.legacypure2d.ParticleEmitter;

/**
 * A display object of the map's particle layer that owns legacy particles: each frame it advances
 * them by the time since the previous frame and draws them, in its parent's space (particles are
 * placed at the emitter position plus an offset). A finished particle is dropped through
 * {@link #removeParticle}, which subclasses override to return pooled particles. Unless the system
 * is looping, it finishes once its last particle is gone, and with mAutoRemove it then leaves its
 * parent.
 */
public class ParticleSystem extends BaseDisplayObject implements ParticleEmitter {
    protected static final Random mRandom = new Random();
    /** The emitter position (same point as {@link #position}). */
    protected final PointF mPosition = position;
    protected final ArrayList<Particle> mParticles = new ArrayList<Particle>();
    /** A looping system keeps running while it has no particles. */
    public boolean looping = false;
    /** A finished system removes itself from its parent. */
    public boolean mAutoRemove = false;
    public boolean finished = false;
    private long lastDrawTime = 0;

    public ParticleSystem() {
    }

    public void setPosition(PointF point) {
        position.set(point);
        invalidate(FLAG_ALL);
    }

    public boolean addParticle(Particle particle) {
        if (particle == null || mParticles.contains(particle)) {
            return false;
        }
        particle.setEmitter(this);
        mParticles.add(particle);
        return true;
    }

    /** Drops the particle; false when this system does not hold it. */
    public boolean removeParticle(Particle particle) {
        if (!mParticles.remove(particle)) {
            return false;
        }
        if (particle.getEmitter() == this) {
            particle.setEmitter(null);
        }
        if (!looping && mParticles.isEmpty()) {
            finish();
        }
        return true;
    }

    /** A particle ended its cycle: it is dropped. */
    @Override
    public void onParticleFinish(Particle particle) {
        removeParticle(particle);
    }

    @Override
    public PointF getPosition() {
        return position;
    }

    @Override
    public int getNumParticles() {
        return mParticles.size();
    }

    public void finish() {
        finished = true;
        if (mAutoRemove && parent != null) {
            parent.removeChild(this);
        }
    }

    /** Advances the particles by the time since the previous frame, then draws the live ones. */
    @Override
    public boolean draw(GlRenderState renderState) {
        long now = SystemClock.uptimeMillis();
        int delta = lastDrawTime == 0 ? 0 : (int) Math.min(now - lastDrawTime, Integer.MAX_VALUE);
        lastDrawTime = now;
        // A copy, since finishing particles remove themselves while updating.
        for (Particle particle : new ArrayList<Particle>(mParticles)) {
            if (particle instanceof BaseDisplayObject) {
                ((BaseDisplayObject) particle).update(delta);
            }
            if (!particle.isFinished() && particle.isVisible()) {
                particle.draw(renderState);
            }
        }
        validate(FLAG_ALL);
        return true;
    }
}
