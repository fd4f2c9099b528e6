package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * This class maintains views and animations required to display a King of the Hill node deployment.
 */
public class KothAnimationViews {

    /**
     * View displaying the image of the glow
     */
    public final ImageView glow;
    /**
     * View displaying the heat zone
     */
    public final ImageView heatZone;
    /**
     * Only the unit, burst and explosion animations have step listeners. The heat zone and text
     * animations do not advance the sequence.
     */
    public final Animation heatZoneAnim;
    public final TextView deployingText;
    public final Animation deployingTextAnim;
    public final ImageView burst;
    public final Animation burstAnim;
    public final ImageView deployUnit;
    public final Animation deployUnitsAnim;
    public final ImageView explosion;
    public final Animation explosionAnim;

    /**
     * Create a new KothAnimationViews, get all views and set up animations
     * @param parent view with the sub-views
     */
    public KothAnimationViews(View parent) {

        Context context = parent.getContext();
        // Grab knowledge of all the relevant views
        glow = (ImageView) parent.findViewById(ResourceIds.getId("glow"));

        heatZone = (ImageView) parent.findViewById(ResourceIds.getId("iv_node_heat_zone"));
        heatZoneAnim = AnimationUtils.loadAnimation(context, ResourceIds.getAnim("koth_heat_zone_scale"));

        deployingText = (TextView) parent.findViewById(ResourceIds.getId("tv_koth_deploying"));
        deployingTextAnim = AnimationUtils.loadAnimation(context, ResourceIds.getAnim("koth_deploying_text"));

        burst = (ImageView) parent.findViewById(ResourceIds.getId("iv_node_burst"));
        burstAnim = AnimationUtils.loadAnimation(context, ResourceIds.getAnim("koth_scale_out"));
        // Sequence: deploy units end (step 1) starts the burst, burst end (step 0) starts the
        // explosion, and explosion end (step 2) hides the rest. Steps run in the order 1, 0, 2.
        burstAnim.setAnimationListener(new StepListener(0));

        deployUnit = (ImageView) parent.findViewById(ResourceIds.getId("iv_deploy_unit"));
        deployUnitsAnim = AnimationUtils.loadAnimation(context, ResourceIds.getAnim("koth_deploy_units"));
        deployUnitsAnim.setAnimationListener(new StepListener(1));

        explosion = (ImageView) parent.findViewById(ResourceIds.getId("koth_explosion"));
        explosionAnim = AnimationUtils.loadAnimation(context, ResourceIds.getAnim("koth_explosion"));
        explosionAnim.setAnimationListener(new StepListener(2));
    }

    /**
     * Simple listener that allows for a sequence of animations to occur
     */
    private class StepListener implements Animation.AnimationListener {

        /**
         * Selects which stage's end handling runs; only 0, 1 and 2 do anything.
         */
        public final int step;

        public StepListener(int step) {
            this.step = step;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            switch (step) {
                case 0:
                    // Hide the burst and show the explosion
                    burst.clearAnimation();
                    burst.setVisibility(View.INVISIBLE);
                    // The explosion is made visible before its animation starts, so it appears as
                    // soon as the burst is hidden.
                    explosion.setVisibility(View.VISIBLE);
                    explosion.startAnimation(explosionAnim);
                    break;
                case 1:
                    // Hide heat zone and deploying units, and then show the burst.
                    heatZone.clearAnimation();
                    heatZone.setVisibility(View.INVISIBLE);
                    deployUnit.clearAnimation();
                    deployUnit.setVisibility(View.INVISIBLE);
                    burst.startAnimation(burstAnim);
                    break;
                case 2:
                    explosion.clearAnimation();
                    explosion.setVisibility(View.INVISIBLE);
                    // The glow stays visible through the whole sequence and is hidden only after
                    // the final step.
                    glow.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
