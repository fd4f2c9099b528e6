/*
 * Emits one smoke particle per run at the effect's emit position, reusing a pooled one when the
 * pool returns one and building a new one otherwise. The effect's spawn count is then bumped. When
 * the returned count is a multiple of three, a spark is also placed at the emit origin and queued
 * as pending.
 */
package unnamed;

import android.graphics.PointF;

public class SmokeEmitTask implements Runnable {
    public final ExplosionEffect emitter;

    public SmokeEmitTask(ExplosionEffect emitter) {
        this.emitter = emitter;
    }

    @Override
    public void run() {
        SparkParticle3 smoke = Config.SMOKE_PARTICLES.acquire();
        if (smoke == null) {
            smoke = new SparkParticle3(ExplosionEffect.getTexture(emitter));
        } else {
            smoke.setTexture(ExplosionEffect.getTexture(emitter));
            smoke.reset();
        }
        smoke.setPosition(ExplosionEffect.getEmitPosition(emitter));
        ExplosionEffect.addParticle(emitter, smoke);
        int count = ExplosionEffect.incrementSpawnCount(emitter);

        // Every third spawn adds a spark
        if (count % 3 == 0) {
            SparkParticle spark = Config.EXPLOSION_SPARK_PARTICLES.acquire();
            if (spark == null) {
                spark = new SparkParticle(null);
            } else {
                spark.reset();
            }
            spark.setPosition(ExplosionEffect.getEmitOrigin(emitter));
            // Spark start offset: x from nextInt(4) - 2 lies in -2 to 1, y from nextInt(5) - 1 in
            // -1 to 3.
            spark.lastPosition = new PointF(ExplosionEffect.getRandom(emitter).nextInt(4) - 2, ExplosionEffect.getRandomSource(emitter).nextInt(5) - 1);

            ExplosionEffect.addPendingParticle(emitter, spark);
        }
    }
}
