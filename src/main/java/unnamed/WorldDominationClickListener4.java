/*
 * Click handler for the war startup popup that opens the world domination activity with starting
 * tab 0, then dismisses the popup.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.world.WorldDominationActivity;

public class WorldDominationClickListener4 implements View.OnClickListener {
	public final Context context;
	public final WarStartupPopup dialog;

	public WorldDominationClickListener4(WarStartupPopup dialog, Context c) {
		this.dialog = dialog;
		this.context = c;
	}

	@Override
	public void onClick(View v) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, WorldDominationActivity.class);
			intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 0);
			context.startActivity(intent);
		}
		// The popup is dismissed even when context is null and no activity starts.
		dialog.dismiss();
	}
}
