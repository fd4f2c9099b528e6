package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * A spark particle that drifts, spins, grows and fades out.
 */
public class SparkParticle2 extends ParticleSprite2 {

    public final PointF scaleVelocity = new PointF();
    public int age;
    public float spin;
    public float fadeStep;

    /**
     * Spark particle drawn with additive blending.
     * @param texture the particle texture
     */
    public SparkParticle2(Texture texture) {
        // Additive blending brightens what lies underneath, so overlapping sparks glow brighter.
        setBlendFunc(Config.BF_ADD);
        setTexture(texture);
        reset();
    }

    @Override
    public void reset(Object... params) {
        emitter = null;
        listener = null;
        finished = false;

        setSize(16, 16);
        alpha = 1;
        rotation = 0;
        scale.x = scale.y = 1;
        visible = true;

        // lastPosition acts as the per-update velocity: update adds it to position, moving the
        // spark 1 along x and 1 along y each time.
        lastPosition.x = lastPosition.y = 1;
        // nextInt(5) gives 0 to 4, so spin is -2 to 2 per update.
        spin = random.nextInt(5) - 2;
        scaleVelocity.x = scaleVelocity.y = 0.08f;
        fadeStep = -0.01f;
        age = 0;
    }
    
    @Override
    public boolean update(int deltaTime) {
        // change location
        position.x += lastPosition.x;
        position.y += lastPosition.y;

        // rotate
        rotation += spin;

        // scale
        scale.x += scaleVelocity.x;
        scale.y += scaleVelocity.y;

        // fade out
        alpha += fadeStep;

        invalidate();

        // Throttled frames count double, so the spark finishes after 75 updates instead of 150; by
        // then scale has grown from 1 to 7.
        age += Config.FRAME_THROTTLE ? 2 : 1;
        // death check
        if (age >= 150) {
            finish();
        }

        return true;
    }


}
