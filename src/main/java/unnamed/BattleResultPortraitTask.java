/*
 * Loads the body and hair outfit rows for one side of a battle result on the database agent's
 * background path, then builds that side's portrait. The fields are written in doInBackground and
 * read in onPostExecute, so the two calls must run in that order.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.rivals.BattleResultActivity;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

/**
 * The task is an inner class of DatabaseAgent, so the constructor binds it to the given agent with
 * a qualified super call.
 */
public class BattleResultPortraitTask extends DatabaseAgent.DatabaseTask {
    public final BattleResultActivity.SideViewHolder viewHolder;
    public final PlayerOutfit outfit;
    public final BattleResultActivity.SideStats resultInfo;

    /**
     * These stay null until doInBackground has run.
     */
    public OutfitOption bodyOption;
    public OutfitOption hairOption;

    public BattleResultPortraitTask(BattleResultActivity.SideViewHolder viewHolder, DatabaseAgent databaseAgent,
            PlayerOutfit outfit, BattleResultActivity.SideStats resultInfo) {
        databaseAgent.super();
        this.viewHolder = viewHolder;
        this.outfit = outfit;
        this.resultInfo = resultInfo;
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
        Player player = resultInfo.player;
        // The outfit base key and image base key come from the side's player, and the outfit
        // itself comes from the constructor argument.
        image.loadPortrait(player.mOutfitBaseCacheKey, outfit,
                bodyOption, hairOption, player.mImageBaseCacheKey,
                viewHolder.playerIcon);

    }
}
