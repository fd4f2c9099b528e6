package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import jp.talveren.modernwar.R;

/**
 * This is a popup used for the tutorial arrows.  It has a pre-made image, and some padding set to size
 * it correctly.
 */
public class ArrowTooltipPopup extends ImageTipPopup {

    /**
     * Creates the popup with the arrow image
     *
     * @param c The context
     */
    public ArrowTooltipPopup(Context c) {
        super(c, R.drawable.arrow_down_nuf_2x);
        getContentView().setPadding(0, 30, 0, 5);
        // measure(0,0) asks for the natural size, so positionAt can read the measured width and
        // height before the popup is shown.
        this.getContentView().measure(0,0);
    }

    /**
     * Shows the popup, offset by the view's top-left corner location
     * @param c    The view to use as an anchor
     * @param yOffset   The amount of y offset (from the top-left corner) to apply to the popup.
     */
    @Override
    public void positionAt(View c, int xOffset, int yOffset) {
        Rect anchor = new Rect();
        c.getGlobalVisibleRect(anchor);

        //Calculate the arrow placement delta relative to the current view's width and the popup's width
        int margin = (c.getMeasuredWidth()-this.getContentView().getMeasuredWidth())/2;

        anchor.left+= (margin + xOffset);
        // Subtracting the popup height places the popup fully above the anchor; yOffset shifts it
        // from there.
        anchor.top = anchor.top - this.getContentView().getMeasuredHeight() +  yOffset;
        // Anchor the point to the center of the view
        showAtLocation(c, Gravity.NO_GRAVITY, anchor.left, anchor.top);
        this.showDelayed(R.anim.arrow_up_down);
    }

}
