/*
 * Defines an orange particle drawn with additive blending. reset gives it a small random offset
 * and size and a life of 65 to 75 frames. update nudges each lastPosition coordinate upward while
 * it is below 3, then runs the base update.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class SparkParticle extends ParticleSprite3 {

    public SparkParticle(Texture texture) {
        super(null);
        // Additive blending adds the spark's color to what lies beneath, so it brightens rather
        // than covers.
        this.blendState = Config.BF_ADD;
    }

    /**
     * The second block overrides most of the first: lastPosition ends in -5..5, size in 2..4 per
     * axis, with position, rotation and growth (acceleration) at zero. endFrame falls in 65..75.
     */
    @Override
    public void reset(Object... objArr) {
        this.emitter = null;
        this.listener = null;
        this.finished = false;
        setSize(16.0f, 16.0f);
        this.alpha = 1.0f;
        this.position.x = random.nextInt(7) - 3;
        this.position.y = random.nextInt(7) - 3;
        this.rotation = 0.0f;
        this.scale.x = 1.0f;
        this.scale.y = 1.0f;
        this.visible = true;
        this.lastPosition.x = random.nextInt(5) - 2;
        this.lastPosition.y = random.nextInt(5) - 2;
        this.rotationSpeed = random.nextInt(5) - 2;
        PointF drift = this.acceleration;
        drift.x = drift.y = random.nextFloat();
        this.frame = 0;
        this.stage = 0;
        this.endFrame = random.nextInt(11) + 65;
        // The color is orange at full opacity: red 1, green 0.5, blue 0, alpha 1.
        this.color = new Color2(1.0f, 0.5f, 0.0f, 1.0f);
        invalidate(2048);
        this.position.x = 0.0f;
        this.position.y = 0.0f;
        this.lastPosition.x = random.nextInt(11) - 5;
        this.lastPosition.y = random.nextInt(11) - 5;
        this.scale.x = 1.0f;
        this.scale.y = 1.0f;
        // Size is 2, 3 or 4 on each axis independently, so a spark can be non-square, for example
        // 2x4.
        setSize(random.nextInt(3) + 2.0f, random.nextInt(3) + 2.0f);
        this.rotationSpeed = 0.0f;
        this.acceleration.x = 0.0f;
        this.acceleration.y = 0.0f;
    }

    @Override
    public boolean update(int millis) {
        // A coordinate below 3 gains 0.15 per call, whatever millis is. Starting from -5, it needs
        // about 54 calls to reach 3 and then stops changing here.
        if (this.lastPosition.x < 3.0f) {
            float f = this.lastPosition.x;
            double d = f;
            Double.isNaN(d);
            this.lastPosition.x = (float) (d + 0.15d);
        }
        if (this.lastPosition.y < 3.0f) {
            float f2 = this.lastPosition.y;
            double d2 = f2;
            Double.isNaN(d2);
            this.lastPosition.y = (float) (d2 + 0.15d);
        }
        super.update(millis);
        // This always returns true, whatever the base update returned.
        return true;
    }
}
