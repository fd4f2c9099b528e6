/*
 * Makes a textured sprite into a particle that an emitter can recycle. finish hands the particle
 * back to its emitter, or removes it from its parent when there is no emitter, and then tells its
 * listener. reset clears the emitter, listener and finished flag so the same object can be reused.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Random;

import jp.talveren.rpgplus.graphics.legacypure2d.Particle;
import jp.talveren.rpgplus.graphics.legacypure2d.ParticleEmitter;

public class ParticleSprite2 extends TexturedSprite3 implements Particle {

    public ParticleEmitter emitter;
    public boolean finished;
    public Listener listener;
    public PointF lastPosition;
    public Random random;

    public ParticleSprite2() {
        this.listener = null;
        this.lastPosition = new PointF(0.0f, 0.0f);
        this.random = new Random();
        this.finished = false;
    }

    @Override
    public void finish() {
        // Set before notifying, so the emitter and listener both see isFinished() as true.
        this.finished = true;
        if (this.emitter != null) {
            this.emitter.onParticleFinish(this);
        } else {
            removeFromParent();
        }
        if (this.listener != null) {
            this.listener.onParticleFinish(this);
        }
    }

    /**
     * Takes this sprite out of its parent container; false when it has none.
     */
    public boolean removeFromParent() {
        return this.parent != null && this.parent.removeChild(this);
    }

    @Override
    public ParticleEmitter getEmitter() {
        return this.emitter;
    }

    @Override
    public Listener getListener() {
        return this.listener;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void reset(Object... args) {
        this.emitter = null;
        this.listener = null;
        this.finished = false;
    }

    @Override
    public void setEmitter(ParticleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setSize(float width, float height) {
        this.size.x = width;
        this.size.y = height;
        invalidate(32);
        this.quadCoords[1] = height;
        this.quadCoords[4] = width;
        this.quadCoords[5] = height;
        this.quadCoords[6] = width;
        if (this.mesh == null) {
            this.mesh = new GlMesh(5, 4, this.quadCoords);
        } else {
            this.mesh.set(5, 4, this.quadCoords);
        }
        // The origin is the center. For example, 64x32 gives an origin of (32, 16).
        this.origin.x = this.size.x / 2.0f;
        this.origin.y = this.size.y / 2.0f;
        invalidate(1);
    }

    /** Blending used when the particle is drawn. */
    public void setBlendFunc(BlendState blendFunc) {
        blendState = blendFunc;
        invalidate();
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
        invalidate();
    }
}
