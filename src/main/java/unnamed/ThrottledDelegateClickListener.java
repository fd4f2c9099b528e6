/*
 * Sends a click to the profile name change dialog's submitNameChange, passing along the clicked
 * view.
 */
package unnamed;

import android.view.View;

import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ThrottledDelegateClickListener extends ThrottleOnClickListener {
    public final ProfileNameChangeDialog delegate;

    public ThrottledDelegateClickListener(ProfileNameChangeDialog delegate) {
        this.delegate = delegate;
    }

    @Override
    public void doOnClick(View view) {
        this.delegate.submitNameChange(view);
    }
}
