package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the middle part of the three-part faction id: once it holds its three digits, typing
 * goes on in the third part.
 */
public class Field2TextWatcher implements TextWatcher {
    public final FactionListFragment fragment;

    public Field2TextWatcher(FactionListFragment fragment) {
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
        if (s.length() >= 3 && fragment.part3Edit != null) {
            fragment.part3Edit.requestFocus();
        }
    }
}
