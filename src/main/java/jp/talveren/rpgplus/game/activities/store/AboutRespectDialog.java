/*
 * Shows a dialog with the cc_confirmation layout on a transparent window background, and its
 * cancel button dismisses it. Once the layout has been laid out, the tap area of that button is
 * enlarged by a touch delegate placed on the button's parent.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

import jp.talveren.rpgplus.R;

/**
 * Basic pop-up dialog that provides information about respect.
 */
public class AboutRespectDialog extends Dialog {
    final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AboutRespectDialog.this.dismiss();
        }
    };

    public AboutRespectDialog(Context context) {
        super(context);
        setContentView(R.layout.cc_confirmation);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(R.id.cancel_button).setOnClickListener(closeListener);

        // Set up the larger touch area
        final View parent = findViewById(R.id.layout_container);
        // Posting defers this work until after layout; before that, getHitRect would give an empty
        // rectangle.
        parent.post(new Runnable() {
            @Override
            public void run() {

                final Rect r = new Rect();
                final Button touchDelegateChild = (Button) AboutRespectDialog.this.findViewById(R.id.cancel_button);
                touchDelegateChild.getHitRect(r);

                // Grows the hit rectangle by the five_pixels dimension on every side, so a delta
                // of 5 turns a 100x40 rectangle into 110x50.
                final int delta = (int) AboutRespectDialog.this.getContext().getResources().getDimension(R.dimen.five_pixels);
                r.right += delta;
                r.left -= delta;
                r.top -= delta;
                r.bottom += delta;

                // A TouchDelegate acts only when set on the parent of the child, so it is
                // installed only when that parent is a View.
                if (View.class.isInstance(touchDelegateChild.getParent())) {
                    final TouchDelegate touchDelegate = new TouchDelegate(r, touchDelegateChild);
                    ((View) touchDelegateChild.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
