/*
 * Draws a guild-wall poster's portrait. The background step loads the body and hair outfit
 * options, then onPostExecute loads the portrait into the chat dialog's poster avatar view using
 * those options and the wall's cache keys.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildWall;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class PosterPortraitTask extends DatabaseAgent.DatabaseTask {
    public final FactionChatDialog factionChatDialog;
    public final PlayerOutfit outfit;
    public final GuildWall wall;
    /**
     * Set in doInBackground and read in onPostExecute, which the agent runs afterwards.
     */
    public OutfitOption bodyOption;
    public OutfitOption hairOption;

    public PosterPortraitTask(FactionChatDialog factionChatDialog, DatabaseAgent agent, PlayerOutfit outfit, GuildWall wall) {
        agent.super();
        this.factionChatDialog = factionChatDialog;
        this.outfit = outfit;
        this.wall = wall;
    }


    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        bodyOption = RPGPlusApplication.database.getOutfitOption(adapter, outfit.mBody);
        hairOption = RPGPlusApplication.database.getOutfitOption(adapter, outfit.mHair);
    }

    @Override
    public void onPostExecute() {
        // A new portrait image is built on each run, and its output goes to the view returned by
        // getPosterAvatarView.
        CCPortraitImage pimg = new CCPortraitImage();
        pimg.loadPortrait(wall.mPosterOutfitBaseCacheKey, outfit, bodyOption, hairOption, wall.mPosterImageBaseCacheKey, FactionChatDialog.getPosterAvatarView(factionChatDialog));
    }
}
