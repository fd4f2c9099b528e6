package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Written for FactionInviteDialog (its callers name it): watches the first part of the three-part invite code: once it holds its three digits, typing goes on in the middle part.
 */
public class CodeEditWatcher1 implements TextWatcher {
    public final FactionInviteDialog dialog;

    public CodeEditWatcher1(FactionInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() >= 3) {
            dialog.codeEdit2.requestFocus();
        }
    }
}
