/*
 * Loads the body and hair outfit options for a player's outfit, then draws that player's portrait
 * into a list row. doInBackground runs both database lookups with the adapter it is given and
 * stores them in bodyOption and hairOption; onPostExecute reads those fields, so it relies on
 * running after the background step.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class OutfitOptionTask extends DatabaseAgent.DatabaseTask {
    public final PlayerOutfit outfit;
    public final PlayerListAdapter.ViewHolder callback;
    public final Player player;
    public OutfitOption bodyOption;
    public OutfitOption hairOption;

    public OutfitOptionTask(PlayerListAdapter adapter, DatabaseAgent agent, PlayerOutfit outfit, PlayerListAdapter.ViewHolder callback, Player player) {
        // DatabaseTask is an inner class of DatabaseAgent, so the supertype constructor is bound
        // to this agent instance.
        agent.super();
        this.outfit = outfit;
        this.callback = callback;
        this.player = player;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        this.bodyOption = RPGPlusApplication.database.getOutfitOption(adapter, this.outfit.mBody);
        this.hairOption = RPGPlusApplication.database.getOutfitOption(adapter, this.outfit.mHair);
    }

    @Override
    public void onPostExecute() {
        CCPortraitImage portraitImage = this.callback.portraitImage;
        portraitImage.loadPortrait(this.player.mOutfitBaseCacheKey, this.outfit, this.bodyOption, this.hairOption, this.player.mImageBaseCacheKey, this.callback.avatarView);
    }
}
