/*
 * Tween settings for a position animation, read from the JSON lists "dx", "dy", "distance" and
 * "degree". applyTo picks per-index values through Interpolator2 and sets a PositionAnimator's
 * delta, either from a polar distance and angle or from a direct dx/dy, along with its duration.
 * createAnimator builds a new PositionAnimator with the configured interpolation and hands it to
 * initAnimator.
 */
package unnamed;

import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.particles.nova.vo.TweenAnimatorVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PathTweenVO extends TweenAnimatorVO {
    public ArrayList<Integer> dxs;
    public ArrayList<Integer> dys;
    public ArrayList<Integer> degrees;
    public ArrayList<Integer> distances;

    public PathTweenVO(JSONObject json) throws JSONException {
        super(json);

        dxs = JsonFloatParser.getIntList(json, "dx");
        dys = JsonFloatParser.getIntList(json, "dy");
        distances = JsonFloatParser.getIntList(json, "distance");
        degrees = JsonFloatParser.getIntList(json, "degree");
    }

    @Override
    public void applyTo(int index, Manipulatable target, Animator reusedOne) {
        super.applyTo(index, target, reusedOne);

        // reusedOne must be a PositionAnimator, as createAnimator supplies; any other type fails
        // the cast.
        PositionAnimator animator = (PositionAnimator) reusedOne;
        float distance;
        double degree;
        // The polar form wins whenever distances is present, even if dx/dy lists also exist;
        // degree 90 with distance 10 gives a delta of about (0, 10).
        if (this.distances != null) {
            distance = Interpolator2.valueAt(this.distances, index, 0);
            // degrees to radians
            degree = Interpolator2.valueAt(this.degrees, index, 0) * 0.017453292F;
            animator.delta.x = (float) Math.cos(degree) * distance;
            animator.delta.y = distance * (float) Math.sin(degree);
        } else {
            float dx = Interpolator2.valueAt(this.dxs, index, 0);
            float dy = Interpolator2.valueAt(this.dys, index, 0);
            animator.delta.x = dx;
            animator.delta.y = dy;
        }
        animator.duration = Interpolator2.valueAt(this.durations, index, 0);
    }

    @Override
    public Animator createAnimator(int index, Manipulatable target, Animator... listeners) {
        Animator reusedOne = new PositionAnimator(Interpolator2.getInterpolator(interpolation));
        return initAnimator(index, target, reusedOne);
    }
}
