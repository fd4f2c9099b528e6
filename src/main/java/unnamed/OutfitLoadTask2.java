/*
 * Database task that runs on the background side. For each player outfit in order, it looks up the
 * body and hair outfit options, adds one pair per outfit to the result list, and then completes
 * the loader's portrait future with that list.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

public class OutfitLoadTask2 extends DatabaseAgent.DatabaseTask {

    public final OutfitPortraitLoader loader;
    public final List outfits;
    public final CallbackList resultCallback;

    public OutfitLoadTask2(OutfitPortraitLoader loader, DatabaseAgent databaseAgent, List outfits, CallbackList resultCallback) {
        // databaseAgent.super() ties this inner-class instance to the given agent.
        databaseAgent.super();
        this.loader = loader;
        this.outfits = outfits;
        this.resultCallback = resultCallback;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        for (int i = 0; i < this.outfits.size(); ++i) {
            PlayerOutfit playerOutfit = (PlayerOutfit) this.outfits.get(i);
            // Both lookups use the adapter handed to this task.
            OutfitOption body = RPGPlusApplication.database.getOutfitOption(adapter, playerOutfit.mBody);
            OutfitOption hair = RPGPlusApplication.database.getOutfitOption(adapter, playerOutfit.mHair);
            this.resultCallback.add(new OutfitPortraitLoader.OutfitPair(body, hair, null));
        }
        // The future completes only after every outfit has been added. An exception from a lookup
        // stops the loop before this completion is reached.
        this.loader.portraitFuture.complete(this.resultCallback);
    }
}
