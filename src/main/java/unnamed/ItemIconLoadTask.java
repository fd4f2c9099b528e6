/*
 * Fetches one Item by id on the database worker and stores it in the production row's holder, then
 * on the UI thread loads the item's retina store image into the holder's image view. When no item
 * was found it shows an error dialog instead. holder.item carries the result between the two
 * phases.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemIconLoadTask extends DatabaseAgent.DatabaseTask {
    public final MaterialProductionAdapter.ProductionItemHolder holder;
    public final int itemId;
    public final Context context;

    public ItemIconLoadTask(MaterialProductionAdapter.ProductionItemHolder holder, DatabaseAgent agent, int itemId, Context context) {
        agent.super();
        this.holder = holder;
        this.itemId = itemId;
        this.context = context;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Overwrites holder.item. A null result here selects the error branch in onPostExecute.
        holder.item = RPGPlusApplication.database.getItem(adapter, itemId);
    }

    @Override
    public void onPostExecute() {
        Item item = holder.item;
        if (item != null) {
            if (item != null) {
                Long deployPoints = GameDataManager.INSTANCE.kinghillDeployPoints.get(item.mId);
                if (deployPoints != null) {
                    deployPoints.longValue();
                }
            }

            if (holder.image != null) {
                // No placeholder drawable is set
                int placeHolderImage = -1;
                String itemImage = null;
                if (placeHolderImage > 0) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(placeHolderImage));
                } else {
                    // An empty or null mBaseCacheKey leaves itemImage null, so no image load is
                    // started.
                    if (!TextUtils.isEmpty(item.mBaseCacheKey)) {
                        itemImage = ImagePaths.storeItemRetinaPath(item.mBaseCacheKey);
                    }

                    if (!TextUtils.isEmpty(itemImage)) {
                        holder.image.loadImage(itemImage);
                    }
                }
            }
        } else {
            ItemIconLoadTask.class.getSimpleName();
            String logMessage = "Item with id " + itemId + " returned null";
            // holder.owner supplies both the error strings and the activity that hosts the dialog.
            String errorMessage = holder.owner.getString(ResourceIds.getString("ac_material_error_item_not_found"));
            String title = holder.owner.getString(ResourceIds.getString("ac_material_error_item_not_found_title"));
            new ShowDialogBuilder(holder.owner.getActivity()).setMessage(errorMessage).setTitle(title).showDialog();
        }
    }
}
