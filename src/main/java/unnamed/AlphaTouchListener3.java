package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AlphaTouchListener3 implements View.OnTouchListener {

	public final AlphaAnimation animation;

	public AlphaTouchListener3(BuildingUpgradeDialog dialog, AlphaAnimation alphaAnimation) {
		this.animation = alphaAnimation;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP. Returning false lets the view still receive
		// its click.
		if (motionEvent.getAction() == 0) {
			view.startAnimation(this.animation);
		} else if (motionEvent.getAction() == 1) {
			view.clearAnimation();
			view.postInvalidate();
		}
		return false;
	}
}
