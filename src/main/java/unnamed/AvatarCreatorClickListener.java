/*
 * Click listener that opens the avatar creator screen from the profile stats screen. The launch
 * happens in doOnClick, which is the hook that the throttling base class calls.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileStatsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Launch the avatar creator activity to modify the user's avatar.
 */
public class AvatarCreatorClickListener extends ThrottleOnClickListener {

    public final ProfileStatsActivity activity;

    public AvatarCreatorClickListener(ProfileStatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        // The intent is explicit, uses the stats activity as its context and carries no extras.
        Intent intent = new Intent(this.activity, AvatarCreatorActivity.class);
        this.activity.startActivity(intent);
    }
}
