/*
 * Places a tutorial arrow popup just to the left of an anchor view, centred on it vertically, then
 * starts its animation. The constructor measures the padded content once, because showAt needs the
 * measured width and height.
 */
package jp.talveren.rpgplus.game.activities.tutorial;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.activities.tutorial.ArrowPopup;

public class ArrowPopupRight extends ArrowPopup {
    @Override
    public void showAt(View anchorView, int xOffset, int yOffset) {
        Rect anchorRect = new Rect();
        anchorView.getGlobalVisibleRect(anchorRect);
        // Subtracting the content width puts the popup's right edge on the anchor's left edge.
        // With content 120 px wide and the anchor at x = 300, the popup starts at x = 180 plus
        // xOffset.
        anchorRect.left += xOffset - getContentView().getMeasuredWidth();
        anchorRect.top += (anchorView.getMeasuredHeight() - getContentView().getMeasuredHeight()) / 2 + yOffset;
        showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.top);
        startAnimation(R.anim.arrow_popup_right_anim_0001);
    }

    public ArrowPopupRight(Context context) {
        super(context, R.drawable.arrow_popup_right_drawable_0016);

        // Pad the content around the arrow.
        getContentView().setPadding(30, 0, 5, 0);
        // Measure so we can place the arrow popup accurately.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }
}
