/*
 * Database task that loads one item by id into a material holder, then fills the holder's views:
 * name, image, lock icon and background. If the lookup yields null, an error dialog is shown
 * through the holder's fragment instead. The holder is the shared state: doInBackground writes
 * holder.item and onPostExecute reads it back.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Finds and populates the data for a {@link jp.talveren.rpgplus.data.databaserow.Item}.
 */
public class ItemLoadTask extends DatabaseAgent.DatabaseTask {

    public final MaterialBuildingAdapter.MaterialItemHolder holder;
    public final int itemId;
    public final Context context;

    public ItemLoadTask(MaterialBuildingAdapter.MaterialItemHolder holder, DatabaseAgent agent,
                 int itemId, Context context) {
        agent.super();
        this.holder = holder;
        this.itemId = itemId;
        this.context = context;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // The row is stored on the holder, so onPostExecute, and anything else holding the holder,
        // sees the loaded item.
        holder.item = RPGPlusApplication.database.getItem(adapter, itemId);
    }

    @Override
    public void onPostExecute() {
        Item item = holder.item;
        if (item != null) {
            // RewardEntry supplies the name, slot index and icon path used below.
            RewardEntry entry = new RewardEntry(item);
            TextView nameText = holder.nameText;
            String name = entry.getName();
            // Each view on the holder is optional; a null view is skipped instead of updated.
            if (nameText != null) {
                nameText.setText(name);
            }

            //if a drawable resource id is present it is used, otherwise use the path to load the image
            if (holder.itemImage != null) {
                int slotIndex = entry.getSlotIndex();
                // A positive slot index is treated as a drawable resource id. Zero or a negative
                // value falls back to the icon path, and a null or empty path leaves the image
                // unchanged.
                if (slotIndex > 0) {
                    holder.itemImage.setImageDrawable(context.getResources().getDrawable(slotIndex));
                } else {
                    String iconPath = entry.getIconPath();
                    if (!TextUtils.isEmpty(iconPath)) {
                        holder.itemImage.loadImage(iconPath);
                    }
                }
            }

            //Show the lock icon if the item is locked.
            if (holder.isLocked()) {
                // Locked items get a visible lock and the blue store panel; the click state is
                // left untouched.
                View lockIcon = holder.lockIcon;
                if (lockIcon != null) {
                    lockIcon.setVisibility(View.VISIBLE);
                }
                ImageView background = holder.background;
                if (background != null) {
                    background.setImageResource(ResourceIds.getDrawable(
                            "panel_store_blue"));
                }
            } else {
                // Unlocked items hide the lock with GONE, so it takes no space, and use the
                // inventory panel background.
                View lockIcon = holder.lockIcon;
                if (lockIcon != null) {
                    lockIcon.setVisibility(View.GONE);
                }
                ImageView background = holder.background;
                if (background != null) {
                    background.setImageResource(ResourceIds.getDrawable(
                            "panel_inventory_items"));
                }
                // Only this unlocked branch makes the row clickable, so a locked row keeps
                // whatever clickable state it already had.
                holder.view.setClickable(true);
            }
        } else {
            ItemLoadTask.class.getSimpleName();
            String message = "Item with id " + itemId + " returned null";

            // Both the title and the message are looked up by resource name and shown in a dialog
            // over the fragment's activity.
            new ShowDialogBuilder(holder.fragment.getActivity()).setMessage(
                    holder.fragment.getString(ResourceIds.getString("ac_material_error_item_not_found")))
                    .setTitle(holder.fragment.getString(
                            ResourceIds.getString("ac_material_error_item_not_found_title")))
                    .showDialog();
        }
    }
}
