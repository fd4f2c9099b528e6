package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Enlarges the hit area of the dialog's close button through a TouchDelegate on
 * its parent. This way, the View will still call its listeners but we
 * can increase the touch area.
 *
 */
public class CloseButtonTouchExpander implements Runnable {
	public final AboutRespectDialog dialog;

	public CloseButtonTouchExpander(AboutRespectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Needs to run after layout: before layout the hit rect is empty.
		Rect closeButtonBounds = new Rect();
		View closeButton = this.dialog.findViewById(R.id.close_button);
		// The hit rect is in the parent's coordinates, which is what a TouchDelegate installed on
		// the parent expects.
		closeButton.getHitRect(closeButtonBounds);

		Resources resources = dialog.getContext().getResources();
		// The dimension is converted to pixels and truncated. The bounds grow by that amount on
		// every side.
		int fiftyPixels = (int) resources.getDimension(net.gree.uilib.R.dimen.pixel_50dp);
		closeButtonBounds.right += fiftyPixels;
		closeButtonBounds.left -= fiftyPixels;
		closeButtonBounds.top -= fiftyPixels;
		closeButtonBounds.bottom += fiftyPixels;

		final View touchDelegateView = closeButton;
		// A parent holds only one TouchDelegate, so this replaces any delegate it already had.
		if (View.class.isInstance(closeButton.getParent())) {
			final TouchDelegate delegate = new TouchDelegate(closeButtonBounds, touchDelegateView);
			((View)closeButton.getParent()).setTouchDelegate(delegate);
		}
	}
}
