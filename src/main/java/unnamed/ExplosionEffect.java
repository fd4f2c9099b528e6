package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.Random;

import jp.talveren.rpgplus.graphics.legacypure2d.Particle;

public class ExplosionEffect extends ParticleSystem {
	public final Texture           texture;
	public int                     elapsedFrames = 0;
	public int                     spawnCount    = 0;
    public final Runnable spawnRunnable = new SmokeEmitTask(this);

    public ExplosionEffect( Texture texture ) {
        looping = true;
        this.texture = texture;
    }

    public static Texture getTexture(ExplosionEffect effect) {
        return effect.texture;
    }

    /** Where smoke is emitted: the effect's position. */
    public static PointF getEmitPosition(ExplosionEffect effect) {
        return effect.mPosition;
    }

    /** Where sparks start: the effect's position as well. */
    public static PointF getEmitOrigin(ExplosionEffect effect) {
        return effect.mPosition;
    }

    public static Random getRandom(ExplosionEffect effect) {
        return mRandom;
    }

    public static Random getRandomSource(ExplosionEffect effect) {
        return mRandom;
    }

    public static boolean addParticle(ExplosionEffect effect, Particle particle) {
        return effect.addParticle(particle);
    }

    /**
     * The spawn task runs between frames on the GL thread (see queueEvent), so the particle is
     * added at once and joins the next frame.
     */
    public static boolean addPendingParticle(ExplosionEffect effect, Particle particle) {
        return effect.addParticle(particle);
    }

    /** Returns the count before this spawn: 0 for the first. */
    public static int incrementSpawnCount(ExplosionEffect effect) {
        return effect.spawnCount++;
    }

    /**
     * Spawns every 10 calls in either mode, only while the counter is below 350. That is 35 spawns
     * normally and 18 under FRAME_THROTTLE, which steps by 2 against a period of 20. The counter
     * ignores delta.
     */
    @Override
    public boolean update( int delta ) {
        // queue a spawn every few frames until the effect has run long enough
        final int final_frame = Config.FRAME_THROTTLE ? 20 : 10;
        if (elapsedFrames % (final_frame) == 0 && elapsedFrames < 350) {
            queueEvent(spawnRunnable);
        }

        elapsedFrames += Config.FRAME_THROTTLE ? 2 - (elapsedFrames % 2) : 1;
        return true;
    }

    /**
     * Particles go back to a pool only when the superclass removed them. The SparkParticle3 check
     * comes first, and each particle reaches at most one pool.
     */
    @Override
    public boolean removeParticle( Particle particle ) {
        if (super.removeParticle(particle)) {
            if (particle instanceof SparkParticle3) {
                Config.SMOKE_PARTICLES.release(((SparkParticle3) particle));
            } else if (particle instanceof SparkParticle) {
                Config.EXPLOSION_SPARK_PARTICLES.release(((SparkParticle) particle));
            }
            return true;
        }
        return false;
    }

}
