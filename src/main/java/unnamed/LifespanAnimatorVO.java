/*
 * Builds particle animators from a JSON description, adding a lifespan taken from the "duration"
 * integer list on top of what AnimatorVO already applies.
 */
package unnamed;

import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.particles.nova.vo.AnimatorVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LifespanAnimatorVO extends AnimatorVO {

	public ArrayList<Integer> durations;
	
	public LifespanAnimatorVO(JSONObject pJsonObj) throws JSONException {
		super(pJsonObj);
		
		durations = JsonFloatParser.parseIntList(pJsonObj, "duration");
	}

	@Override
	public void applyTo(int pSeed, Manipulatable pRecyclable,
			Animator pAnimator) {
		
		super.applyTo(pSeed, pRecyclable, pAnimator);
		
		// Picks the lifespan from the durations by the seed, with 0 as the third argument, after
		// the base settings are applied.
		pAnimator.setLifespan(ParticleMath.valueAt(durations, pSeed, 0));
	}

	@Override
	public Animator createAnimator(int pSeed, Manipulatable pRecyclable,
			Animator... pParents) {
		
		// Each call builds a new TimedAnimator and hands it to initAnimator, and the parent
		// animators are not used.
		return initAnimator(pSeed, pRecyclable, new TimedAnimator());
	}

}
