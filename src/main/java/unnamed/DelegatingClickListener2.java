/*
 * Forwards each click that the throttling base class passes to doOnClick straight to the held
 * dialog's onClick, with the same view.
 */
package unnamed;

import android.view.View;

import jp.talveren.uilib.button.ThrottleOnClickListener;

public class DelegatingClickListener2 extends ThrottleOnClickListener {
    public final HoodBuildingDialog delegate;

    public DelegatingClickListener2(HoodBuildingDialog delegate) {
        this.delegate = delegate;
    }

    @Override
    public void doOnClick(View view) {
        delegate.onClick(view);
    }
}
