/*
 * Tip popup that shows a left-pointing arrow placed just right of a view and vertically centred on
 * it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import jp.talveren.modernwar.R;

public class LeftArrowPopup extends ImageTipPopup {

    public LeftArrowPopup(Context context) {
        super(context, R.drawable.arrow_left_nuf_2x);
        getContentView().setPadding(5, 0, 30, 0);
        // The content is measured here so that positionAt can use its measured height.
        getContentView().measure(0, 0);
    }

    @Override
    public void positionAt(View parentView, int paddingHorizontal, int paddingVertical) {
        Rect rect = new Rect();
        parentView.getGlobalVisibleRect(rect);
        rect.left += parentView.getMeasuredWidth() + paddingHorizontal;
        // For example, a 100 px tall parent and a 40 px tall arrow put the arrow 30 px below the
        // parent's top, plus paddingVertical.
        rect.top += (parentView.getMeasuredHeight() - getContentView().getMeasuredHeight()) / 2 + paddingVertical;
        showAtLocation(parentView, Gravity.NO_GRAVITY, rect.left, rect.top);
        showDelayed(R.anim.arrow_left_right);
    }

}
