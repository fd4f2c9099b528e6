/*
 * Database task that draws a wall poster's portrait. doInBackground looks up the body and hair
 * outfit options of the poster's outfit. onPostExecute passes them, with the wall's cache keys, to
 * a CCPortraitImage that loads into the dialog's avatar view.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

/**
 * Loads player portrait images from the database in order to display them. 
 */
public class PortraitLoadTask extends DatabaseAgent.DatabaseTask {
    public final WallCommentDialog dialog;
    public final PlayerOutfit outfit;
    public final PlayerWall wall;

    // load from db
    public OutfitOption bodyOption;
    /**
     * Both options stay null until doInBackground has run, so onPostExecute relies on running
     * after it.
     */
    public OutfitOption hairOption;

    public PortraitLoadTask(WallCommentDialog dialog, DatabaseAgent databaseAgent, PlayerOutfit outfit, PlayerWall wall) {
        databaseAgent.super();
        this.dialog = dialog;
        this.outfit = outfit;
        this.wall = wall;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        bodyOption = RPGPlusApplication.database.getOutfitOption(databaseAdapter, outfit.mBody);
        hairOption = RPGPlusApplication.database.getOutfitOption(databaseAdapter, outfit.mHair);
    }

    @Override
    public void onPostExecute() {
        // Only a wall entry whose userType is 0 gets a portrait; for any other value the avatar
        // view is left as it was.
        if (wall.userType == 0) {
            CCPortraitImage portraitImage = new CCPortraitImage();
            portraitImage.load(wall.mPosterOutfitBaseCacheKey, outfit, bodyOption, hairOption, wall.mPosterImageBaseCacheKey, WallCommentDialog.getPosterAvatarView(dialog));
        }
    }

}
