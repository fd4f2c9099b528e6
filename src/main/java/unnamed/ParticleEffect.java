package unnamed;

import java.util.Random;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.utils.Reusable;

import jp.talveren.rpgplus.graphics.legacypure2d.DisplayObject;

public class ParticleEffect extends ParticleLayer implements Reusable {
	public final Texture textureA = Config.TEXTURE_MANAGER.fireballTexture;
	public final Texture textureB = Config.TEXTURE_MANAGER.smokeTexture;
	public int frameCount = 0;
	public final Random random = new Random();
	public final Runnable updateRunnable = new ParticleSpawnRunnable(this);

	public ParticleEffect() {
		super();

		this.reusable = true;
	}

	/**
	 * Adds a spawned emitter beside this layer, in the container that holds it; does nothing while
	 * the layer has no container.
	 */
	public void addEmitter(DisplayObject emitter) {
		if (parent != null) {
			parent.addChild(emitter);
		}
	}

	@Override
	public void reset(Object... params) {
		// Being reusable, the effect restarts its spawning from frame 0 on reset.
		frameCount = 0;
	}

	@Override
	public boolean update(int deltaTime) {
		// spawn particles every 10 frames during the first 20 frames
		if (frameCount <= 20 && frameCount % 10 == 0) {
			// Batches spawn at frames 0, 10 and 20, so three in all. Throttled steps bring the count
			// back to even, so it still hits those frames.
			queueEvent(updateRunnable);
		}

		frameCount += Config.FRAME_THROTTLE ? 2 - (frameCount % 2) : 1;
		return true;
	}
}
