package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * Particle that spins, grows and drifts, then finishes after 65 to 75 frames.
 */
public class ParticleSprite3 extends ParticleSprite2 {
    // Animation stage: 1 from frame 6, 2 from frame 16 (scaling stops), 3 once finished
    public int stage;
    public int frame;
    public int endFrame;
    public float rotationSpeed;
    public PointF acceleration = new PointF();

    public ParticleSprite3(Texture texture) {
        super();
        setTexture(texture);
        reset();

    }

    @Override
    public void reset(Object... params) {
        // Base
        this.emitter = null;
        this.listener = null;
        this.finished = false;

        // Size
        setSize(16, 16);
        this.alpha = 1;

        // Start offset is -3 to 3 per axis. Per-frame drift is -2 to 2, and so is rotation speed.
        this.position.x = random.nextInt(7) - 3;
        this.position.y = random.nextInt(7) - 3;

        this.rotation = 0;

        this.scale.y = 1;
        this.scale.x = 1;

        this.visible = true;

        lastPosition.x = random.nextInt(5) - 2;
        lastPosition.y = random.nextInt(5) - 2;

        rotationSpeed = random.nextInt(5) - 2;

        // Both axes use the same value, so the size grows evenly from 1.
        acceleration.y = acceleration.x = random.nextFloat();

        frame = 0;
        stage = 0;
        endFrame = 65 + random.nextInt(11);
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
        invalidate();
    }

    public void setPosition(PointF point) {
        setPosition(point.x, point.y);
    }

    @Override
    public boolean update(int deltaTime) {

        rotation += rotationSpeed;
        scale.x += acceleration.x;
        scale.y += (acceleration.y);
        position.x += lastPosition.x;
        position.y += lastPosition.y;

        invalidate();

        // With throttling the frame advances by 2. Each stage is entered once its frame is reached
        // or passed, so any step enters every stage, and an odd endFrame still finishes.
        frame += (Config.FRAME_THROTTLE ? 2 : 1);

        if (stage == 0 && frame >= 6) {
            stage = 1;
        } else if (stage == 1 && frame >= 16) {
            stage = 2;
            // Growth stops here, but the size reached so far is kept.
            acceleration.y = 0;
            acceleration.x = 0;
        } else if (frame >= endFrame) {
            stage = 3;
            this.finish();
        }

        // always true to mean its alive
        return true;
    }

}
