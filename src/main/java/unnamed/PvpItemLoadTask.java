/*
 * Looks up the game Item for a PvpItem's mItemId in the database step, then fills a rival item row
 * with the view tag, the store image and the quantity text.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PvpItem;
import jp.talveren.rpgplus.data.databaserow.Item;

public class PvpItemLoadTask extends DatabaseAgent.DatabaseTask {

    public final RivalItemAdapter.RivalItemViewHolder holder;
    public final PvpItem pvpItem;

    public Item item;

    public PvpItemLoadTask(RivalItemAdapter.RivalItemViewHolder holder, DatabaseAgent agent, PvpItem pvpItem) {
        agent.super();
        this.holder = holder;
        this.pvpItem = pvpItem;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        item = RPGPlusApplication.gameDatabase.getItem(databaseAdapter, pvpItem.mItemId);
    }

    @Override
    public void onPostExecute() {
        // The tag is set even when the lookup found nothing, so a reused holder never keeps a
        // previous item. The image, however, is loaded only when an item was found.
        holder.leftItemView.setTag(item);
        if (item != null) {
            holder.leftItemImage.loadImage(ImagePaths.storeItemRetinaPath(item.mBaseCacheKey));
        }

        holder.leftItemQuantity.setText(RPGPlusApplication.context.getString(R.string.rivals_attack_result_item_qtty, pvpItem.mQuantity));
    }


}
