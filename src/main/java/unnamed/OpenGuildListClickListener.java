package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class OpenGuildListClickListener extends ThrottleOnClickListener {
	public final Activity activity;

	public OpenGuildListClickListener(final RaidBossInfoFragment raidBossInfoFragment, final Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void doOnClick(final View v) {
        // Opens the guild screen on its faction_list tab, then finishes the host activity so Back
        // does not return to it.
        final Context mContext = v.getContext();
		Intent i = new Intent(mContext, MWGuildActivity.class);
	    i.putExtra("jp.talveren.rpgplus.extras.startingTab", "faction_list");
	    mContext.startActivity(i);
	    activity.finish();
	}
}
