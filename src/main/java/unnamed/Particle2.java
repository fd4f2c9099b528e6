package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * A 16x16 pixel particle.
 */
public class Particle2 extends ParticleSprite2 {

    /** The frame count. */
    public int     frameCount;
    
    /** The spin. */
    public float   spin;
    
    /** The number of frames the particle lives. */
    public int     lifeFrames;

    /** The drift. */
    public PointF  drift;

    /** The stage. */
    public int     stage;

    /**
     * Instantiates a new particle.
     */
    public Particle2(Texture texture) {
        drift = new PointF();

        setTexture(texture);

        reset();
    }

    @Override
    public void reset(Object... params) {
        // reset() restores every per-particle field, so a reused particle starts fresh.
        emitter = null;
        listener = null;
        finished = false;

        setSize(16, 16);

        alpha = 1;

        // The start offset is -3..3 on each axis.
        position.x = random.nextInt(7) - 3;
        position.y = random.nextInt(7) - 3;

        rotation = 0;
        scale.x = scale.y = 1;

        visible = true;

        // lastPosition is the per-update velocity, -2..2 on each axis.
        lastPosition.x = random.nextInt(5) - 2;
        lastPosition.y = random.nextInt(5) - 2;

        spin = random.nextInt(5) - 2;

        // Both axes get the same drift, so the scale grows uniformly until stage 2.
        drift.x = drift.y = random.nextFloat() / 2;
        frameCount = 0;

        stage = 0;
        // The lifetime is 65..75 frames.
        lifeFrames = random.nextInt(11) + 65;
    }

    @Override
    public boolean update(int dt) {
        rotation += spin;

        scale.x += drift.x;
        scale.y += drift.y;

        position.x += lastPosition.x;
        position.y += lastPosition.y;

        invalidate();

        // Under throttling each update counts two frames. Each stage is entered once its frame is
        // reached or passed, so any step enters every stage.
        int frameAdd = Config.FRAME_THROTTLE ? 2 : 1;

        frameCount += frameAdd;

        int related = frameCount;

        if (stage == 0 && related >= 6) {
            stage = 1;
        } else if (stage == 1 && related >= 16) {
            stage   = 2;
            drift.x = drift.y = 0;
        } else if (related >= lifeFrames) {
            // The >= test ends the particle even when a step of 2 skips past an odd lifeFrames.
            stage = 3;

            finish();
        }

        return true;
    }
}
