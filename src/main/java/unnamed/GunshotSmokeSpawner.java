/*
 * Adds one smoke particle to the overlay. It takes a pooled particle when the pool has one,
 * otherwise it creates a new one, then places it at a random offset around the overlay's origin.
 */
package unnamed;

public class GunshotSmokeSpawner implements Runnable {

    public final Overlay owner;

    public GunshotSmokeSpawner(Overlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reuse a pooled particle when one is available
        SparkParticle2 smokeParticle = Config.GUNSHOT_SMOKE_PARTICLES.acquire();
        if (smokeParticle == null) {
            smokeParticle = new SparkParticle2(Overlay.getParticleSource(owner));
        } else {
            smokeParticle.setTexture(Overlay.getParticleSource(owner));
            // A pooled particle still carries its old state, so it gets the current texture and is
            // reset before reuse.
            smokeParticle.reset();
        }

        // nextInt(101) - 50 gives an offset from -50 to 50 inclusive on each axis.
        smokeParticle.setPosition(Overlay.getOriginForX(owner).x + Overlay.getRandomForX(owner).nextInt(101) - 50.0F,
                Overlay.getOriginForY(owner).y + Overlay.getRandomForY(owner).nextInt(101) - 50.0F);
        Overlay.addParticle(owner, smokeParticle);
    }

}
