/*
 * Throttled click handler that opens BonusTabActivity for the player whose stats the host task
 * loaded, passing that player's id as an extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.profile.BonusTabActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class BonusTabClickListener extends ThrottleOnClickListener {
    public final ProfileStatsBonusTask host;

    public BonusTabClickListener(ProfileStatsBonusTask host) {
        this.host = host;
    }

    @Override
    public void doOnClick(View v) {
        Intent intent = new Intent();
        intent.setClass(host.activity, BonusTabActivity.class);
        // The id is read from host.playerData, so the host must have its player data loaded before
        // this button is clicked.
        intent.putExtra("jp.talveren.rpgplus.extras.playerIdKey", host.playerData.player.mPlayerID);
        host.activity.startActivity(intent);
    }
}
