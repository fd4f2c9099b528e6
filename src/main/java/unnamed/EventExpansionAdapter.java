/*
 * Welcome-list entry for a completed expansion, used while GameDataManager's webshopUpdated flag
 * is set. getListItemView inflates the row and keeps the WelcomeListener. Clicking the row shows
 * the startup dialog, clears the flag so isUsed turns false, and asks the listener to refresh the
 * list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

public class EventExpansionAdapter implements EventManager.WelcomeAdapter {

	public WelcomeListener listener;

	@Override
	public boolean isUsed() {
		return GameDataManager.INSTANCE.webshopUpdated;
	}

	@Override
	public View getListItemView(Context context, WelcomeListener listener) {
		// Kept in the field because the click listener reads it later. A click before any
		// getListItemView call would find it null, and a second call replaces it.
		this.listener = listener;
		View content = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);
		ExpansionClickListener eventClickListener = new ExpansionClickListener();

		ImageView icon = (ImageView) content.findViewById(jp.talveren.core.R.id.icon);
		TextView title = (TextView) content.findViewById(jp.talveren.core.R.id.title);
		TextView description = (TextView) content.findViewById(jp.talveren.modernwar.R.id.description);

		icon.setImageResource(R.drawable.icon_dialog_expansion);
		title.setText(R.string.hood_expansion_complete);
		description.setText(R.string.hood_expansion_complete_description);

		content.setOnClickListener(eventClickListener);
		return content;
	}

	private class ExpansionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Casts the view's context to Activity, so the row must be inflated from an Activity
			// context or this throws ClassCastException.
			DialogHelper.showStartupDialog((Activity) v.getContext());
			GameDataManager gameDataManager = GameDataManager.INSTANCE;
			gameDataManager.webshopUpdated = false;

			listener.doRefreshListView();
		}

	}

}
