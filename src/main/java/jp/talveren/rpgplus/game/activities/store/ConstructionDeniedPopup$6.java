package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

import jp.talveren.modernwar.R;

/**
 * Posted from the constructor so that it runs after layout, when the close button has a real hit
 * rectangle. It grows that rectangle by the same dimension on all four sides.
 */
class ConstructionDeniedPopup$6
implements Runnable {
    final ConstructionDeniedPopup popup;
    final Activity activity;
    
    ConstructionDeniedPopup$6(final ConstructionDeniedPopup popup, final Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        final Rect rect = new Rect();
        final Button closeBtn = (Button)this.popup.findViewById(R.id.exit_button);
        closeBtn.getHitRect(rect);
        rect.right += this.activity.getResources().getDimension(R.dimen.shared_dimen_0046);
        rect.left -= this.activity.getResources().getDimension(R.dimen.shared_dimen_0046);
        rect.top -= this.activity.getResources().getDimension(R.dimen.shared_dimen_0046);
        rect.bottom += this.activity.getResources().getDimension(R.dimen.shared_dimen_0046);
        final TouchDelegate touchDelegate = new TouchDelegate(rect, closeBtn);
        // The touch delegate must sit on the parent. If the parent is not a View, the larger area
        // is never installed.
        if (View.class.isInstance(closeBtn.getParent())) {
            ((View)closeBtn.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
