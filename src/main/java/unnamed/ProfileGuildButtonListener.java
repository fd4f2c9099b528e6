/*
 * Opens the guild screen from the profile stats screen. Players without guild members start on the
 * faction list tab; others get no starting-tab extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileStatsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ProfileGuildButtonListener extends ThrottleOnClickListener {
    public final ProfileStatsActivity profileActivity;

    public ProfileGuildButtonListener(ProfileStatsActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void doOnClick(View v) {
        // setClass with the profile activity as context makes the intent target MWGuildActivity
        // directly.
        final Intent intent = new Intent();
        intent.setClass(this.profileActivity, MWGuildActivity.class);
        if (!GameDataManager.INSTANCE.hasGuildMembers()) {
            intent.putExtra("jp.talveren.rpgplus.extras.startingTab", "faction_list");
        }
        this.profileActivity.startActivity(intent);
    }
}
