/*
 * Handles the outcome of setting the device player id during an account switch. On success it
 * restarts the map screen, stops the login flow's back-stack listener and reloads the account
 * selection fragment. On error it shows the error title in a dialog. Both paths reach the fragment
 * through owner.parent.fragment and do nothing once that fragment has no activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import jp.talveren.rpgplus.common.accounttransfer.command.SetDevicePlayerIdCommand;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class DevicePlayerIdProtocol extends SetDevicePlayerIdCommand.Protocol {
    public final AccountSwitchHandler owner;

    public DevicePlayerIdProtocol(AccountSwitchHandler parent) {
        owner = parent;
    }

    @Override
    public void onSuccess() {
        FragmentActivity activity = owner.parent.fragment.getActivity();
        if (activity == null) {
            return;
        }

        Context context = activity.getApplicationContext();
        if (context == null) {
            return;
        }
        // CLEAR_TOP drops any activities above an existing MapViewActivity, and the RESTART extra
        // is set to true for the restarted screen.
        Intent restart = new Intent(context, MapViewActivity.class);
        restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        restart.putExtra("RESTART", true);
        owner.parent.fragment.startActivity(restart, null);

        // Stop listening for back stack changes and reload the fragment.
        activity.getSupportFragmentManager().removeOnBackStackChangedListener(AccountLoginHelper.continueLogin);
        AccountSelectionFragment.reloadFragment(owner.parent.fragment);
    }

    @Override
    public void onError(String errorTitle) {
        FragmentActivity activity = owner.parent.fragment.getActivity();
        if (activity == null) {
            return;
        }

        ShowDialogBuilder builder = new ShowDialogBuilder(activity);
        builder.setMessage(errorTitle);
        builder.showDialog();
    }
}
