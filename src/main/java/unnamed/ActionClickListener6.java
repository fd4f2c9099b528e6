/*
 * Click listener holding one AccountTransferDialog; each click passes that dialog to the static
 * AccountTransferDialog.submitFromButton.
 */
package unnamed;

import android.view.View;

/**
 * Submits the account transfer dialog when clicked.
 */
public class ActionClickListener6 implements View.OnClickListener {
    private final AccountTransferDialog handler;

    public ActionClickListener6(AccountTransferDialog dialog) {
        handler = dialog;
    }

    @Override
    public void onClick(View v) {
        AccountTransferDialog.submitFromButton(handler);
    }
}
