/*
 * Looks up the database Item for a PvpItem and shows it in a rival item row. doInBackground stores
 * the lookup result in the item field. onPostExecute then applies it to the row's middle item
 * view, image and quantity text.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PvpItem;
import jp.talveren.rpgplus.data.databaserow.Item;

public class PvpItemLoadTask2 extends DatabaseAgent.DatabaseTask {

    public final RivalItemAdapter.RivalItemViewHolder holder;
    public final PvpItem pvpItem;

    public Item item;

    public PvpItemLoadTask2(RivalItemAdapter.RivalItemViewHolder holder, DatabaseAgent da, PvpItem pvpItem) {
        // DatabaseTask is an inner class, so the qualified super call binds this task to the given
        // DatabaseAgent.
        da.super();

        this.holder = holder;
        this.pvpItem = pvpItem;
    }

    @Override
    public void doInBackground(final DatabaseAdapter database) {
        item = RPGPlusApplication.gameDatabase.getItem(database, pvpItem.mItemId);
    }

    @Override
    public void onPostExecute() {
        // The tag is set even to null, which clears an earlier item from a reused row. The image
        // loads only for a found item, while the quantity text is always written.
        holder.middleItemView.setTag( item );
        if( item != null )
            holder.middleItemImage.loadImage(ImagePaths.storeItemRetinaPath(item.mBaseCacheKey));
        holder.middleItemQuantity.setText( RPGPlusApplication.appContext.getString( R.string.rivals_attack_result_item_qtty,
                Long.valueOf(pvpItem.mQuantity) ));
    }
}
