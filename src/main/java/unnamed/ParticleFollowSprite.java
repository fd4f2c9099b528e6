/*
 * An 8x8 particle with additive blending that lives 75 ticks. On each update while alive it jumps
 * to a random point within 50 units of its emitter on each axis; once the ticks reach 75 it
 * finishes itself.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.rpgplus.graphics.legacypure2d.ParticleEmitter;

public class ParticleFollowSprite extends ParticleSprite2 {
    public int ticks = 0;

    public ParticleFollowSprite(Texture texture) {
        super();
        setTexture(texture);
        setSize(8.0f, 8.0f);
        setBlendFunc(Config.BF_ADD);
    }

    @Override
    public boolean update(int delta) {
        // With FRAME_THROTTLE each update counts 2 ticks, so the particle jitters for 37 updates
        // and finishes on the 38th (ticks 76), instead of 74 updates and finishing on the 75th.
        this.ticks += Config.FRAME_THROTTLE ? 2 : 1;
        if (this.ticks < 75) {
            // jitter randomly around the emitter until the lifetime runs out
            if (this.emitter != null) {
                PointF emitterPt = this.emitter.getPosition();
                // nextInt(101) gives 0 to 100, so subtracting 50 gives an offset from -50 to 50
                // inclusive.
                setPosition(emitterPt.x + ((float) this.random.nextInt(101)) - 50.0f, emitterPt.y + ((float) this.random.nextInt(101)) - 50.0f);
            }
            return true;
        }
        finish();
        return true;
    }
}
