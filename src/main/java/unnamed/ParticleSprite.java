/*
 * Defines a texture-backed particle whose reset gives it a random lifeFrames and lastPosition, and
 * whose update raises lastPosition each frame before handing off to the parent update.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class ParticleSprite extends Particle2 {

    @Override
    public void reset(Object... params) {
        // Sets this particle's starting values.
        emitter = null;
        listener = null;
        finished = false;
        setSize(16, 16);
        alpha = 1.0f;
        position.x = random.nextInt(7) - 3;
        position.y = random.nextInt(7) - 3;
        rotation = 0;
        scale.y = scale.x = 1;
        finished = false;
        lastPosition.x = random.nextInt(5) - 2;
        lastPosition.y = random.nextInt(5) - 2;
        spin = random.nextInt(5) - 2;
        drift.x = drift.y = random.nextFloat() / 2;
        frameCount = 0;
        stage = 0;
        lifeFrames = random.nextInt(11) + 65;
        // These later assignments override the earlier ones, so position ends at 0,0, spin and
        // drift at 0, scale at 1, and each side of the size is 2 to 4.
        position.x = 0;
        position.y = 0;
        lastPosition.x = random.nextInt(11) - 5;
        lastPosition.y = random.nextInt(11) - 5;
        scale.x = 1;
        scale.y = 1;
        setSize(random.nextInt(3) + 2, random.nextInt(3) + 2);
        spin = 0;
        drift.x = 0;
        drift.y = 0;
    }

    public ParticleSprite(Texture texture) {
        super(texture);
        setBlendFunc(Config.BF_ADD);
    }

    // Speeds the particle up until its velocity reaches 3; the particle always stays alive.
    @Override
    public boolean update(int elapsedTime) {
        if (lastPosition.x < 3) {
            // Each call adds 0.15 until the value reaches 3; from a start of -5 this takes 54
            // calls and leaves lastPosition.x at about 3.1.
            lastPosition.x += 0.15;
        }
        if (lastPosition.y < 3) {
            lastPosition.y += 0.15;
        }

        super.update(elapsedTime);

        // The parent's result is ignored, so lifeFrames never ends this particle through this
        // method.
        return true;
    }
}
