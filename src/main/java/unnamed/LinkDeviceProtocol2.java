/*
 * Handles the server answer to linking this device to an existing provider account, closing the
 * wait dialog in both cases.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToExistingProviderCommand;
import jp.talveren.rpgplus.data.Player;

/**
 * Handles responses from the server.
 */
public final class LinkDeviceProtocol2 extends LinkDeviceToExistingProviderCommand.Protocol {

    public final FragmentActivity activity;

    public LinkDeviceProtocol2(FragmentActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onError(String aMessage) {
        WaitDialog.close();
        AccountLoginHelper.showErrorDialog(this.activity, aMessage);
    }

    @Override
    public void onSuccess(ArrayList<Player> players) {
        // The player list is not read; the activity shows an AccountAddedFragment created with
        // true and unlocks an achievement.
        WaitDialog.close();
        BaseDialogFragment.showDialogSafely(this.activity.getSupportFragmentManager(),
                AccountAddedFragment.newInstance(true));
        GooglePlayHelper.unlockAchievement(activity.getString(ResourceIds.getString("google_play_achievement_id5")));
    }
}
