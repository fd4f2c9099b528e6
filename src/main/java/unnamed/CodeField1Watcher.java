package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the first part of the transfer code: every change re-checks whether the submit button
 * may be pressed, and once the part holds its three characters typing goes on in the middle part.
 */
public class CodeField1Watcher implements TextWatcher {
    public final AccountTransferDialog dialog;

    public CodeField1Watcher(AccountTransferDialog dialog) {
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
        if (s.length() >= 3) {
            AccountTransferDialog.getCodeField2(dialog).requestFocus();
        }
    }
}
