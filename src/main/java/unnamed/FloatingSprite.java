package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * A sprite that drifts vertically and sways horizontally in a sine pattern within a
 * rectangular region.
 */
public class FloatingSprite extends EmitterParticle {
    public static final BlendState blendFunc = BlendState.createPremultiplied();

    /** The rectangular region in which this sprite will be bound by. */
    public final Rect bounds;

    /** The rate at which to rotate the sprite. */
    public final float rotationSpeed;

    /** The phase for tracking horizontal movement. */
    public double phase;

    /**
     * Create a new floating sprite that moves in a sine pattern in the rectangular region
     * represented by the passed in bounds.
     *
     * @param bounds The rectangular region containing where this sprite should be moved.
     * @param texture The texture to use to display this sprite.
     */
    public FloatingSprite(Rect bounds, Texture texture) {
        // Every floating sprite shares one premultiplied blend state.
        setBlendFunc(new BlendFunc(blendFunc.srcFactor, blendFunc.dstFactor));
        this.bounds = bounds;

        // Set the sprite's initial position randomly within the bounds.
        setPosition(random.nextFloat() * bounds.width(), random.nextFloat() * bounds.height());

        // Set a random negative vertical velocity.
        velocity.y = (float)(-1 - random.nextInt(5));

        // Set the rate of rotation to be anywhere between [-4, 5].
        rotationSpeed = (float)(5 - random.nextInt(10));

        // Set the phase to a random value.
        phase = random.nextInt(5000);

        // Set the scale to be a value between 0.3 and about 0.47.
        setScale(random.nextFloat() / 6.0f + 0.3f);

        // Set the color to an off-white color between 90% and 100% of pure white.
        float intensity = random.nextFloat() * 0.1f + 0.9f;
        setColor(new Color2(intensity, intensity, intensity, 1.0f));

        setTexture(texture);
    }

    @Override
    public boolean update(int elapsedTime) {
        PointF position = getPosition();
        // A sprite that drifts above the top (y below 0) respawns at the bottom with a new random
        // x, from bounds.left - 50 to bounds.right - 1. For example, left 0 and right 200 give
        // nextInt(250) - 50, so x falls in -50..199.
        if (position.y < 0) {
            position.x = this.bounds.left + random.nextInt(this.bounds.right + 50 - this.bounds.left) - 50;
            position.y = this.bounds.height();
        }

        // The phase wraps at 5000, so the sway repeats with that period. The sine gives a
        // horizontal step between -1 and 1 on each update.
        this.phase = (this.phase + elapsedTime) % 5000.0;
        move((float)Math.sin(this.phase / 5000.0 * 2 * Math.PI), 0);
        rotate(rotationSpeed);
        super.update(elapsedTime);
        // This always returns true, so the particle is never reported finished here.
        return true;
    }
}
