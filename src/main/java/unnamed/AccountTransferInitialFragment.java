/*
 * Shows the first account-transfer dialog. It reads an AccountTransferConfig from the fragment
 * arguments and puts the provider's name into a body text. The yes button goes to a
 * LinkDeviceClickListener and the no button to an AccountTransferClickListener, and each listener
 * is given this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

public class AccountTransferInitialFragment extends BaseDialogFragment {

    public AccountTransferConfig config;

    /**
     * Static helper that only removes the given fragment from the back stack.
     */
    public static void refreshFragment(AccountTransferInitialFragment fragment) {
        fragment.dismissFromBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a serializable under "config", because onCreateView, which the
        // fragment lifecycle runs after this, calls config.getProviderName().
        config = (AccountTransferConfig) getArguments().getSerializable("config");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.getLayout("account_transfer_initial_link"), container, false);
        ((TextView) v.findViewById(ResourceIds.getId("account_transfer_body_3"))).setText(String.format(getResources().getString(ResourceIds.getString("link_to_google_play")), config.getProviderName()));
        v.findViewById(ResourceIds.getId("account_transfer_button_yes")).setOnClickListener(new LinkDeviceClickListener(this));
        v.findViewById(ResourceIds.getId("account_transfer_button_no")).setOnClickListener(new AccountTransferClickListener(this));
        return v;
    }
}
