package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.gree.uilib.R;

/**
 * An extension of PurchaseDialogBase for a dialog popup that is centered on the screen.
 */
public class CenteredDialog extends PurchaseDialogBase {

    /**
     * Options for the constructor; a flag that is absent turns the matching window behavior off.
     */
    public enum DialogFlag {
        MODAL,
        DIM_BEHIND;

        /**
         * Linear scan of rhs; an empty array gives false and a null array throws.
         */
        public boolean contains(DialogFlag[] rhs) {
            boolean retval = false;
            for (DialogFlag flag : rhs) {
                if (flag == this) {
                    retval = true;
                    break;
                }
            }
            return retval;
        }
    }

    // Flags used for setting dialog behavior in the constructor.
    public CenteredDialog(int layoutResource, int themeResId, Context context, DialogFlag... flags) {
        super(context, themeResId);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // Without MODAL, touches outside the dialog go to the windows behind it.
        if (!DialogFlag.MODAL.contains(flags)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        // Without DIM_BEHIND, the content behind the dialog is not dimmed.
        if (!DialogFlag.DIM_BEHIND.contains(flags)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        setContentView(layoutResource);
    }

    public CenteredDialog moveTo(PointF AbsPos) {
        return this.moveTo((int) AbsPos.x, (int) AbsPos.y);
    }

    public CenteredDialog moveToCentered(PointF absPos) {
        return this.moveToCentered((int) absPos.x, (int) absPos.y);
    }

    /**
     * Places the dialog so its bottom edge sits at y and its horizontal center at x, both in
     * screen pixels.
     */
    public CenteredDialog moveTo(int x, int y) {
        Window window = getWindow();
        View layout = window.getDecorView();
        // Zero specs measure unbounded, giving the content's natural height before the dialog is
        // laid out.
        layout.measure(0,0);
        layout.requestLayout();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // With center gravity, x and y are offsets from the screen center. On a 1080 by 1920
        // screen, x 900 gives 360, and y 1500 with a 400 pixel tall dialog gives 1500 - 960 - 200
        // = 340.
        wlp.x = x-(width/2);
        wlp.y = y-(height/2) - (layout.getMeasuredHeight()/2);

        window.setAttributes(wlp);
        return this;
    }

    /**
     * Places the dialog's center on the screen point (x, y).
     */
    public CenteredDialog moveToCentered(int x, int y) {
        Window window = getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        int height = window.getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = x-(width/2);
        wlp.y = y-(height/2);

        window.setAttributes(wlp);
        return this;
    }

    /**
     * This dialog must implement View.OnClickListener or the cast throws; an id not in the layout
     * throws as well.
     */
    public void setClickListeners(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener((View.OnClickListener) this);
        }
    }

    public void hideViews(int... ids) {
        for (int id : ids) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    // Helper function to set TextView text from a layout ID.
    public void setTextById(int id, String text) {
        ((TextView)findViewById(id)).setText(text);
    }

    /**
     * Grants a view a larger area in which to receive presses.
     *
     * @param toExpand The view that needs to expand its clickable area.
     * @param parent If not null, this will be used as the parent element of the view to expand.
     *               If left blank, this function will expand around toExpand's current parent element.
     */
    public void expandTouchArea(View toExpand, View parent) {
        // The hit rect is in the coordinates of toExpand's direct parent and is empty before
        // layout, so call this after layout.
        final View expandedView = toExpand;
        final Rect touchBounds = new Rect();
        expandedView.getHitRect(touchBounds);

        // Expands the touch bounds by the pixel_50dp dimension on all sides.
        touchBounds.left -= getContext().getResources().getDimension(R.dimen.pixel_50dp);
        touchBounds.right += getContext().getResources().getDimension(R.dimen.pixel_50dp);
        touchBounds.top -= getContext().getResources().getDimension(R.dimen.pixel_50dp);
        touchBounds.bottom += getContext().getResources().getDimension(R.dimen.pixel_50dp);

        // A view holds one touch delegate, so this replaces any delegate the parent already had.
        TouchDelegate touchDelegate = new TouchDelegate(touchBounds, expandedView);

        if (parent == null) {
            // The root view of a window has a parent that is not a View; then nothing is set.
            if (View.class.isInstance(expandedView.getParent())) {
                ((View) expandedView.getParent()).setTouchDelegate(touchDelegate);
            }
        } else {
            if (View.class.isInstance(parent)) {
                parent.setTouchDelegate(touchDelegate);
            }
        }
    }
}
