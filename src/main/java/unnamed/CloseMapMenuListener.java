/*
 * Click handler that closes the map menu screen and hands its caller result code 1005 with an
 * intent whose type extra is 15.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;

public class CloseMapMenuListener implements View.OnClickListener {

	public final MapMenuActivity menuActivity;

	public CloseMapMenuListener(MapMenuActivity menuActivity) {
		this.menuActivity = menuActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("jp.talveren.rpgplus.extras.type", 15);
		// The result is set before finish so that the caller receives it.
		this.menuActivity.setResult(1005, intent);
		this.menuActivity.finish();
	}
}
