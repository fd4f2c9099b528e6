/*
 * For each PlayerOutfit in order, looks up its body and hair options on the database thread and
 * appends them as a pair to the callback list. It then completes the loader's future with that
 * list.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

public class OutfitOptionsLoadTask extends DatabaseAgent.DatabaseTask {
    public final OutfitImageLoader loader;
    public final List outfits;
    public final CallbackList callback;

    public OutfitOptionsLoadTask(OutfitImageLoader loader, DatabaseAgent agent, List outfits, CallbackList callback) {
        agent.super();
        this.loader = loader;
        this.outfits = outfits;
        this.callback = callback;
    }

    @Override // jp.talveren.databasesdk.DatabaseAgent.DatabaseTask
    public void doInBackground(DatabaseAdapter adapter) {
        // Order is kept, so pair i belongs to outfit i. An empty outfit list completes the future
        // with an empty callback.
        for (int i = 0; i < this.outfits.size(); i++) {
            PlayerOutfit outfit = (PlayerOutfit) this.outfits.get(i);
            OutfitOption body = RPGPlusApplication.database.getOutfitOption(adapter, outfit.mBody);
            OutfitOption hair = RPGPlusApplication.database.getOutfitOption(adapter, outfit.mHair);
            this.callback.add(new OutfitImageLoader.OutfitOptionPair(body, hair, null));
        }
        // The future is completed only after every pair has been added. If a lookup throws, this
        // line is never reached.
        this.loader.outfitOptionsFuture.complete(this.callback);
    }
}
