package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.BaseDisplayObject;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.particles.Particle;
import com.lorsarix.pure2D.particles.ParticleEmitter;

import java.util.ArrayList;
import java.util.Random;

/**
 * An emitter of the 2D engine. It draws nothing itself: the particles it makes go into its own
 * parent, in the parent's space (so they are placed from the emitter position), and the emitter
 * listens for each one to finish and then takes it out. Once finished, an auto-removing emitter
 * leaves its parent as soon as its last particle is gone.
 */
public class BaseEmitter extends BaseDisplayObject implements ParticleEmitter {
    public static final Random RANDOM = new Random();
    /** The emitter position (the same point the display object works with). */
    public final PointF position = mPosition;
    public final ArrayList<Particle> particles = new ArrayList<Particle>();
    public boolean autoRemove;
    public boolean finished;

    public void setAutoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
    }

    /**
     * Adds the particle to this emitter's parent. False when the particle is null or already held,
     * or the emitter has no parent yet.
     */
    public boolean addParticle(Particle particle) {
        final Container parent = mParent;
        if (particle == null || parent == null || particles.contains(particle)) {
            return false;
        }
        particle.setEmitter(this);
        particle.setParticleListener(this);
        particles.add(particle);
        parent.addChild(particle);
        return true;
    }

    /** A particle ended its cycle: it leaves the parent and this emitter. */
    @Override
    public void onParticleFinish(Particle particle) {
        if (particles.remove(particle)) {
            if (particle.getEmitter() == this) {
                particle.setEmitter(null);
            }
            particle.removeFromParent();
        }
        if (finished && autoRemove && particles.isEmpty()) {
            removeFromParent();
        }
    }

    @Override
    public int getNumParticles() {
        return particles.size();
    }

    /** Stops the emitter; with auto-remove it leaves its parent once its particles are gone. */
    public void finish() {
        finished = true;
        if (autoRemove && particles.isEmpty()) {
            removeFromParent();
        }
    }
}
