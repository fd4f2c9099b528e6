/*
 * Fills a guild point leaderboard with one non-clickable row per ranking item, showing a member's
 * portrait, level, name and points. Each bind gives the row's view holder a new portrait object
 * and starts a PortraitLoadTask. That task loads outfit options through the database agent and
 * draws the portrait only if the row still holds the same portrait object. Row backgrounds are
 * left to the base leaderboard adapter's setBackground, while isYou and getRank report whether an
 * item is the active player and what its rank id is.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent$DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.guildtournament.BaseLeaderBoardAdapter;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.GuildPointRankViewHolder;

public class GuildPointRankAdapter extends BaseLeaderBoardAdapter<GuildRankingActivity$GuildRankingItem> {
	/**
	 * Taken from the application context once, so the adapter needs no activity reference.
	 */
	private final LayoutInflater inflater;

	public GuildPointRankAdapter(List<GuildRankingActivity$GuildRankingItem> items) {
		super(items);
		inflater = (LayoutInflater) RPGPlusApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean isEnabled(int position) {
		// Returns false for every position, so rows can't be selected or clicked.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GuildPointRankViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.guild_ranking_row, parent, false);
			viewHolder = new GuildPointRankViewHolder(null);
			viewHolder.background = (ImageView) convertView.findViewById(R.id.user_background);
			viewHolder.portraitView = (AsyncImageView) convertView.findViewById(R.id.guild_ranking_member_portrait);
			viewHolder.rankIcon = (AsyncImageView) convertView.findViewById(R.id.rank_icon);
			viewHolder.levelText = (TextView) convertView.findViewById(R.id.rank_icon_text);
			viewHolder.selfIcon = (ImageView) convertView.findViewById(R.id.self_icon);
			viewHolder.usernameText = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.rankText = (TextView) convertView.findViewById(R.id.ranking_user_rank);
			viewHolder.pointsText = (TextView) convertView.findViewById(R.id.user_points_future_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GuildPointRankViewHolder) convertView.getTag();
		}

		final GuildRankingActivity$GuildRankingItem rankingItem = getItem(position);
		// A new portrait object per bind marks this bind; a task from an earlier bind of the same
		// recycled row sees a different object and skips drawing.
		viewHolder.portrait = new CCPortraitImage();
		final PlayerOutfit outfit = new PlayerOutfit(rankingItem.mMember.mOutfitBaseCacheKey);
		new PortraitLoadTask(this, RPGPlusApplication.getDatabaseAgent(), outfit, viewHolder, rankingItem).execute();

		viewHolder.levelText.setText(String.valueOf(rankingItem.mMember.mLevel));
		viewHolder.usernameText.setText(rankingItem.mMember.mUsername);
		viewHolder.pointsText.setText(String.valueOf(rankingItem.mPointAmount));
		// Self icon and rank text are hidden on every bind, whatever the item.
		viewHolder.selfIcon.setVisibility(View.INVISIBLE);

		viewHolder.rankText.setVisibility(View.INVISIBLE);

		setBackground(viewHolder, rankingItem);

		return convertView;
	}

	@Override
	protected boolean isYou(GuildRankingActivity$GuildRankingItem rankingItem) {
		// True when the active player's id equals the member's player id; equals is called on the
		// active player's id, so that id must be non-null.
		return CCGameInformation.getInstance().mActivePlayer.getPlayer().mPlayerID.equals(rankingItem.mMember.mPlayerID);
	}

	@Override
	protected int getRank(GuildRankingActivity$GuildRankingItem rankingItem) {
		// Uses the member's rank id as the item's rank.
		return rankingItem.mMember.mRankId;
	}

	/**
	 * Loads the body and hair outfit options of a ranked member, then draws the member's portrait.
	 */
	public static class PortraitLoadTask extends DatabaseAgent$DatabaseTask {
		OutfitOption bodyOption;
		OutfitOption hairOption;
		final GuildPointRankAdapter adapter;
		final PlayerOutfit outfit;
		final GuildPointRankViewHolder viewHolder;
		final GuildRankingActivity$GuildRankingItem rankingItem;
		/**
		 * The portrait the view holder held when this task was made for its bind.
		 */
		private final Object boundPortrait;

		PortraitLoadTask(GuildPointRankAdapter adapter, DatabaseAgent agent, PlayerOutfit outfit,
				GuildPointRankViewHolder viewHolder, GuildRankingActivity$GuildRankingItem rankingItem) {
			super(agent);
			this.adapter = adapter;
			this.outfit = outfit;
			this.viewHolder = viewHolder;
			this.rankingItem = rankingItem;
			// Captured at construction, which getView does right after assigning a new portrait,
			// so this value identifies that one bind.
			this.boundPortrait = viewHolder.portrait;
		}

		@Override
		public void doInBackground(DatabaseAdapter database) {
			bodyOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mBody);
			hairOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mHair);
		}

		@Override
		public void onPostExecute() {
			// Draws into the portrait made for this bind, using the member's outfit and image cache
			// keys and the options just loaded. Skips drawing if the row has since been rebound.
			if (viewHolder.portrait != boundPortrait) {
				// For example, if a row is bound to item A and then to item B before A's load
				// finishes, A's task finds B's portrait in the holder and returns here, so only
				// B's task draws.
				return;
			}
			viewHolder.portrait.loadPortraitFromOutfit(rankingItem.mMember.mOutfitBaseCacheKey, outfit, bodyOption, hairOption, rankingItem.mMember.mImageBaseCacheKey, viewHolder.portraitView);
		}
	}
}
