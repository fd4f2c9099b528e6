/*
 * Loads the body and hair outfit rows for a neighbor on the database agent's background path, then
 * builds the neighbor's portrait into the given image view. The fields are set in doInBackground
 * and read in onPostExecute, so the order matters. The activity argument is not kept.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.mafia.MafiaVisitRewardActivity;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

/**
 * Because the task is an inner class of DatabaseAgent, the constructor binds it to the given agent
 * with a qualified super call.
 */
public class MafiaPortraitLoadTask extends DatabaseAgent.DatabaseTask {
    public final PlayerOutfit outfit;
    public final NeighborInfo neighborInfo;
    public final RPGPlusAsyncImageView portraitView;

    /**
     * These stay null until doInBackground has run.
     */
    public OutfitOption bodyOption;
    public OutfitOption hairOption;

    public MafiaPortraitLoadTask(final MafiaVisitRewardActivity mafiaVisitRewardActivity, DatabaseAgent databaseAgent,
            final PlayerOutfit outfit, final NeighborInfo neighborInfo, final RPGPlusAsyncImageView portraitView) {
        databaseAgent.super();
        this.outfit = outfit;
        this.neighborInfo = neighborInfo;
        this.portraitView = portraitView;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        bodyOption = RPGPlusApplication.database.getOutfitOption(databaseAdapter,
                outfit.mBody);
        hairOption = RPGPlusApplication.database.getOutfitOption(databaseAdapter,
                outfit.mHair);
    }

    @Override
    public void onPostExecute() {
        CCPortraitImage image = new CCPortraitImage();
        Player neighbor = neighborInfo.mNeighbor;
        // The cache keys come from the neighbor player inside neighborInfo, and the outfit comes
        // from the constructor.
        image.loadPortrait(neighbor.mOutfitBaseCacheKey, outfit,
                bodyOption, hairOption, neighbor.mImageBaseCacheKey,
                portraitView);

    }

}
