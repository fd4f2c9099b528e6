/*
 * Plays per-node deploy animations in response to DeploymentState notifications. Each update looks
 * up the node's views by state.level, and unitId picks the phase. Phase 0 launches an arrow and
 * starts the heat-zone and deploying-text loops, 1 shows the burst and deploying unit, and 2 hides
 * the loops and glow. Arrows are ImageViews added to container and kept in a pool, and an arrow is
 * reused once its animation has ended. nodeViews, nodeTimings and container must be filled before
 * updates arrive.
 */
package unnamed;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Observes deployment state changes and plays the deploy animations of the map nodes
 */
public class DeployAnimator implements Observer {

    public static final String TAG = "PV";

    /**
     * Keyed by node level; an update for a level with no entry is ignored.
     */
    public final SparseArray<KothAnimationViews> nodeViews = new SparseArray<KothAnimationViews>();
    /**
     * For each level, first is passed to DeployArrow.start as totalTime and second as
     * initialCooldown.
     */
    public final SparseArray<android.util.Pair<Integer, Integer>> nodeTimings = new SparseArray<android.util.Pair<Integer, Integer>>();

    /**
     * Parent of every pooled arrow; its children must take RelativeLayout.LayoutParams, since
     * DeployArrow casts them.
     */
    public android.view.ViewGroup container;

    public final List<DeployArrow> arrowPool = new ArrayList<DeployArrow>(10);

    /**
     * Hides the deploying text, burst and deploy unit of every node, but leaves glow and heat zone
     * as they are.
     */
    public void clearNodeViews() {
        // An exception stops the loop at that node and is only printed, so later nodes stay as
        // they were.
        try {
            for (int i = 0; i < nodeViews.size(); ++i) {
                // SparseArray keys can be sparse, so each key is read by index rather than
                // assuming keys 0..size-1.
                int key = nodeViews.keyAt(i);

                KothAnimationViews nv = nodeViews.get(key);
                if (nv == null) {
                    String message = "deploy animation is null for node: " + i;
                } else {
                    nv.deployingText.clearAnimation();
                    nv.deployingText.setVisibility(View.INVISIBLE);
                    nv.burst.setVisibility(View.INVISIBLE);
                    nv.deployUnit.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            //Something bad happened, abandon all animations
            e.printStackTrace();
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof DeploymentState) {
            DeploymentState state = (DeploymentState) data;

            // Negative levels carry no node and are dropped.
            if (state.level < 0) return;


            KothAnimationViews nv = nodeViews.get(state.level);
            if (nv == null) {
                String message = "deploy animation is null for node: " + state.level;
                return;
            }

            switch (state.unitId) {
                case 0: {
                    android.util.Pair<Integer, Integer> timings = nodeTimings.get(state.level);
                    int deployTime = state.timestamp;
                    // A pair must be stored in nodeTimings for this level; otherwise timings is
                    // null and this read throws.
                    int totalTime = timings.first;
                    int initialCooldown = timings.second;

                    //project the deployment animation in arrow form
                    DeployArrow arrow = null;
                    // Takes the first arrow that has no animation or whose animation has finished;
                    // onAnimationEnd clears the animation, which frees the arrow.
                    for (DeployArrow a : arrowPool) {
                        Animation anim = a.arrow.getAnimation();
                        if (anim == null || anim.hasEnded()) {
                            arrow = a;
                            break;
                        }
                    }

                    // The pool grows while it holds at most 10 arrows, so it can reach 11. Once it
                    // is full and every arrow is busy, this update shows no arrow.
                    if (arrow == null && arrowPool.size() <= 10) {
                        arrow = new DeployArrow(container);
                        arrowPool.add(arrow);
                    }

                    if (arrow != null) {
                        DeployArrow.start(arrow, deployTime, totalTime, initialCooldown);
                    }

                    // The glow only changes visibility; it has no animation.
                    nv.glow.setVisibility(View.VISIBLE);

                    nv.heatZone.setVisibility(android.view.View.VISIBLE);
                    nv.deployingText.setVisibility(android.view.View.VISIBLE);

                    // The getAnimation checks keep an update from restarting the running loops. The
                    // deploy-unit animation in case 1 restarts every time.
                    if (nv.heatZone.getAnimation() != nv.heatZoneAnim) {
                        nv.heatZone.startAnimation(nv.heatZoneAnim);
                    }
                    if (nv.deployingText.getAnimation() != nv.deployingTextAnim) {
                        nv.deployingText.startAnimation(nv.deployingTextAnim);
                    }
                    break;
                }
                // Stops the deploying text and reveals the burst and deploy unit. The unit
                // animation restarts on every such update.
                case 1: {
                    nv.deployingText.clearAnimation();
                    nv.deployingText.setVisibility(android.view.View.INVISIBLE);
                    nv.burst.setVisibility(android.view.View.VISIBLE);
                    nv.deployUnit.setVisibility(android.view.View.VISIBLE);
                    nv.deployUnit.startAnimation(nv.deployUnitsAnim);
                    break;
                }
                // Leaves the burst and deploy unit visible; clearNodeViews hides those.
                case 2:
                    nv.heatZone.clearAnimation();
                    nv.heatZone.setVisibility(View.INVISIBLE);

                    nv.deployingText.clearAnimation();
                    nv.deployingText.setVisibility(View.INVISIBLE);
                    nv.glow.setVisibility(View.INVISIBLE);
                    break;
            } //switch
        }
    }


    /**
     * Wraps one arrow ImageView and is the listener of its own animation set, showing the view on
     * start and hiding it on end.
     */
    static class DeployArrow implements Animation.AnimationListener {
        public final ImageView arrow;
        public final ViewGroup parent;
        public final int arrowWidth;
        public final int arrowHeight;

        /**
         * Creates the ImageView and adds it to parent, then reads back the layout params that
         * addView generated.
         */
        private DeployArrow(ViewGroup parent) {
            this.parent = parent;

            final Resources resources = RPGPlusApplication.context.getResources();
            this.arrowWidth = resources.getDimensionPixelSize(ResourceIds.getDimen("pixel_72dp"));
            this.arrowHeight = resources.getDimensionPixelSize(ResourceIds.getDimen("pixel_22dp"));

            this.arrow = new ImageView(parent.getContext());
            this.arrow.setImageResource(ResourceIds.getDrawable("koth_deploy_action_arrow"));
            this.arrow.setScaleType(ImageView.ScaleType.FIT_XY);

            parent.addView(this.arrow);

            RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            arrowLayoutParams.width = this.arrowWidth;
            arrowLayoutParams.height = this.arrowHeight;
            //Put the arrow off-screen to begin with
            arrowLayoutParams.rightMargin = -arrowWidth;
            arrowLayoutParams.bottomMargin = -arrowHeight;
            arrow.setLayoutParams(arrowLayoutParams);
        }

        /**
         * Wraps an existing ImageView without adding it to parent or changing its layout.
         */
        DeployArrow(ImageView arrow, ViewGroup parent) {
            this.parent = parent;

            final Resources resources = RPGPlusApplication.context.getResources();
            this.arrowWidth = resources.getDimensionPixelSize(ResourceIds.getDimen("pixel_72dp"));
            this.arrowHeight = resources.getDimensionPixelSize(ResourceIds.getDimen("pixel_22dp"));

            this.arrow = arrow;
        }

        /**
         * Moves the arrow from the right edge to a target derived from the timings, rotated to
         * face along its path.
         */
        public static void start(DeployArrow d, int deployTime, int totalTime, int initialCooldown) {
            final int parentWidth = d.parent.getWidth();
            final int parentHeight = d.parent.getHeight();
            final int hologramHeight = RPGPlusApplication.context.getResources().getDimensionPixelSize(ResourceIds.getDimen("pixel_39dp"));

            int verticalOffset;
            // Sets the start height above the parent's bottom; with parentHeight 1000 and
            // hologramHeight 100, deployTime 0 gives 750, 1 gives 850, and others give 1000.
            switch (deployTime) {
                case 0:
                    verticalOffset = (int) (parentHeight - hologramHeight * 2.5);
                    break;
                case 1:
                    verticalOffset = (int) (parentHeight - hologramHeight * 1.5);
                    break;
                default:
                    verticalOffset = parentHeight;
                    break;
            }

            int destX = initialCooldown - parentWidth;
            // With arrowHeight 22, verticalOffset 750 and totalTime 400, destY is 400 - (11 + 750)
            // = -361.
            int destY = totalTime - (d.arrowHeight / 2 + verticalOffset);

            // atan2 of the absolute values gives 0..90 degrees; the sign is flipped for downward
            // moves (destY > 0), so upward paths rotate positively.
            final float degrees = (float) Math.toDegrees(Math.atan2(Math.abs(destY), Math.abs(destX)));
            final float finalDegree = destY > 0 ? -1 * degrees : degrees;

            //Set margins prior to start of animation
            RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) d.arrow.getLayoutParams();
            // Reduces to -arrowWidth, so the arrow starts just past the right edge.
            arrowLayoutParams.rightMargin = parentWidth - (parentWidth + d.arrowWidth);
            // Puts the arrow's bottom at verticalOffset from the top; with 1000, 750 and 22 the
            // margin is 228.
            arrowLayoutParams.bottomMargin = parentHeight - (verticalOffset + d.arrowHeight);
            d.arrow.setLayoutParams(arrowLayoutParams);

            int pivotX = Animation.RELATIVE_TO_SELF;

            float pivotY = 0.5f;

            // Pivots at the arrow's left edge and vertical middle.
            final Animation rotate = new RotateAnimation(0, finalDegree, pivotX, 0.0f, pivotX, pivotY);
            rotate.setFillAfter(true);

            final Animation translate = new TranslateAnimation(0, destX, 0, destY);
            // Duration is the path length in pixels taken as milliseconds; destX -300 and destY
            // -400 give 500 ms.
            final int duration = (int) Math.sqrt(destX * destX + destY * destY);
            translate.setDuration(duration);

            // true makes both animations share one interpolator.
            final AnimationSet set = new AnimationSet(true);
            set.addAnimation(rotate);
            set.addAnimation(translate);
            set.setAnimationListener(d);

            d.arrow.startAnimation(set);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            this.arrow.setVisibility(View.INVISIBLE);
            // Clearing the animation lets the pool pick this arrow again.
            this.arrow.clearAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            this.arrow.setVisibility(View.VISIBLE);
        }
    }
}
