/*
 * Builds one rival's portrait for a list row in two steps. doInBackground reads the body and hair
 * outfit options from the database, and onPostExecute draws the portrait into the row's portrait
 * view. The task records the holder's portrait image at creation and draws only if the holder
 * still has that same object, so a row rebound to another rival ignores older results.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.model.RGRival;

import unnamed.RivalViewHolder;

public class RivalsPortraitTask extends DatabaseTask {
    final RivalsListAdapter owner;
    final PlayerOutfit outfit;
    final RivalViewHolder holder;
    final RGRival rival;
    /** The holder's portrait image of this bind; a later bind replaces it. */
    final CCPortraitImage portraitImage;
    
    private OutfitOption bodyOption;
    private OutfitOption hairOption;

    RivalsPortraitTask(final RivalsListAdapter adapter, final DatabaseAgent databaseAgent,
            final PlayerOutfit outfit, final RivalViewHolder holder, final RGRival rival) {

        // The superclass is constructed through the agent because DatabaseTask is an inner class
        // of DatabaseAgent and needs an enclosing agent instance.
        databaseAgent.super();
        this.owner = adapter;
        this.outfit = outfit;
        this.holder = holder;
        this.rival = rival;
        this.portraitImage = holder.portraitImage;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // The two option fields are written here and read in onPostExecute.
        bodyOption = RPGPlusApplication.database().getOutfitOption(adapter, outfit.mBody);
        hairOption = RPGPlusApplication.database().getOutfitOption(adapter, outfit.mHair);
    }

    @Override
    public void onPostExecute() {
        // A row recycled for another rival since then is left to its own task.
        if (holder.portraitImage != portraitImage) {
            return;
        }
        holder.portraitImage.loadPortraitFromOutfit(rival.mOutfitBaseCacheKey, outfit, bodyOption, hairOption,
                rival.mImageURL, holder.portraitView);
    }
}
