package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the last part of the three-part faction id. There is no further part to move the focus
 * to, so a full third part changes nothing.
 */
public class Field3TextWatcher implements TextWatcher {
    public final FactionListFragment fragment;

    public Field3TextWatcher(FactionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
