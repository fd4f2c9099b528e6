package jp.talveren.rpgplus.game.controller.popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Returns false, leaving the touch unconsumed, so the button's click handling still fires after
 * the dimming.
 */
class BuildingDialog$1 implements View.OnTouchListener {
	final AlphaAnimation	animation;
	final BuildingDialog	dialog;

	BuildingDialog$1(final BuildingDialog dialog, final AlphaAnimation animation) {
		this.dialog = dialog;
		this.animation = animation;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.startAnimation(this.animation);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.clearAnimation();
			v.postInvalidate();
		}
		return false;
	}
}
