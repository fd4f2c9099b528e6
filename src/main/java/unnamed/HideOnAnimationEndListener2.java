/*
 * Animation listener that removes the given view from the layout once its animation ends; start
 * and repeat events do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class HideOnAnimationEndListener2 implements Animation.AnimationListener {

    public final View view;

    public HideOnAnimationEndListener2(MapViewActivity activity, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // Clears the finished animation from the view so the view no longer holds it.
        view.setAnimation(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
