/*
 * Adds a spark emitter and an explosion emitter, both at one random point near the owner effect's
 * position.
 */
package unnamed;

import android.graphics.PointF;

public class ParticleSpawnRunnable implements Runnable {
    public final ParticleEffect owner;

    public ParticleSpawnRunnable(ParticleEffect owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Nothing is spawned until both position and random are set.
        if (owner.position != null && owner.random != null) {
            // nextInt(25) yields 0 to 24, so the point lies up to 24 units right of and below the
            // position. For example, (100,100) can become (124,100).
            final PointF point = new PointF(owner.position.x + owner.random.nextInt(25), owner.position.y + owner.random.nextInt(25));
            final SparkExplosionEmitter particleA = new SparkExplosionEmitter(owner.textureA);
            particleA.setPosition(point);
            owner.addEmitter(particleA);
            final ExplosionEffect particleB = new ExplosionEffect(owner.textureB);
            particleB.setPosition(point);
            owner.addEmitter(particleB);
        }
    }
}
