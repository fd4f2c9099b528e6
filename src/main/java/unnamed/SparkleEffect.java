/*
 * Spawns sparkle particles from a point at a random x within the bounds and y 22. Each time more
 * than 150 ms of update time has built up, it spawns a pair there: one started at size 192 with
 * premultiplied blending, and one at the reset size with additive blending. Particles come from a
 * shared InstancePool created with 200, are reset when obtained, and are released back to it once
 * their alpha falls below 0.05. Each update, a particle fades, shrinks, moves by its velocity,
 * spins, and gains 0.1 of vertical velocity.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.particles.Particle;

public class SparkleEffect extends BaseEmitter {

    private static class SparkleParticle extends BaseParticle {

        /**
         * Shared by all emitters; obtain builds a new particle whenever acquire returns null.
         */
        public static final InstancePool<SparkleParticle> POOL = new InstancePool<>(200);
        public float alphaDecay;
        public float rotationSpeed;
        public final PointF scaleDecay = new PointF();
        public final PointF acceleration = new PointF();
        public boolean bouncing = false;

        /**
         * Jitter ranges: position within -5..+4 of the point, rotation 0..359, size changed by
         * -32..+31 on each axis, x velocity in [-1, 1), y velocity 0..4 and spin -5..+4 per
         * update. Size is adjusted rather than set, so it must follow any setSize call.
         */
        public static void initialize(SparkleParticle sparkleParticle, float f, float f2) {
            sparkleParticle.position.x = f + sparkleParticle.random.nextInt(10) - 5.0f;
            sparkleParticle.position.y = f2 + sparkleParticle.random.nextInt(10) - 5.0f;
            sparkleParticle.mRotation = sparkleParticle.random.nextInt(360);
            sparkleParticle.size.x += (float) (sparkleParticle.random.nextInt(64) - 32);
            sparkleParticle.size.y += (float) (sparkleParticle.random.nextInt(64) - 32);
            sparkleParticle.velocity.x = sparkleParticle.random.nextFloat() * ((float) sparkleParticle.random.nextInt(3)) - 1.0f;
            sparkleParticle.velocity.y = (float) sparkleParticle.random.nextInt(5);
            sparkleParticle.rotationSpeed = (float) (sparkleParticle.random.nextInt(10) - 5);
            // With these values, alpha decays by 0.96 and scale by 0.98 on every update.
            sparkleParticle.alphaDecay = 0.96f;
            sparkleParticle.scaleDecay.x = 0.98f;
            sparkleParticle.scaleDecay.y = 0.98f;
            sparkleParticle.acceleration.x = 0.0f;
            sparkleParticle.acceleration.y = 0.1f;
        }

        public static SparkleParticle obtain() {
            SparkleParticle sparkleParticle = POOL.acquire();
            if (sparkleParticle == null) {
                sparkleParticle = new SparkleParticle();
            }
            // reset runs on pooled and new particles alike, so no state is carried over from a
            // particle's previous use.
            sparkleParticle.reset();
            return sparkleParticle;
        }

        /**
         * Notifies the primary listener or, if there is none, detaches itself; then notifies the
         * secondary listener and finally returns to the pool, after every callback has run.
         */
        public void finish() {
            this.finished = true;
            Particle.Listener listener = this.listener;
            if (listener != null) {
                listener.onParticleFinish(this);
            } else {
                removeFromParent();
            }
            Particle.Listener secondaryListener = this.secondaryListener;
            if (secondaryListener != null) {
                secondaryListener.onParticleFinish(this);
            }
            POOL.release(this);
        }

        /**
         * Arguments are ignored. Position, spin and the decay factors are not touched here, so
         * initialize has to follow before the particle is used.
         */
        public void reset(Object... objArr) {
            this.listener = null;
            this.secondaryListener = null;
            this.finished = false;
            this.userObject = null;
            this.attachedObject = null;
            this.size.x = 128.0f;
            this.size.y = 128.0f;
            this.mAlpha = 1.0f;
            this.mRotation = 0.0f;
            this.scale.x = 1.0f;
            this.scale.y = 1.0f;
            this.velocity.x = 0.0f;
            this.velocity.y = 0.0f;
            this.acceleration.x = 0.0f;
            this.acceleration.y = 0.0f;
            this.bouncing = false;
            this.active = true;
        }

        /**
         * The time argument is unused: each call advances one fixed step, so the effect's speed
         * follows the update rate.
         */
        public boolean update(int i) {
            // Alpha after n updates is 0.96 to the n; it first drops below 0.05 at n = 74 (0.96^73
            // ≈ 0.0508, 0.96^74 ≈ 0.0488).
            this.mAlpha *= this.alphaDecay;
            this.scale.x *= this.scaleDecay.x;
            this.scale.y *= this.scaleDecay.y;
            this.position.x += this.velocity.x;
            this.position.y += this.velocity.y;
            this.mRotation += this.rotationSpeed;
            // Sway switch: when x velocity reaches +2, acceleration turns left with a size equal
            // to the current y scale, and at -2 it turns right again; as scale shrinks, that push
            // weakens.
            if (this.bouncing && this.velocity.x <= -2.0f) {
                this.bouncing = false;
                this.acceleration.x = this.scale.y;
            } else if (!this.bouncing && this.velocity.x >= 2.0f) {
                this.bouncing = true;
                this.acceleration.x = -this.scale.y;
            }
            this.velocity.x += this.acceleration.x;
            this.velocity.y += this.acceleration.y;
            invalidate();
            // The particle still returns true on the update in which it finishes.
            if (((double) this.mAlpha) < 0.05d) {
                finish();
            }
            return true;
        }
    }

    public final Texture texture;
    /**
     * Accumulates update deltas between spawns.
     */
    public int elapsedTime;
    public final Point bounds = new Point();

    public SparkleEffect(Point point, Texture texture) {
        setAutoRemove(true);
        this.texture = texture;
        this.bounds.x = point.x;
        this.bounds.y = point.y;
        // x is drawn from [0, bounds.x); nextInt throws IllegalArgumentException if bounds.x is 0
        // or less.
        setPosition(RANDOM.nextInt(this.bounds.x), 22.0f);
    }

    public boolean update(int i) {
        // The remainder carries over: e.g. deltas of 100 and then 80 give 180, which spawns one
        // pair and leaves 30. Exactly 150 does not spawn, and a large delta still yields only one
        // pair per update.
        this.elapsedTime += i;
        if (this.elapsedTime > 150) {
            this.elapsedTime %= 150;
            final float f = this.position.x;
            final float f2 = this.position.y;
            SparkleParticle obtain = SparkleParticle.obtain();
            obtain.setTexture(this.texture);
            obtain.setBlendFunc(BlendState.createPremultiplied());
            // setSize comes before initialize, so this particle's size jitter starts from 192,
            // while the second particle starts from the reset size of 128.
            obtain.setSize(192.0f, 192.0f);
            SparkleParticle.initialize(obtain, f, f2);
            addParticle(obtain);
            SparkleParticle obtain2 = SparkleParticle.obtain();
            obtain2.setTexture(this.texture);
            obtain2.setBlendFunc(BlendState.createAdditive());
            SparkleParticle.initialize(obtain2, f, f2);
            addParticle(obtain2);
        }
        return super.update(i);
    }
}
