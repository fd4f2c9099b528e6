package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Tells the player that the signed-in provider account is already linked to another account;
 * nothing is linked, and OK closes the dialog.
 */
public class LinkedAccountDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(ResourceIds.getString("already_linked_to_different_provider")))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
