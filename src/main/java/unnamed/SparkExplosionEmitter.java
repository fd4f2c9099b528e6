/*
 * Particle system that, once added to a container, fills itself with 37 particles at its position:
 * 15 spirals, 15 decaying sprites and 7 sparks, with auto-remove enabled. Sparks are taken from a
 * shared pool and returned to it, while the other kinds are created fresh each time.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.rpgplus.graphics.legacypure2d.Container;
import jp.talveren.rpgplus.graphics.legacypure2d.Particle;

public class SparkExplosionEmitter extends ParticleSystem {

    public Texture mTexture;

    public SparkExplosionEmitter(Texture texture) {
        super();
        mAutoRemove = true;
        mTexture = texture;
    }

    @Override
    public void onAdded(Container container) {
        // Parent and scene are set before spawning, and every particle starts from mPosition as it
        // stands at that moment.
        parent = container;
        scene = findScene();
        invalidate(10485887);
        int i;
        // Add 15 point drift particles
        for (i = 0; i < 15; i++) {
            addParticle(spawnParticle(PointDriftUpdater.class));
        }

        // Add 15 decaying sprites
        for (i = 0; i < 15; i++) {
            addParticle(spawnParticle(DecayingSprite.class));
        }

        // Add 7 spark particles at the emitter position
        for (i = 0; i < 7; i++) {
            addParticle(spawnParticle(SparkParticle.class));
        }
    }

    public Particle spawnParticle(Class<? extends ParticleSprite3> clazz) {
        ParticleSprite3 particle = null;
        // Spawn the appropriate particle
        if (clazz == PointDriftUpdater.class) {
            // PointDriftUpdater.class selects a SpiralParticle. Each axis is jittered by
            // nextInt(7) − 3, so −3 to +3: a draw of 0 puts x at mPosition.x − 3.
            particle = new SpiralParticle(mTexture);
            particle.setPosition(mPosition.x + mRandom.nextInt(7) - 3.0F, mPosition.y + mRandom.nextInt(7) - 3.0F);
        } else if (clazz == DecayingSprite.class) {
            particle = new DecayingSprite(mTexture);
            particle.setPosition(mPosition.x + mRandom.nextInt(7) - 3.0F, mPosition.y + mRandom.nextInt(7) - 3.0F);
        } else if (clazz == SparkParticle.class) {
            // An empty pool yields null, so a new spark with a null texture is built; a pooled
            // spark is reset before reuse. Any other class returns null.
            SparkParticle spark = Config.EXPLOSION_SPARK_PARTICLES.acquire();
            if (spark == null) {
                spark = new SparkParticle(null);
            } else {
                spark.reset();
            }
            particle = spark;
            particle.setPosition(mPosition);
        }
        return particle;
    }

    @Override
    public boolean removeParticle(Particle particle) {
        boolean result = false;
        // A spark is released to the pool only after the base class actually removed it, so a
        // particle not held by this system is never pooled.
        if (super.removeParticle(particle)) {
            if (particle instanceof SparkParticle) {
                Config.EXPLOSION_SPARK_PARTICLES.release((SparkParticle)particle);
            }
            result = true;
        }
        return result;
    }

}
