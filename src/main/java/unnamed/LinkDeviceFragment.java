/*
 * Dialog fragment asking whether to link a device; it reads the account transfer config from its
 * arguments in onCreate. The yes button goes to ParentClickListener and the no button to
 * AccountTransferClickListener. The static requestTransferCode sends a transfer code request for
 * the config's app id, and TransferCodeProtocol handles the reply.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.common.communication.accounttransfer.RequestTransferCodeCommand;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

public class LinkDeviceFragment extends BaseDialogFragment {

    public AccountTransferConfig config;

    public static void requestTransferCode(LinkDeviceFragment fragment) {
        RequestTransferCodeCommand.requestTransferCode(fragment.getActivity(), fragment.config.getAppId(), new TransferCodeProtocol(fragment));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a serializable config under "config"; requestTransferCode
        // depends on it being set before it runs.
        config = ((AccountTransferConfig) getArguments().getSerializable("config"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View linkDeviceView = inflater.inflate(ResourceIds.getLayout("account_transfer_link_a_device"), container, false);
        linkDeviceView.findViewById(ResourceIds.getId("account_transfer_button_yes")).setOnClickListener(new ParentClickListener(this));
        linkDeviceView.findViewById(ResourceIds.getId("account_transfer_button_no")).setOnClickListener(new AccountTransferClickListener(this));
        return linkDeviceView;
    }
}
