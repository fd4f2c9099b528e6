/*
 * Click listener built on ThrottleOnClickListener; each click it handles goes to the profile
 * skills activity's onClickCustomize, along with the clicked view.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.profile.ProfileSkillsListActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class CustomizeSkillsClickListener extends ThrottleOnClickListener {
    public final ProfileSkillsListActivity activity;
    
    public CustomizeSkillsClickListener(final ProfileSkillsListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void doOnClick(final View view) {
        this.activity.onClickCustomize(view);
    }
}
