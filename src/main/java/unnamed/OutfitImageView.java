package unnamed;

import android.text.TextUtils;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

/**
 * Loads a player's portrait preview into an image view from the outfit and profile image cache keys.
 */
public class OutfitImageView {

    /**
     * Looks up the outfit's body and hair options in the background, then composes the portrait into
     * imageView. Without an outfit key the profile image named imageKey is shown; with neither key
     * nothing is loaded.
     */
    public static void loadPreview(final RPGPlusAsyncImageView imageView, String outfitKey, final String imageKey) {
        final String outfitBaseCacheKey = TextUtils.isEmpty(outfitKey) ? null : outfitKey;
        if (imageView == null || (outfitBaseCacheKey == null && TextUtils.isEmpty(imageKey))) {
            return;
        }
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            PlayerOutfit outfit;
            OutfitOption body;
            OutfitOption hair;

            @Override
            public void doInBackground(DatabaseAdapter db) {
                if (outfitBaseCacheKey != null) {
                    outfit = new PlayerOutfit(outfitBaseCacheKey);
                    body = RPGPlusApplication.database().getOutfitOption(db, outfit.mBody);
                    hair = RPGPlusApplication.database().getOutfitOption(db, outfit.mHair);
                }
            }

            @Override
            public void onPostExecute() {
                new CCPortraitImage().loadPortrait(outfitBaseCacheKey, outfit, body, hair, imageKey, imageView);
            }
        }.execute();
    }
}
