/*
 * On a click, opens BoosterStatusPopupActivity from the host adapter's context and passes the
 * captured booster item as the extra "currentBoosterItem".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.common.activity.Booster.BoosterStatusPopupActivity;

public class BoosterItemClickListener implements View.OnClickListener {
	public final BoosterAdapter host;
	public final BoosterResponseItem item;

	public BoosterItemClickListener(BoosterAdapter host, BoosterResponseItem item) {
		this.host = host;
		this.item = item;

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.context, BoosterStatusPopupActivity.class);
		// The item must implement Serializable, otherwise this cast throws when the view is
		// clicked.
		intent.putExtra("currentBoosterItem", (Serializable) item);
		host.context.startActivity(intent);
	}
}
