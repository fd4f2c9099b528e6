package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the last part of the transfer code: every change re-checks whether the submit button
 * may be pressed.
 */
public class CodeField3Watcher implements TextWatcher {
    public final AccountTransferDialog dialog;

    public CodeField3Watcher(AccountTransferDialog dialog) {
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
        AccountTransferDialog.updateSubmitButton(dialog);
    }
}
