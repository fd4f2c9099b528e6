package unnamed;

import android.graphics.PointF;
import android.opengl.GLES10;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * Another type of spark particle with a particular fade style.
 */
public class SparkParticle3 extends ParticleSprite2 {
    /**
     * The scale change of the particle per tick.
     */
    public final PointF velocityOffset = new PointF();
    /**
     * The particle's rotation change per tick.
     */
    public float rotationSpeed;
    /**
     * The particle's fade rate.
     */
    public float fadeRate;

    /**
     * Creates a new SparkParticle3 with the given texture.
     *
     * @param texture The particle's texture.
     */
    public SparkParticle3(Texture texture) {
        setTexture(texture);
        // reset runs before the blend state is set; reset also gives each reused particle fresh
        // random values.
        reset();
        // GL_ZERO for source and GL_ONE_MINUS_SRC_ALPHA for destination: the particle adds no
        // color and darkens what lies beneath in proportion to its alpha.
        this.blendState = BLEND_STATE;
    }

    /**
     * Resets the particle's variables with new random values.
     *
     * @param params Not used.
     */
    @Override
    public void reset(Object... params) {
        emitter = null;
        listener = null;
        finished = false;

        setSize(16f, 16f);
        alpha = 0.7f;

        position.x = 0.0f;
        position.y = 0.0f;

        rotation = random.nextInt(360);

        // Starting scale is in [1, 2).
        scale.x = scale.y = 1.0f + random.nextFloat();

        // lastPosition holds the movement per update: 1 or 2 on x, 1 to 3 on y.
        lastPosition.x = random.nextInt(2) + 1;
        lastPosition.y = random.nextInt(3) + 1;

        // Rotation step is a whole number from -2 to 2.
        rotationSpeed = random.nextInt(5) - 2;

        velocityOffset.x = velocityOffset.y = 0.09f + ((random.nextInt(8) / 100f));

        // Alpha drops by 0.01 per update; from 0.7 it reaches 0 after about 70 updates, when
        // finish is called.
        fadeRate = - 1 / 100.0f;
    }

    /** Places the particle at the given point. */
    public void setPosition(PointF point) {
        position.set(point.x, point.y);
    }

    /**
     * Updates the particle's rotation, scale, position and alpha.
     *
     * @param elapsedTime The length of time since the particle was last updated.
     * @return Always true.
     */
    @Override
    public boolean update(int elapsedTime) {
        // Changes are per call and ignore elapsedTime, so speed follows the update rate.
        rotation += rotationSpeed;

        scale.x += velocityOffset.x;
        scale.y += velocityOffset.y;

        position.x += lastPosition.x;
        position.y += lastPosition.y;

        alpha += fadeRate;

        invalidate();

        if (alpha <= 0) {
            finish();
        }

        return true;
    }

    /**
     * This particle's fade style.
     */
    public static final BlendState BLEND_STATE = new BlendState(GLES10.GL_ZERO, GLES10.GL_ONE_MINUS_SRC_ALPHA);
}
