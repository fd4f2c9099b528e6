package jp.talveren.rpgplus.game.activities.offers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

import jp.talveren.rpgplus.R;

/**
 * Shown by OfferActivity instead of a video ad when the AdColony zone reports no views left. Its
 * single button only closes it.
 */
public class DailyCapDialog extends Dialog {

    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public DailyCapDialog(Context context) {
        super(context);
        this.setContentView(R.layout.daily_cap_dialog);

        // set background transparency
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // setup button to dismiss dialog
        final View dismiss = findViewById(R.id.claim_button);
        dismiss.setOnClickListener(dismissListener);

        // give some room for the thumb-based touch
        final View parent = findViewById(R.id.buy_parent);
        parent.post(new Runnable() {
            // Post in the parent's message queue to make sure the parent lays
            // out its children.
            @Override
            public void run() {
                Rect delegateArea = new Rect();

                Button delegate = (Button) findViewById(R.id.claim_button);
                delegate.getHitRect(delegateArea);

                // The margin widens the hit rect on every side. getDimension returns float pixels,
                // and the compound assignment truncates into the int fields. A 10.5px margin on a
                // 100x40 button at 0,0 gives a 120x60 touch area.
                delegateArea.right += getContext().getResources().getDimension(R.dimen.activity_offer_dialog_touch_delegate_margin);
                delegateArea.left -= getContext().getResources().getDimension(R.dimen.activity_offer_dialog_touch_delegate_margin);
                delegateArea.top -= getContext().getResources().getDimension(R.dimen.activity_offer_dialog_touch_delegate_margin);
                delegateArea.bottom += getContext().getResources().getDimension(R.dimen.activity_offer_dialog_touch_delegate_margin);

                TouchDelegate expandedArea = new TouchDelegate(delegateArea, delegate);

                // give the delegate to an ancestor of the view we're
                // delegating the area to
                if (View.class.isInstance(delegate.getParent())) {
                    ((View) delegate.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });
    }
}
