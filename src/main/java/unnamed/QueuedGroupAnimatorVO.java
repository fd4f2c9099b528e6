package unnamed;

import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.particles.nova.vo.GroupAnimatorVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An extension of the GroupAnimatorVO with one line override of the createAnimator method to use a
 * {@link LoopingGroupAnimator} for the child animators.
 */
public class QueuedGroupAnimatorVO extends GroupAnimatorVO {

    public QueuedGroupAnimatorVO(JSONObject json)
            throws JSONException {
        super(json);
    }

    @Override
    public Animator createAnimator(
            int delay,
            Manipulatable target,
            Animator... childAnimators) {
        // The children are wrapped in one looping group; delay and target are passed on unchanged.
        return initAnimator(delay, target, new LoopingGroupAnimator(childAnimators));
    }
}
