package unnamed;

import android.graphics.PointF;

public class ParticleSpawnRunnable implements Runnable {
    public final ParticleEffect owner;

    public ParticleSpawnRunnable(ParticleEffect owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Does nothing until both a position and a random source exist.
        if (ParticleEffect.getPosition(owner) != null && ParticleEffect.getRandom(owner) != null) {
            // Jitters the spawn point by 0 to 24 on each axis, and both emitters share the same
            // point.
            final PointF point = new PointF(ParticleEffect.getPositionForX(owner).x + ParticleEffect.getRandomForX(owner).nextInt(25), ParticleEffect.getPositionForY(owner).y + ParticleEffect.getRandomForY(owner).nextInt(25));
            final SparkExplosionEmitter particleA = new SparkExplosionEmitter(ParticleEffect.getTextureA(owner));
            particleA.setPosition(point);
            ParticleEffect.checkParticle(owner, particleA);
            final ExplosionEffect particleB = new ExplosionEffect(ParticleEffect.getTextureB(owner));
            particleB.setPosition(point);
            ParticleEffect.checkParticleAgain(owner, particleB);
        }
    }
}
