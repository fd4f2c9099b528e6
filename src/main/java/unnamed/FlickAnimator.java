/*
 * Bounces a projectile animation: each end relaunches it with damped velocity until the speed
 * becomes too small.
 */
package unnamed;

public class FlickAnimator extends ProjectileAnimator {
    public float friction = 0.75f;
    public float minVelocity = 1.0f;

    @Override
    public void end() {
        // Velocity 8 with friction 0.75 gives 6, 4.5, 3.375 and so on; once it falls below
        // minVelocity 1.0, the base end runs instead.
        float newVelocity = velocity * friction;
        if (Math.abs(newVelocity) < minVelocity) {
            super.end();
            return;
        }

        running = false;
        if (axis == 0) {
            launch(newVelocity, position < 0 ? -distance : distance);
        } else {
            launch(newVelocity, position > 0 ? -distance : distance);
        }
    }
}
