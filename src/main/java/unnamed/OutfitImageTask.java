package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

/**
 * Shows a player's portrait in an image view: looks up the body and hair options of the outfit
 * in the database, then composes the portrait from them. Without an outfit key the player's
 * profile image named by imageKey is shown instead.
 */
public class OutfitImageTask extends DatabaseAgent.DatabaseTask {
    public final PlayerOutfit outfit;
    public final String outfitKey;
    public final String imageKey;
    public final RPGPlusAsyncImageView imageView;
    public OutfitOption bodyOption;
    public OutfitOption hairOption;

    public OutfitImageTask(DatabaseAgent agent, PlayerOutfit outfit, String outfitKey, String imageKey,
            RPGPlusAsyncImageView imageView) {
        agent.super();
        this.outfit = outfit;
        this.outfitKey = outfitKey;
        this.imageKey = imageKey;
        this.imageView = imageView;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        bodyOption = RPGPlusApplication.database.getOutfitOption(adapter, outfit.mBody);
        hairOption = RPGPlusApplication.database.getOutfitOption(adapter, outfit.mHair);
    }

    @Override
    public void onPostExecute() {
        if (outfitKey != null) {
            new CCPortraitImage().load(null, outfit, bodyOption, hairOption, null, imageView);
        } else {
            imageView.loadImage("images/profile/" + imageKey + ".png");
        }
    }
}
