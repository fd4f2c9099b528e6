/*
 * Inflates the war-declared layout and fills its subtitle with the war duration text from
 * KothEventState. It then passes whether hot time is active to updateHeader.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.kingofthehill.fragment.main.KingOfTheHillBaseHeaderFragment;

public class KingOfTheHillWarDeclaredFragment extends KingOfTheHillBaseHeaderFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root's XML layout params are not
		// applied against a container.
		View view = inflater.inflate(ResourceIds.getLayout("king_of_the_hill_war_declared"), null);

		TextView subtitleView = (TextView) view.findViewById(ResourceIds.getId("guild_will_be_matched_subtitle"));
		KothEventState koth = KothEventState.getInstance();
		String durationText = koth.getWarDurationText();
		subtitleView.setText(getString(ResourceIds.getString("your_guild_will_be_matched_2"), durationText));

		updateHeader(view, koth.isHottimeActive());

		return view;
	}
}
