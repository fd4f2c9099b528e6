package jp.talveren.rpgplus.game.activities.faction;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent$DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

import unnamed.GuildPointRankViewHolder;

/**
 * Loads the body and hair outfit options of a ranked member, then draws the member's portrait.
 */
public class GuildPointRankAdapter$1 extends DatabaseAgent$DatabaseTask {
	/**
	 * Set in doInBackground and read in onPostExecute.
	 */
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

	GuildPointRankAdapter$1(GuildPointRankAdapter adapter, DatabaseAgent agent, PlayerOutfit outfit,
			GuildPointRankViewHolder viewHolder, GuildRankingActivity$GuildRankingItem rankingItem) {
		super(agent);
		this.adapter = adapter;
		this.outfit = outfit;
		this.viewHolder = viewHolder;
		this.rankingItem = rankingItem;
		this.boundPortrait = viewHolder.portrait;
	}

	@Override
	public void doInBackground(DatabaseAdapter database) {
		// Body and hair ids come from the outfit parsed from the member's cache key.
		bodyOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mBody);
		hairOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mHair);
	}

	@Override
	public void onPostExecute() {
		// Draws into the portrait made for this bind, using the member's outfit and image cache
		// keys and the options just loaded. Skips drawing if the row has since been rebound.
		if (viewHolder.portrait != boundPortrait) {
			return;
		}
		viewHolder.portrait.loadPortraitFromOutfit(rankingItem.mMember.mOutfitBaseCacheKey, outfit, bodyOption, hairOption, rankingItem.mMember.mImageBaseCacheKey, viewHolder.portraitView);
	}
}
