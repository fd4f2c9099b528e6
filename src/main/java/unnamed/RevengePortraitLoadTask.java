/*
 * Loads two portraits: the current player's and a rival's. In the background it reads the player's
 * image and outfit cache keys, turns both outfit keys into PlayerOutfit objects and fetches the
 * body and hair options for each. onPostExecute then passes each set to its own CCPortraitImage,
 * which loads it into the matching image view.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.result.HateAndRevengeResultActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class RevengePortraitLoadTask extends DatabaseAgent.DatabaseTask {
    public final RPGPlusAsyncImageView myImageView;
    /**
     * The player-side fields are empty until doInBackground fills them. Only the rival keys and
     * the two views come from the constructor.
     */
    public String myImageKey;
    public OutfitOption myBodyOption;
    public String myOutfitKey;
    public PlayerOutfit myOutfit;
    public OutfitOption myHairOption;
    public final String rivalImageKey;
    public final RPGPlusAsyncImageView rivalImageView;
    public OutfitOption rivalBodyOption;
    public final String rivalOutfitKey;
    public PlayerOutfit rivalOutfit;
    public OutfitOption rivalHairOption;

    public RevengePortraitLoadTask(HateAndRevengeResultActivity realActivity, DatabaseAgent agent, String castedOracle, RPGPlusAsyncImageView myImageView, String castedImageKey, RPGPlusAsyncImageView rivalImageView) {
        agent.super();
        // castedOracle is the rival's outfit cache key; it is parsed in doInBackground.
        this.rivalOutfitKey = castedOracle;
        this.myImageView = myImageView;
        this.rivalImageKey = castedImageKey;
        this.rivalImageView = rivalImageView;
    }

    @Override // jp.talveren.databasesdk.DatabaseAgent.DatabaseTask
    public void doInBackground(DatabaseAdapter adapter) {
        Player me = GameDataManager.INSTANCE.playerState.player;
        // The player's keys are read when the task runs, not when it is built, so they reflect the
        // player state at that moment.
        this.myImageKey = me.mImageBaseCacheKey;
        this.myOutfitKey = me.mOutfitBaseCacheKey;
        this.myOutfit = new PlayerOutfit(this.myOutfitKey);
        this.rivalOutfit = new PlayerOutfit(this.rivalOutfitKey);
        // All four option lookups share the one adapter passed to this background step.
        this.myBodyOption = RPGPlusApplication.database.getOutfitOption(adapter, this.myOutfit.mBody);
        this.myHairOption = RPGPlusApplication.database.getOutfitOption(adapter, this.myOutfit.mHair);
        this.rivalBodyOption = RPGPlusApplication.database.getOutfitOption(adapter, this.rivalOutfit.mBody);
        this.rivalHairOption = RPGPlusApplication.database.getOutfitOption(adapter, this.rivalOutfit.mHair);
    }

    @Override // jp.talveren.databasesdk.DatabaseAgent.DatabaseTask
    public void onPostExecute() {
        // This step depends on the fields that doInBackground sets, so it must run after that
        // step.
        CCPortraitImage myImage = new CCPortraitImage();
        CCPortraitImage rivalImage = new CCPortraitImage();
        myImage.loadPortrait(this.myOutfitKey, this.myOutfit, this.myBodyOption, this.myHairOption, this.myImageKey, this.myImageView);
        rivalImage.loadPortrait(this.rivalOutfitKey, this.rivalOutfit, this.rivalBodyOption, this.rivalHairOption, this.rivalImageKey, this.rivalImageView);
    }
}
