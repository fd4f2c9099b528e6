/*
 * Runnable that, when run, hands its one particle to the owning layer's updateParticle.
 */
package unnamed;

import jp.talveren.rpgplus.graphics.legacypure2d.Particle;

public class ParticleUpdateTask implements Runnable {

    public final ParticleLayer owner;
    public final Particle particle;

    public ParticleUpdateTask(ParticleLayer owner, Particle particle) {
        this.owner = owner;
        this.particle = particle;
    }

    @Override
    public void run() {
        owner.updateParticle(particle);
    }
}
