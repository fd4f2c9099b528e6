package jp.talveren.rpgplus.game.activities.faction;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildJoinRequests;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

import unnamed.GuildRequestViewHolder;

/**
 * Looks up the body and hair options off the UI thread, then loads the portrait into the row's
 * view.
 */
public class GuildRequestListAdapter$1 extends DatabaseAgent.DatabaseTask {

    final GuildRequestListAdapter adapter;

    final PlayerOutfit outfit;

    OutfitOption bodyOption;

    OutfitOption hairOption;

    final GuildRequestViewHolder holder;

    final GuildJoinRequests requests;

    GuildRequestListAdapter$1(GuildRequestListAdapter guildRequestListAdapter, DatabaseAgent database, PlayerOutfit outfit,
                              GuildRequestViewHolder holder, GuildJoinRequests request) {
        database.super();
        adapter = guildRequestListAdapter;
        this.outfit = outfit;
        this.holder = holder;
        requests = request;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        this.bodyOption = RPGPlusApplication.database().getOutfitOption(db, this.outfit.mBody);
        this.hairOption = RPGPlusApplication.database().getOutfitOption(db, this.outfit.mHair);
    }

    @Override
    public void onPostExecute() {
        // Runs on the UI thread. The options come from the lookup above, and the cache keys come
        // from the request.
        holder.portraitImage.loadPortraitFromOutfit(requests.mOutfitBaseCacheKey, this.outfit, this.bodyOption, this.hairOption,
                requests.mImageBaseCacheKey, holder.portrait);
    }
}
