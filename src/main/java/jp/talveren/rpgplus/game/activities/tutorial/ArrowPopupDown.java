/*
 * Places a tutorial arrow popup just above an anchor view, centred on it horizontally, then starts
 * its animation. The constructor pads the content and measures it once, because showAt needs the
 * measured width and height to compute the position.
 */
package jp.talveren.rpgplus.game.activities.tutorial;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.activities.tutorial.ArrowPopup;

public class ArrowPopupDown extends ArrowPopup {
    @Override
    public void showAt(View anchorView, int xOffset, int yOffset) {
        Rect anchorRect = new Rect();
        anchorView.getGlobalVisibleRect(anchorRect);
        // Centres the popup on the anchor. An anchor 100 px wide with content 40 px wide moves the
        // left edge right by (100 - 40) / 2 = 30, plus xOffset.
        anchorRect.left += (anchorView.getMeasuredWidth() - getContentView().getMeasuredWidth()) / 2 + xOffset;
        // Subtracting the content height puts the popup's bottom edge on the anchor's top edge,
        // before yOffset is applied.
        anchorRect.top += yOffset - getContentView().getMeasuredHeight();
        showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.top);
        startAnimation(R.anim.arrow_popup_down_anim_0002);
    }

    public ArrowPopupDown(Context context) {
        super(context, R.drawable.shared_drawable_000e);

        // Pad the content around the arrow.
        getContentView().setPadding(0, 30, 0, 5);
        // Measure so we can place the arrow popup accurately.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }
}
