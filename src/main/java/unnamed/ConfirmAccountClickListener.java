package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Button of another player's account in the account selection list: switches the game to that
 * account by restarting the map screen and closing the selection.
 * No command exists that tells the server the device's new player id (SetDevicePlayerIdCommand has
 * only its reply handling), so only the client side of the switch is done here.
 */
public class ConfirmAccountClickListener implements View.OnClickListener {
    public final AccountSelectionFragment.AccountAdapter adapter;
    public final Player player;

    public ConfirmAccountClickListener(AccountSelectionFragment.AccountAdapter adapter, Player player) {
        this.adapter = adapter;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Once the fragment is detached there is no activity, and the click is ignored.
        FragmentActivity activity = adapter.fragment.getActivity();
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        if (context == null) {
            return;
        }
        // CLEAR_TOP finishes any activities above an existing MapViewActivity in the task. The
        // RESTART extra marks this launch as a restart, so the game logs in again.
        Intent restart = new Intent(context, MapViewActivity.class);
        restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        restart.putExtra("RESTART", true);
        adapter.fragment.startActivity(restart, null);

        // Stop listening for back stack changes and close the selection.
        activity.getSupportFragmentManager().removeOnBackStackChangedListener(AccountLoginHelper.continueLogin);
        AccountSelectionFragment.reloadFragment(adapter.fragment);
    }
}
