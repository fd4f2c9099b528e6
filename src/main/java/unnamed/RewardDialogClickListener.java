/*
 * Click listener that calls NewDeviceTransferFragment.reloadFragment on its stored fragment,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

public class RewardDialogClickListener implements View.OnClickListener {
    public final NewDeviceTransferFragment fragment;

    public RewardDialogClickListener(NewDeviceTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NewDeviceTransferFragment.reloadFragment(fragment);
    }
}
