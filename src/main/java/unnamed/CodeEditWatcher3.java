package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Written for FactionInviteDialog (its callers name it): watches the last part of the three-part
 * invite code, which has no part after it to move on to (as Field3TextWatcher of the guild list).
 */
public class CodeEditWatcher3 implements TextWatcher {
    public final FactionInviteDialog dialog;

    public CodeEditWatcher3(FactionInviteDialog dialog) {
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
    }
}
