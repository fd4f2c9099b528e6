/*
 * Fills the right-hand item slot of a rival item row. doInBackground looks up the Item for
 * pvpItem.mItemId, and onPostExecute tags the slot with it, loads its retina store image only when
 * the item exists, and sets the quantity text in every case.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PvpItem;
import jp.talveren.rpgplus.data.databaserow.Item;

public class PvpItemLoadTask3 extends DatabaseAgent.DatabaseTask {
    public final RivalItemAdapter.RivalItemViewHolder holder;
    public final PvpItem pvpItem;
    public Item item;

    public PvpItemLoadTask3(RivalItemAdapter.RivalItemViewHolder holder, DatabaseAgent agent, PvpItem pvpItem) {
        agent.super();
        this.holder = holder;
        this.pvpItem = pvpItem;
    }

    @Override
    public void doInBackground(DatabaseAdapter dropsDb) {
        this.item = RPGPlusApplication.database.getItem(dropsDb, this.pvpItem.mItemId);
    }

    @Override
    public void onPostExecute() {
        // The tag is set even when the lookup returned null, so a reused holder does not keep the
        // previous row's item.
        this.holder.rightItemView.setTag(this.item);
        if (this.item != null) {
            RPGPlusAsyncImageView rPGPlusAsyncImageView = this.holder.rightItemImage;
            String[] strArr = new String[1];
            strArr[0] = ImagePaths.storeItemRetinaPath(this.item.mBaseCacheKey);
            rPGPlusAsyncImageView.loadImage(strArr[0]);
        }
        // The quantity is boxed as a Long to serve as the format argument of the string resource.
        this.holder.rightItemQuantity.setText(RPGPlusApplication.appContext.getString(R.string.rivals_attack_result_item_qtty, Long.valueOf(this.pvpItem.mQuantity)));
    }
}
