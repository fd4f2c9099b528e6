/*
 * Plays the supplied alpha animation on a view while a finger is down and clears it on release,
 * without consuming the touch, so the view's normal click handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AlphaTouchListener3 implements View.OnTouchListener {

	public final AlphaAnimation animation;

	/**
	 * The dialog argument is accepted but not stored; only the animation is kept.
	 */
	public AlphaTouchListener3(BuildingUpgradeDialog dialog, AlphaAnimation alphaAnimation) {
		this.animation = alphaAnimation;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returning false lets the view still receive its click.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			view.startAnimation(this.animation);
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			view.clearAnimation();
			// postInvalidate asks for a redraw so the view repaints without the cleared
			// animation's alpha.
			view.postInvalidate();
		}
		return false;
	}
}
