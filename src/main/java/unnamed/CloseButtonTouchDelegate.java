package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import jp.talveren.modernwar.R;

/**
 * Runnable class for handling a touch delegate for the closing 'x' button of an ItemPurchaseDialog.
 *
 * It expands the touch region of the given button, so that the user has a better chance of actually
 * closing the dialog.
 */
public class CloseButtonTouchDelegate implements Runnable {
	/**
	 * The ItemPurchaseDialog that's using this class.
	 */
	public final ItemPurchaseDialog host;

	/**
	 * Creates a new CloseButtonTouchDelegate for the given ItemPurchaseDialog.
	 *
	 * @param host The ItemPurchaseDialog container for the close button.
	 */
	@SuppressWarnings("WeakerAccess")
	public CloseButtonTouchDelegate(ItemPurchaseDialog host) {
		this.host = host;
	}

	/**
	 * Adds a new TouchDelegate to the given ItemPurchaseDialog.
	 *
	 * This increases the touch hit region around the 'x' close button by 50dp, so the user can better
	 * apply the necessary touch event.
	 */
	@Override
	public void run() {
		// getHitRect fills bounds with the button's frame in its parent's coordinates, which is
		// why the delegate below is set on the parent.
		Rect bounds = new Rect();
		ImageButton closeButton = (ImageButton)host.findViewById(R.id.close_button);

		// Increase X and Y bounds for hit detection
		closeButton.getHitRect(bounds);
		// Each side grows by pixel_50dp converted to pixels; getDimension returns a float and the
		// compound assignment truncates it to int. Example: at density 2.0 a 40px button grows by
		// 100px per side, to 240px.
		bounds.right += ((Activity) ItemPurchaseDialog.getActivityRef(host).get())
							  .getResources()
							  .getDimension(net.gree.uilib.R.dimen.pixel_50dp);
		bounds.left  -= ((Activity) ItemPurchaseDialog.getActivityRef(host).get())
							  .getResources()
							  .getDimension(net.gree.uilib.R.dimen.pixel_50dp);
		bounds.top   -= ((Activity) ItemPurchaseDialog.getActivityRef(host).get())
							  .getResources()
							  .getDimension(net.gree.uilib.R.dimen.pixel_50dp);
		bounds.bottom += ((Activity) ItemPurchaseDialog.getActivityRef(host).get())
								 .getResources()
								 .getDimension(net.gree.uilib.R.dimen.pixel_50dp);

		// Create new touch delegate for the close button and put it on the parent
		TouchDelegate delegate = new TouchDelegate(bounds, closeButton);
		// Ensure the parent is a View before putting a new delegate on it
		if (View.class.isInstance(closeButton.getParent())) {
			((View)closeButton.getParent()).setTouchDelegate(delegate);
		}
	}

}
