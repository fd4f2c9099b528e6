/*
 * Animator settings for projectile-style particles. The constructor reads lists of ground,
 * velocity, angle and gravity values from JSON using JsonFloatParser. createAnimator builds a
 * ProjectileAnimator and sets it up through initAnimator. applyTo later picks each parameter for
 * the given iteration with ParticleMath.valueAt and launches the animator from the target's
 * current position.
 */
package unnamed;

import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.particles.nova.vo.AnimatorVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticleAnimatorVO extends AnimatorVO {
    // Projectile parameters
    public ArrayList<Float> ground;     // ground Y to stop at
    public ArrayList<Float> velocity;   // initial speed
    public ArrayList<Float> angle;      // launch angle
    public ArrayList<Float> gravity;    // gravity constant

    public ParticleAnimatorVO(JSONObject json) throws JSONException {
        super(json);

        // Read the projectile parameters
        ground = JsonFloatParser.readFloats(json, "ground");
        velocity = JsonFloatParser.readFloats(json, "velocity");
        angle = JsonFloatParser.readFloats(json, "angle");
        gravity = JsonFloatParser.readFloats(json, "gravity");
    }

    @Override
    public void applyTo(int iteration, Manipulatable manipulatable, Animator animator) {
        // The base class runs first, so the projectile values below are set after the common
        // AnimatorVO settings.
        super.applyTo(iteration, manipulatable, animator);

        // applyTo expects the animator that createAnimator produced, and any other Animator type
        // fails this cast with a ClassCastException.
        final ProjectileAnimator projectileAnimator = (ProjectileAnimator) animator;

        // Apply the parameters for this iteration, with defaults as fallbacks
        projectileAnimator.ground = ParticleMath.valueAt(ground, iteration, 0f);
        projectileAnimator.gravity = ParticleMath.valueAt(gravity, iteration, ProjectileAnimator.DEFAULT_GRAVITY);
        projectileAnimator.launch(manipulatable.getPosition().x, manipulatable.getPosition().y, ParticleMath.valueAt(velocity, iteration, 0f),
                ParticleMath.valueAt(angle, iteration, 0f));
    }

    @Override
    public Animator createAnimator(int iteration, Manipulatable manipulatable, Animator... templates) {
        return initAnimator(iteration, manipulatable, new ProjectileAnimator());
    }
}
