package unnamed;

import android.graphics.PointF;

import java.util.Random;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * Gunfire on a map object (see VehicleStrikeAnimator): for 60 frames it puts out a smoke puff
 * every 5 frames (every 3rd update when frames are throttled), scattered up to 50 units around
 * the origin in the parent's coordinates. The puffs are added to the parent beside this layer,
 * and the layer takes itself off the parent once its frames are over.
 */
public class Overlay extends ParticleLayer {
    public final Texture particleSource = Config.TEXTURE_MANAGER.smokeTexture;
    public final PointF origin = new PointF();
    public final Random random = new Random();
    public final Runnable smokeSpawner = new GunshotSmokeSpawner(this);
    public int frameCount = 0;
    public boolean removing = false;

    @Override
    public boolean update(int deltaTime) {
        if (frameCount < 60) {
            if (frameCount % (Config.FRAME_THROTTLE ? 6 : 5) == 0) {
                queueEvent(smokeSpawner);
            }
        } else if (!removing) {
            removing = true;
            queueEvent(new DisplayRemover(this));
        }
        frameCount += Config.FRAME_THROTTLE ? 2 - (frameCount % 2) : 1;
        return true;
    }

    public static Texture getParticleSource(Overlay owner) {
        return owner.particleSource;
    }

    public static PointF getOriginForX(Overlay owner) {
        return owner.origin;
    }

    public static PointF getOriginForY(Overlay owner) {
        return owner.origin;
    }

    public static Random getRandomForX(Overlay owner) {
        return owner.random;
    }

    public static Random getRandomForY(Overlay owner) {
        return owner.random;
    }

    /** Adds the puff to this layer's parent, so it stays when the layer is removed. */
    public static void addParticle(Overlay owner, SparkParticle2 particle) {
        if (owner.parent != null) {
            owner.parent.addChild(particle);
        }
    }
}
