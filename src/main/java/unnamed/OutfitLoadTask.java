/*
 * Database task that draws a wall poster's portrait. When the wall's userType is 0, it looks up
 * the outfit's body and hair options in the background. On completion it builds a CCPortraitImage
 * from the outfit, those options and the wall's cache keys into the view holder's avatar view. For
 * any other userType it does nothing.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentActivity;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class OutfitLoadTask extends DatabaseAgent.DatabaseTask {
    public final ProfileCommentActivity.WallPostViewHolder callback;
    public final PlayerWall wall;
    public final PlayerOutfit outfit;
    /**
     * Set by doInBackground and read by onPostExecute; both stay null when userType is not 0.
     */
    public OutfitOption bodyOption;
    public OutfitOption hairOption;

    public OutfitLoadTask(ProfileCommentActivity.WallPostViewHolder callback, DatabaseAgent dba, PlayerWall wall, PlayerOutfit outfit) {
        // DatabaseTask is an inner class of DatabaseAgent, so the qualified super call binds this
        // task to the given agent.
        dba.super();
        this.callback = callback;
        this.wall = wall;
        this.outfit = outfit;
    }

    @Override
    public void doInBackground(DatabaseAdapter dba) {
        if (wall.userType == 0) {
            bodyOption = RPGPlusApplication.database.getOutfitOption(dba, outfit.mBody);
            hairOption = RPGPlusApplication.database.getOutfitOption(dba, outfit.mHair);
        }
    }

    @Override
    public void onPostExecute() {
        if (wall.userType == 0) {
            CCPortraitImage portrait = new CCPortraitImage();
            portrait.loadPortrait(wall.mPosterOutfitBaseCacheKey,
                    outfit, bodyOption, hairOption, wall.mPosterImageBaseCacheKey,
                    callback.posterAvatarView);
        }
    }
}
