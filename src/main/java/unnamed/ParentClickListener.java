/*
 * Click handler that asks the link-device fragment to request a transfer code.
 */
package unnamed;

import android.view.View;

public class ParentClickListener implements View.OnClickListener {

    public final LinkDeviceFragment parent;
    
    public ParentClickListener(LinkDeviceFragment fragment) {
        parent = fragment;
    }

    @Override
    public void onClick(View v) {
        LinkDeviceFragment.requestTransferCode(parent);
    }
}
