// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.particles.nova.vo;

import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.animators.GroupAnimator;

import org.json.JSONException;
import org.json.JSONObject;

/** The JSON description of an animator of a particle effect; it creates and sets up animators. */
public abstract class AnimatorVO {
    public String name;
    public String type;
    /** Loop count ("loop"); 0 = play once, negative = forever. */
    public int loop;

    public AnimatorVO() {
    }

    public AnimatorVO(final JSONObject json) throws JSONException {
        name = json.optString("name");
        type = json.optString("type");
        loop = json.optInt("loop", 0);
    }

    /** Creates an animator for target; index selects among the description's values. */
    public abstract Animator createAnimator(int index, Manipulatable target, Animator... children);

    /** Sets up animator for target (see applyTo) and returns it. */
    public Animator initAnimator(final int index, final Manipulatable target, final Animator animator) {
        applyTo(index, target, animator);
        return animator;
    }

    /** Applies this description to animator for target; subclasses add their values. */
    public void applyTo(final int index, final Manipulatable target, final Animator animator) {
        animator.setTarget(target);
        if (animator instanceof GroupAnimator) {
            ((GroupAnimator) animator).setLoopCount(loop);
        }
    }
}
