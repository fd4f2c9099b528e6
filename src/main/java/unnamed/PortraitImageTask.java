/*
 * Database task that builds a VIP player's portrait. In the background it looks up the body and
 * hair outfit options for the player's outfit; afterwards it loads a new CCPortraitImage from
 * those options and the VIP's cache keys into the callback holder's icon view. The two option
 * fields carry the results from doInBackground to onPostExecute.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.RGVip;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class PortraitImageTask extends DatabaseAgent.DatabaseTask {
    public final PlayerOutfit outfit;
    public final RGVip vip;
    public final MafiaVipInviteAdapter.ViewHolder callback;
    public OutfitOption bodyOption;

    public OutfitOption hairOption;

    public PortraitImageTask(DatabaseAgent d, PlayerOutfit outfit, RGVip vip, MafiaVipInviteAdapter.ViewHolder callback) {
        // Qualified superclass call: the task, an inner class of DatabaseAgent, is bound to the
        // given agent instance.
        d.super();
        this.outfit = outfit;
        this.vip = vip;
        this.callback = callback;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        bodyOption = RPGPlusApplication.database.getOutfitOption(adapter, outfit.mBody);
        hairOption = RPGPlusApplication.database.getOutfitOption(adapter, outfit.mHair);
    }

    @Override
    public void onPostExecute() {
        CCPortraitImage portraitImage = new CCPortraitImage();
        // Runs after doInBackground, so bodyOption and hairOption hold whatever the two lookups
        // returned.
        portraitImage.load(vip.mPlayerOutfitBaseCacheKey, outfit, bodyOption, hairOption, vip.mPlayerImageBaseCacheKey, callback.iconView);

    }
}
