package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Popup window with an arrow pointing to the right
 *
 */
public class ArrowRightPopup extends ImageTipPopup {

    public ArrowRightPopup(Context context) {
        super(context, R.drawable.arrow_right_nuf_2x);

        getContentView().setPadding(30, 0 ,5, 0);
        // Measuring with 0, 0 (unspecified) gives the natural size that positionAt reads through
        // getMeasuredWidth and getMeasuredHeight.
        getContentView().measure(0, 0);
    }

    @Override
    public void positionAt(View parent, int cornerX, int cornerY) {
        Rect anchor = new Rect();
        parent.getGlobalVisibleRect(anchor);
        anchor.left+=cornerX-getContentView().getMeasuredWidth(); // popup over to left by it's size
        // Example: a parent 100 tall and a popup 40 tall give a downward offset of 30.
        anchor.top+=cornerY+ ((parent.getMeasuredHeight()- getContentView().getMeasuredHeight()) / 2); // center popup vertically on view

        showAtLocation(parent, Gravity.NO_GRAVITY, anchor.left, anchor.top);
        showDelayed(R.anim.arrow_right_left);
    }
}
