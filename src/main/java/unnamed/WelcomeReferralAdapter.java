/*
 * Supplies the welcome screen's referral entry. It inflates a list item with the referral crate
 * icon, the invited-by-an-ally title and the alliance-id prompt, and sends clicks to one shared
 * ReferralConfirmClickListener. The entry counts as used while the game data holds a
 * referral_confirm popup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

public class WelcomeReferralAdapter implements EventManager.WelcomeAdapter {
	/**
	 * Created once per adapter and shared by every view that getListItemView builds.
	 */
	public final View.OnClickListener clickListener = new ReferralConfirmClickListener(this);

	@Override
	public View getListItemView(Context context, WelcomeListener mWelcomeListener) {
		LayoutInflater inf = LayoutInflater.from(context);
		// With a null parent the root's layout_ attributes are dropped, and a fresh view is
		// inflated on every call.
		View convertView = inf.inflate(R.layout.welcome_event_list_item, null);

		// The icon and title ids come from the core library's resources, while the description id
		// comes from the app's own resources.
		ImageView icon = convertView.findViewById(jp.talveren.core.R.id.icon);
		TextView title = convertView.findViewById(jp.talveren.core.R.id.title);
		TextView description = convertView.findViewById(R.id.description);

		icon.setImageResource(R.drawable.referral_reward_crate);
		title.setText(R.string.invited_by_an_ally);
		description.setText(R.string.enter_an_alliance_id_2);

		convertView.setOnClickListener(clickListener);
		return convertView;
	}

	@Override
	public boolean isUsed() {
		return GameDataManager.INSTANCE.hasPopup("referral_confirm");
	}

}
