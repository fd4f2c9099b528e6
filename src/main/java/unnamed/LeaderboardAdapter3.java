package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardData;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardEntry;
import jp.talveren.rpgplus.kingofthehill.data.PlayerDeployTuple;

/**
 * This class will take a list of LeaderboardEntry objects and format it into the leaderboard item view layout.
 * 
 */
public class LeaderboardAdapter3 extends ArrayAdapter<LeaderboardData> {

	public final boolean showGuildName;
	public final boolean showPlayerName;

	public LeaderboardAdapter3(Context context, List<LeaderboardData> objects, boolean showPlayerName, boolean showGuildName) {
		// The resource id is -1 because getView always inflates its own layout. The adapter's
		// default view creation is never used.
		super(context, -1, objects);
		this.showGuildName = showGuildName;
		this.showPlayerName = showPlayerName;
	}

	@Override
	public boolean isEnabled(int position) {
		// this disables buttons/checkboxes in the item view
		return false;
	}

	/**
	 * Translates a List of LeaderboardEntry's into the adapter's list of
	 * LeaderboardData objects.
	 * 
	 * @param context
	 * @param entries
	 *            List of LeaderboardEntries which the adapter will format.
	 * @param showPlayerName
	 * @param showGuildName
	 * @param useEntryFlag
	 * @return Instance of this adapter whose backing list has all of the
	 *         entries from the input.
	 */
	public static LeaderboardAdapter3 createFromEntries(Context context,
			List<LeaderboardEntry> entries, boolean showPlayerName,
			boolean showGuildName, boolean useEntryFlag) {
		List<LeaderboardData> dataList = new ArrayList<LeaderboardData>();
		// Null or empty input yields an adapter with an empty list, never null.
		if (entries != null && !entries.isEmpty()) {
			for (LeaderboardEntry entry : entries) {
				dataList.add(LeaderboardData.newInstance(entry, useEntryFlag));
			}
		}
		return new LeaderboardAdapter3(context, dataList, showPlayerName,
				showGuildName);
	}

	/**
	 * Translates a List of PlayerDeployTuples's into the adapter's list of
	 * LeaderboardData objects.
	 * 
	 * @param context
	 * @param tuples
	 *            A list of PlayerDeployTuples which the adapter will format.
	 * @param showPlayerName
	 * @param showGuildName
	 * @return Instance of this adapter whose backing list has all of the
	 *         entries from the input.
	 */
	public static LeaderboardAdapter3 createFromTuples(Context context,
			List<PlayerDeployTuple> tuples, boolean showPlayerName,
			boolean showGuildName) {
		List<LeaderboardData> dataList = new ArrayList<LeaderboardData>();
		if (tuples != null && !tuples.isEmpty()) {
			for (PlayerDeployTuple tuple : tuples) {
				dataList.add(LeaderboardData.newInstance(tuple));
			}
		}
		return new LeaderboardAdapter3(context, dataList, showPlayerName,
				showGuildName);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// The layout is chosen only at inflation. This holds because the name flags are final, so
		// a recycled view always matches them.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			int layoutId;
			// The layout with two name fields is used only when both names are shown. Otherwise
			// the other layout is used and its first name field gets the single name.
			if (showPlayerName && showGuildName) {
				layoutId = ResourceIds
						.getLayout("king_of_the_hill_event_leaderboard_item");
			} else {
				layoutId = ResourceIds
						.getLayout("king_of_the_hill_event_leaderboard_item_3");
			}
			convertView = inflater.inflate(layoutId, parent, false);

			holder = new ViewHolder();
			holder.rankView = (TextView) convertView.findViewById(ResourceIds
					.getId("rank"));
			holder.playerNameView = (TextView) convertView
					.findViewById(ResourceIds.getId("tv_name_1"));
			// This is null if the inflated layout has no tv_name_2, which is why the colour code
			// below checks for it.
			holder.guildNameView = (TextView) convertView
					.findViewById(ResourceIds.getId("tv_name_2"));
			holder.pointsView = (TextView) convertView
					.findViewById(ResourceIds.getId("total_points"));
			holder.dividerView = (ImageView) convertView
					.findViewById(ResourceIds.getId("iv_divider"));

			GameDataManager.INSTANCE.getGuildName();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LeaderboardData data = getItem(position);

		// Set TextViews/ImageViews to data entry
		long rank = data.rank;
		// A rank of 0 or less has no place to show and appears as "N/A".
		if (rank > 0) {
			holder.rankView.setText(String.valueOf(rank));
		} else {
			holder.rankView.setText("N/A");
		}

		// With only the guild flag set, the guild name goes into the first name field. With
		// neither flag set, names are left untouched, so a recycled view keeps the old text.
		if (showPlayerName && showGuildName) {
			holder.playerNameView.setText(data.playerName);
			holder.guildNameView.setText(data.guildName);
		} else if (showPlayerName) {
			holder.playerNameView.setText(data.playerName);
		} else if (showGuildName) {
			holder.playerNameView.setText(data.guildName);
		}

		holder.pointsView.setText(NumberFormatter.format(data.deployPoints));
		// Both branches set every colour and the divider, because a recycled view still carries
		// the previous row's styling.
		if (data.current) {
			holder.rankView.setTextColor(getContext().getResources().getColor(
					R.color.yellow));
			holder.playerNameView.setTextColor(getContext().getResources()
					.getColor(R.color.yellow));
			if (holder.guildNameView != null) {
				holder.guildNameView.setTextColor(getContext().getResources()
						.getColor(R.color.yellow));
			}
			holder.pointsView.setTextColor(getContext().getResources()
					.getColor(R.color.yellow));
			holder.dividerView.setImageResource(ResourceIds
					.getDrawable("divider_line_highlight"));
		} else {
			holder.rankView.setTextColor(getContext().getResources().getColor(
					R.color.white));

			holder.playerNameView.setTextColor(getContext().getResources()
					.getColor(R.color.white));
			if (holder.guildNameView != null) {
				holder.guildNameView.setTextColor(getContext().getResources()
						.getColor(R.color.white));
			}
			holder.pointsView.setTextColor(getContext().getResources()
					.getColor(R.color.white));

			// The row just before the current entry also gets the highlight divider, so the
			// current row is marked on both sides.
			LeaderboardData entry = null;
			int nextIdx = position + 1;
			// The last row has no next item and keeps the plain divider.
			if (nextIdx < this.getCount()) {
				entry = getItem(nextIdx);
			}

			// if the item after us is a current entry, show highlight divider
			if (entry != null && entry.current) {
				holder.dividerView.setImageResource(ResourceIds
						.getDrawable("divider_line_highlight"));
			} else {
				holder.dividerView.setImageResource(ResourceIds
						.getDrawable("divider_line"));
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		public TextView rankView;
		public TextView playerNameView;
		public TextView guildNameView;
		public TextView pointsView;
		public ImageView dividerView;
	}

}
