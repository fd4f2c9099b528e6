/*
 * Tutorial arrow popup placed just left of an anchor view and vertically centred on it. The
 * constructor pads and measures the content once, so showAt can set the content's right edge at
 * the anchor's left edge using the measured width.
 */
package com.lorsarix.crimecity.activities.tutorial;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import jp.talveren.modernwar.R;

public class ArrowPopupRight extends ArrowPopup {

    public ArrowPopupRight(Context context) {
        super(context, R.drawable.arrow_right_nuf);

        getContentView().setPadding(30, 0, 5, 0);
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void showAt(View anchor, int xoff, int yoff) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // Example: with the anchor at global left 300, content width 80 and xoff 0, left is 220,
        // so the content ends where the anchor begins.
        rect.left += (xoff - getContentView().getMeasuredWidth());
        rect.top += (anchor.getMeasuredHeight() - getContentView().getMeasuredHeight()) / 2 + yoff;
        // Gravity doesn't work with absolute coordinates
        showAtLocation(anchor, Gravity.NO_GRAVITY, rect.left, rect.top);
        startAnimation(com.aarki.R.string.app_name);
    }

}
