/*
 * Dialog fragment that inflates the account_transfer_account_detected layout, reads the
 * providerExists and restartAfter flags from its arguments in onCreate, and wires the yes and no
 * buttons to their own click listeners, each given this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AccountTransferFragment extends BaseDialogFragment {

    public boolean providerExists;
    public boolean restartAfter;

    /**
     * Closes the given fragment through its back-stack dismissal.
     */
    public static void dismiss(AccountTransferFragment activity) {
        activity.dismissFromBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle or getArguments() returns null
        // here; an absent key reads as false.
        this.providerExists = getArguments().getBoolean("providerExists");
        this.restartAfter = getArguments().getBoolean("restartAfter");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("account_transfer_account_detected"), container, false);
        View accountTransferAccountButtonYes = view.findViewById(ResourceIds.getId("account_transfer_button_yes"));
        accountTransferAccountButtonYes.setOnClickListener(new AccountTransferClickListener3(this));

        View accountTransferAccountButtonNo = view.findViewById(ResourceIds.getId("account_transfer_button_no"));
        accountTransferAccountButtonNo.setOnClickListener(new ResetClickListener(this));

        return view;

    }
}
