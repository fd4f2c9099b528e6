/*
 * Database task that loads a guild member's portrait data for a world-domination list row.
 * doInBackground builds the member's outfit from its cache key and looks up the body and hair
 * options. onPostExecute then passes those results to the row's portrait view and sets the
 * username. The fields written in the background step are read only after it finishes.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

/**
 * An async task for loading the display data for world domination attack/defense crew members.
 */
public class OutfitPortraitLoader2 extends DatabaseAgent.DatabaseTask {
    public final GuildMember                 member;
    public final WorldDominationAdapter.ViewHolder callback;
    /**
     * Set in doInBackground; null until that step has run.
     */
    public PlayerOutfit                     outfit;
    public OutfitOption                     body;
    public OutfitOption                     hair;

    public OutfitPortraitLoader2(WorldDominationAdapter caller, DatabaseAgent dataLoadAgent, GuildMember member,
                                WorldDominationAdapter.ViewHolder itemView) {
        // Qualified superclass call needed because DatabaseTask is an inner class of
        // DatabaseAgent; it binds the task to this agent.
        dataLoadAgent.super();
        this.member = member;
        this.callback = itemView;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        outfit = new PlayerOutfit(member.mOutfitBaseCacheKey);
        // Body and hair rows are looked up by the ids parsed into the outfit, using the adapter
        // handed to the background step.
        body = RPGPlusApplication.database.getOutfitOption(databaseAdapter, outfit.mBody);
        hair = RPGPlusApplication.database.getOutfitOption(databaseAdapter, outfit.mHair);
    }

    @Override
    public void onPostExecute() {
        callback.portraitImage.loadPortrait(member.mOutfitBaseCacheKey, outfit,
                body, hair, member.mImageBaseCacheKey, callback.portrait);
        callback.nameText.setText(member.mUsername);
    }
}
