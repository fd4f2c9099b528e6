package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.particles.Particle;
import com.lorsarix.pure2D.particles.ParticleEmitter;

import java.util.Random;

/**
 * A textured particle drawn about its centre that moves by its velocity on each update. Setting a
 * texture keeps the particle's size. When finished, its listener is told (or, without one, it
 * leaves its parent), then the secondary listener.
 */
public class BaseParticle extends BaseSprite implements Particle {

    /** One generator shared by all particles. */
    public static final Random RANDOM = new Random();

    /** The particle's position and scale; the same points the display object works with. */
    public final PointF position = mPosition;
    public final PointF scale = mScale;
    public final PointF velocity = new PointF();
    public final Random random = RANDOM;
    public ParticleEmitter emitter;
    public Particle.Listener listener;
    public Particle.Listener secondaryListener;
    public boolean finished = false;
    public boolean active = true;
    public Object userObject;
    public Object attachedObject;

    public BaseParticle() {
        setSizeToTexture(false);
    }

    /** Blends with the state's source and destination factors. */
    public void setBlendFunc(BlendState blendState) {
        setBlendFunc(new BlendFunc(blendState.srcFactor, blendState.dstFactor));
    }

    @Override
    public boolean update(int deltaTime) {
        super.update(deltaTime);
        mPosition.x += velocity.x;
        mPosition.y += velocity.y;
        invalidate();
        return true;
    }

    /** Draws the particle centred on its position, whatever its current size. */
    @Override
    public boolean draw(GLState glState) {
        mOrigin.set(mSize.x / 2.0f, mSize.y / 2.0f);
        return super.draw(glState);
    }

    @Override
    public void finish() {
        finished = true;
        if (listener != null) {
            listener.onParticleFinish(this);
        } else {
            removeFromParent();
        }
        if (secondaryListener != null) {
            secondaryListener.onParticleFinish(this);
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void reset(Object... params) {
        emitter = null;
        listener = null;
        secondaryListener = null;
        finished = false;
        velocity.set(0f, 0f);
    }

    @Override
    public void setEmitter(ParticleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public ParticleEmitter getEmitter() {
        return emitter;
    }

    @Override
    public void setParticleListener(Particle.Listener listener) {
        this.listener = listener;
    }

    @Override
    public Particle.Listener getParticleListener() {
        return listener;
    }
}
