package jp.talveren.rpgplus.graphics.legacypure2d;

/***
 * Particle object that will produce sprites for a particle emitter as well as behaviors of the parent rectangular emitter
 */
public class HybridEmitter extends RectangularEmitter implements Particle {
    private ParticleEmitter emitter;
    private Listener listener;

    public HybridEmitter() {
        super();
    }

    /**
     * reset the particle parameters for re-use
     */
    @Override
    public void reset(Object... params) {
        // reset
        emitter = null;
        listener = null;
        // Clearing mFinished lets a pooled instance run again after reuse.
        mFinished = false;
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
    public void setListener(Listener listener) {
        this.listener = listener;
    }


	@Override
	public Listener getListener() {
		return listener;
	}


	@Override
	public void finish() {
		// With an owning emitter, the emitter handles finishing and the base finish is skipped.
		// The listener is notified in both cases.
		if (emitter != null) {
			emitter.onParticleFinish(this);
		}
		else {
			super.finish();
		}
		
		if (listener != null) {
			listener.onParticleFinish(this);
		}
	}
    
    
}
