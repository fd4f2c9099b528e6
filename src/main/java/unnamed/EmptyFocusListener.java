/*
 * Focus listener that does nothing on any focus change; the constructor argument is ignored.
 */
package unnamed;

import android.view.View;

public class EmptyFocusListener implements View.OnFocusChangeListener {

    public EmptyFocusListener(DonateAdapter donateAdapter) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {}
}
