/*
 * Database task that loads a player's portrait for a mafia request row. doInBackground resolves
 * the outfit's body and hair ids into OutfitOption rows and keeps them in fields, and
 * onPostExecute combines them with the outfit and the player's cache keys to load a
 * CCPortraitImage into the row holder's avatar view. Both options must be read before the image is
 * loaded, which the task's two-step run provides.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.mafia.MafiaRequestsActivity;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class OutfitLoadTask3 extends DatabaseAgent.DatabaseTask {

    public final MafiaRequestsActivity.RequestViewHolder callback;
    public final PlayerOutfit outfit;
    public final Player player;
    public OutfitOption bodyOption;
    public OutfitOption hairOption;

    public OutfitLoadTask3(MafiaRequestsActivity.RequestViewHolder requestViewHolder, DatabaseAgent societySimEntityShowroomBuyCritter, PlayerOutfit outfit, Player player) {
        // Qualified superclass construction, because DatabaseTask is an inner class of the agent
        // passed in.
        societySimEntityShowroomBuyCritter.super();
        this.callback = requestViewHolder;
        this.outfit = outfit;
        this.player = player;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // Body and hair are looked up separately from the outfit's own ids; either may come back
        // as whatever the database returns for an unknown id.
        bodyOption = RPGPlusApplication.database.getOutfitOption(databaseAdapter, outfit.mBody);
        hairOption = RPGPlusApplication.database.getOutfitOption(databaseAdapter, outfit.mHair);
    }

    @Override
    public void onPostExecute() {

        CCPortraitImage image = new CCPortraitImage();
        Player player = this.player;
        // The outfit base key and image base key both come from the player, so the cached portrait
        // is tied to that player's current outfit and image.
        image.load(player.mOutfitBaseCacheKey, outfit, bodyOption, hairOption, player.mImageBaseCacheKey, MafiaRequestsActivity.RequestViewHolder.getAvatarView(callback));

    }
}
