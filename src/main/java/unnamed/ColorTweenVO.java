/*
 * Builds a color-tweening animator from JSON and fills in its per-run values. The constructor
 * reads the "from" and "to" color lists. createAnimator wraps a new ColorAnimator that uses the
 * configured interpolation. applyTo then sets that animator's start color, end color, their
 * per-channel difference and l for a given maximum duration.
 */
package unnamed;

import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.particles.nova.vo.TweenAnimatorVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VO for {@link ColorAnimator}
 * 
 */
public class ColorTweenVO extends TweenAnimatorVO {
    public ArrayList<Color2> fromColors, toColors;

    public ColorTweenVO(JSONObject json) throws JSONException {
        super(json);
        fromColors = JsonFloatParser.parseColors(json, "from");
        toColors = JsonFloatParser.parseColors(json, "to");
    }

    @Override
    public Animator createAnimator(int duration, Manipulatable target, Animator... linkAnimators) {
        return initAnimator(duration, target, new ColorAnimator(ParticleMath.createInterpolator(interpolation)));
    }

    @Override
    public void applyTo(int maxDuration, Manipulatable target, Animator animator) {
        super.applyTo(maxDuration, target, animator);
        // The cast requires an animator made by createAnimator, or one that is otherwise a
        // ColorAnimator.
        ColorAnimator an = (ColorAnimator) animator;
        Color2 randomStart = ParticleMath.interpolateColor(fromColors, maxDuration,  Color2.WHITE);
        Color2 randomEnd = ParticleMath.interpolateColor(toColors, maxDuration, Color2.WHITE);
        an.startColor.copyFrom(randomStart);
        an.endColor.copyFrom(randomEnd);
        // Start and end must be copied first because the delta reads them; e.g. a start red of 0.2
        // and an end red of 0.8 give a red delta of 0.6.
        an.colorDelta.set(an.endColor.red - an.startColor.red, an.endColor.green - an.startColor.green,
                an.endColor.blue - an.startColor.blue, an.endColor.alpha - an.startColor.alpha);
        an.l = ParticleMath.interpolateValue(durations, maxDuration, 0);
    }
}
