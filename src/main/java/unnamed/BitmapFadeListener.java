package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;

import jp.talveren.uilib.image.AsyncImageView;

/**
 * Animation listener that sets a given BitmapDrawable as the image of an AsyncImageView when the animation starts.
 */
public class BitmapFadeListener implements Animation.AnimationListener {

	public final AsyncImageView imageView;
	public final BitmapDrawable drawable;

	public BitmapFadeListener(AsyncImageView layout, BitmapDrawable bitmapDrawable) {
		this.imageView = layout;
		this.drawable = bitmapDrawable;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * The drawable is set when the animation starts, so the new image is visible for the whole
	 * animation.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		this.imageView.setImageDrawable(this.drawable);
	}
}
