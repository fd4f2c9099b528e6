/*
 * A dialog about moving an account to a new device. onCreate reads the AccountTransferConfig from
 * the "config" argument. onCreateView inflates the layout and wires the yes button to a
 * ProviderClickListener and the no button to a RewardDialogClickListener, each holding this
 * fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

public class NewDeviceTransferFragment extends BaseDialogFragment {
    public AccountTransferConfig config;

    /**
     * Static helper whose only action is to remove the given fragment from the back stack.
     */
    public static void reloadFragment(NewDeviceTransferFragment newDeviceTransferFragment) {
        newDeviceTransferFragment.dismissFromBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; without one, getArguments()
        // returns null and this line throws.
        this.config = (AccountTransferConfig) getArguments().getSerializable("config");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("account_transfer_new_device"), container, false);
        view.findViewById(ResourceIds.getId("account_transfer_button_yes")).setOnClickListener(new ProviderClickListener(this));
        view.findViewById(ResourceIds.getId("account_transfer_button_no")).setOnClickListener(new RewardDialogClickListener(this));
        return view;
    }
}
