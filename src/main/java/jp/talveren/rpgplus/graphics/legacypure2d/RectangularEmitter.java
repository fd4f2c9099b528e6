package jp.talveren.rpgplus.graphics.legacypure2d;

import android.graphics.PointF;
import android.os.SystemClock;

import com.lorsarix.pure2D.particles.Particle;
import com.lorsarix.pure2D.particles.ParticleEmitter;

import java.util.ArrayList;
import java.util.Random;

import unnamed.GlRenderState;

/**
 * A node of the legacy display tree that owns engine particles: it updates and draws them each frame, in its parent's
 * space (particles are placed at the emitter position plus an offset), and drops each one when it finishes. With
 * remove-on-finish set, the emitter finishes and leaves its parent once its last particle is gone.
 */
public class RectangularEmitter extends BaseDisplayObject implements ParticleEmitter {
    protected static final Random mRandom = new Random();
    /** The emitter position (same point as {@link #position}). */
    protected final PointF mPosition = position;
    protected final ArrayList<Particle> mParticles = new ArrayList<Particle>();
    protected boolean mRemoveOnFinish = false;
    protected boolean mFinished = false;
    private long lastDrawTime = 0;

    public RectangularEmitter() {
    }

    public void setRemoveOnFinish(boolean removeOnFinish) {
        mRemoveOnFinish = removeOnFinish;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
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

    protected boolean removeParticle(Particle particle) {
        if (!mParticles.remove(particle)) {
            return false;
        }
        if (particle.getEmitter() == this) {
            particle.setEmitter(null);
        }
        if (mRemoveOnFinish && mParticles.isEmpty()) {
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

    /** Ends the emitter; with remove-on-finish it leaves its parent. */
    public void finish() {
        mFinished = true;
        if (mRemoveOnFinish && parent != null) {
            parent.removeChild(this);
        }
    }

    public boolean isFinished() {
        return mFinished;
    }

    /** Runs the event through the parent chain, or at once (this runs on the drawing thread) when none takes it. */
    @Override
    public boolean queueEvent(Runnable runnable) {
        if (!super.queueEvent(runnable)) {
            runnable.run();
        }
        return true;
    }

    /** Advances the particles by the time since the previous frame, then draws them. */
    @Override
    public boolean draw(GlRenderState renderState) {
        long now = SystemClock.uptimeMillis();
        int delta = lastDrawTime == 0 ? 0 : (int) Math.min(now - lastDrawTime, Integer.MAX_VALUE);
        lastDrawTime = now;
        renderState.setArraysEnabled(true);
        renderState.setColorArrayEnabled(false);
        // A copy, since finishing particles remove themselves while updating.
        for (Particle particle : new ArrayList<Particle>(mParticles)) {
            particle.update(delta);
            if (!particle.isFinished() && particle.isVisible()) {
                particle.draw(renderState);
            }
        }
        validate(FLAG_ALL);
        return true;
    }
}
