/*
 * Tutorial arrow popup placed above an anchor view, horizontally centred on it and animated. The
 * constructor pads and measures the content so that showAt can use its measured size before the
 * popup is first shown.
 */
package com.lorsarix.crimecity.activities.tutorial;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import jp.talveren.modernwar.R;

public class ArrowPopupDown extends ArrowPopup {

    public ArrowPopupDown(Context context) {
        super(context, R.drawable.arrow_down_nuf_2x);

        getContentView().setPadding(0, 30, 0, 5);
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void showAt(View anchor, int xoff, int yoff) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // Example: with the anchor at global left 100 and width 200, content width 60 and xoff 0,
        // left is 100 + 70 = 170.
        rect.left += (anchor.getMeasuredWidth() - getContentView().getMeasuredWidth()) / 2 + xoff;
        // Example: with an anchor top of 400, yoff 0 and content height 80, top is 320, so the
        // arrow's bottom edge meets the anchor's top.
        rect.top += (yoff - getContentView().getMeasuredHeight());
        // Gravity doesn't work with absolute coordinates
        showAtLocation(anchor, Gravity.NO_GRAVITY, rect.left, rect.top);
        startAnimation(R.anim.arrow_up_down);
    }

}
