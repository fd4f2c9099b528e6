/*
 * A textured sprite used as a particle. Each update moves it by a fixed velocity, and finish hands
 * it back to its emitter, or removes it from its parent when it has none, then tells an optional
 * listener. reset clears the emitter, listener and finished flag so the instance can be reused.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.particles.Particle;
import com.lorsarix.pure2D.particles.ParticleEmitter;

import java.util.Random;

public class EmitterParticle extends TexturedSprite implements Particle {

    /** One generator shared by all emitter particles. */
    public static final Random RANDOM = new Random();

    public ParticleEmitter emitter;
    public Particle.Listener listener = null;
    /**
     * Added to the position on every update, so it is in units per frame; deltaTime does not scale
     * it.
     */
    public PointF velocity = new PointF(0, 0);
    public final Random random;
    public boolean finished;

    public EmitterParticle() {
        super();
        random = RANDOM;
        finished = false;
    }

    @Override
    public void setSize(float w, float h) {
        super.setSize(w, h);
        // Re-centers the origin for the new size; without this the origin stays where the old size
        // put it.
        setOriginAtCenter();
    }

    @Override
    public void finish() {
        // Set before notifying, so the emitter and listener already see isFinished() as true.
        finished = true;
        if (emitter != null) {
            emitter.onParticleFinish(this);
        } else {
            removeFromParent();
        }

        if (listener != null) {
            listener.onParticleFinish(this);
        }
    }

    @Override
    public boolean update(int deltaTime) {
        super.update(deltaTime);

        // move by the velocity
        mPosition.x += velocity.x;
        mPosition.y += velocity.y;
        invalidate(2);

        return true;
    }

    @Override
    public ParticleEmitter getEmitter() {
        return emitter;
    }

    @Override
    public Listener getParticleListener() {
        return listener;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void reset(Object... params) {
        // Velocity and position are not cleared here; a reused particle keeps them until they are
        // set again.
        this.emitter = null;
        this.listener = null;
        this.finished = false;
    }

    @Override
    public void setEmitter(ParticleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void setParticleListener(Listener listener) {
        this.listener = listener;
    }

}
