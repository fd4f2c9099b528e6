package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the first part of the three-part faction id: once it holds its three digits, typing
 * goes on in the middle part.
 */
public class Field1TextWatcher implements TextWatcher {
    public final FactionListFragment fragment;

    public Field1TextWatcher(FactionListFragment fragment) {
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
        if (s.length() >= 3 && fragment.part2Edit != null) {
            fragment.part2Edit.requestFocus();
        }
    }
}
