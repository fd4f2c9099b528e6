/*
 * Dialog fragment with three account-transfer choices: link the Android account, use a different
 * transfer configuration, or switch accounts. Each button gets its own listener that holds this
 * fragment. The AccountTransferConfig comes from the arguments in onCreate, before any view
 * exists.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

public class LinkAccountsFragment extends BaseDialogFragment {

    public AccountTransferConfig accountTransferConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle holding a serializable
        // AccountTransferConfig under "config"; without arguments this line throws.
        accountTransferConfig = (AccountTransferConfig) getArguments().getSerializable("config");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.getLayout("account_transfer_link_accounts"), container, false);
        // Each listener receives this fragment, so it can reach accountTransferConfig and the
        // fragment's host.
        root.findViewById(ResourceIds.getId("account_transfer_button_link_android")).setOnClickListener(new AccountTransferClickListener2(this));
        root.findViewById(ResourceIds.getId("account_transfer_button_link_different")).setOnClickListener(new OpenTransferConfigListener(this));
        root.findViewById(ResourceIds.getId("account_transfer_button_switch_accounts")).setOnClickListener(new SwitchAccountsClickListener(this));
        return root;
    }

}
