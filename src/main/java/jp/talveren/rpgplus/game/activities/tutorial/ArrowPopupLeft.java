/*
 * Places a tutorial arrow popup just to the right of an anchor view, centred on it vertically,
 * then starts its animation. The constructor measures the padded content once, so showAt can use
 * the measured height.
 */
package jp.talveren.rpgplus.game.activities.tutorial;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.activities.tutorial.ArrowPopup;

public class ArrowPopupLeft extends ArrowPopup {
    @Override
    public void showAt(View anchorView, int xOffset, int yOffset) {
        Rect anchorRect = new Rect();
        anchorView.getGlobalVisibleRect(anchorRect);
        // Starts the popup at the anchor's right edge, so an anchor at x = 50 that is 80 px wide
        // puts it at x = 130 plus xOffset.
        anchorRect.left += anchorView.getMeasuredWidth() + xOffset;
        // Centres the popup vertically: an anchor 80 px tall with content 50 px tall moves it down
        // by 15.
        anchorRect.top += (anchorView.getMeasuredHeight() - getContentView().getMeasuredHeight()) / 2 + yOffset;
        showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.top);
        startAnimation(R.anim.arrow_popup_left_anim_0000);
    }

    public ArrowPopupLeft(Context context) {
        super(context, R.drawable.arrow_popup_left_drawable_0012);

        // Pad the content around the arrow.
        getContentView().setPadding(5, 0, 30, 0);
        // Measure so we can place the arrow popup accurately.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }
}
