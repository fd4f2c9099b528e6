/*
 * Reads a per-index list of deceleration rates from the animator JSON and writes them into the
 * friction of flick animators. createAnimator builds a new FlickAnimator and passes it through
 * initAnimator. applyParameters casts the animator to FlickAnimator, so it expects animators built
 * by this factory.
 */
package unnamed;

import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.Animator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Animator factory that applies the configured deceleration rates to its animators.
 */
public class DecelerationAnimatorFactory extends ManipulatorBase {

	public ArrayList<Float> decelerationRates;

	public DecelerationAnimatorFactory(JSONObject animatorData) throws JSONException {
		super(animatorData);

		// When this list is null, the check in applyParameters leaves friction untouched.
		decelerationRates = JsonFloatParser.getFloatList(animatorData, "deceleration_rate");
	}

    @Override
    public void applyParameters(int index, Manipulatable target, Animator animator) {
        super.applyParameters(index, target, animator);

        FlickAnimator flicker = (FlickAnimator) animator;

        if (decelerationRates != null) {
            // The animator's index selects its rate, and 0f is passed as the fallback value.
            flicker.friction = ParticleMath.valueAt(decelerationRates, index, 0f);
        }
    }

    @Override
	public Animator createAnimator(int index, Manipulatable target, Animator... animator) {
		// The varargs animator argument is ignored; a new FlickAnimator is always built.
		FlickAnimator flicker = new FlickAnimator();

		return initAnimator(index, target, flicker);
	}
}
