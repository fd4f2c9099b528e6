/*
 * Backs a list of guild bonus trees laid out as rows of up to five slots, where each list entry is
 * one row's list of GuildBonusTree. getView inflates or reuses a row through a view holder, shows
 * one slot per tree and hides any unused slots. For each shown tree, it loads the Item in a
 * background database task to set the icon URL and tag the slot button. It also labels the slot
 * with the owned count over the max level, and picks a disabled background when the tree needs
 * more prerequisites than the guild has. The inventory map and prerequisite count come from the
 * GuildActivity two parents up. setInventoryMap can replace the map later, but the count stays
 * fixed.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

import unnamed.BonusViewHolder;

public class GuildBonusAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, so clear and remove change that list directly.
     */
    private final ArrayList<ArrayList<GuildBonusTree>> rows;
    private final LayoutInflater inflater;
    private final Resources resources;
    private Map<Integer, GuildInventory> inventoryMap;
    /**
     * Read once at construction and never refreshed.
     */
    private final int prereqCount;

    /**
     * @param context : The current context.
     * @param aRows   : The list of rows to use as the backing list. A row in
     *                this list is an ArrayList of GuildBonusTree objects that will be
     *                inserted in a row.
     */
    public GuildBonusAdapter(GuildBonusesActivity context, ArrayList<ArrayList<GuildBonusTree>> aRows) {
        rows = aRows;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        resources = context.getResources();
        // The bonuses activity sits two levels below the GuildActivity that owns the inventory and
        // prerequisite data.
        GuildActivity mContext = (GuildActivity) context.getParent().getParent();
        inventoryMap = mContext.mInventoryMap;
        prereqCount = mContext.mPrereqCount;
    }

    @Override
    public int getCount() {
        // A null backing list is shown as an empty list. The other accessors do not guard against
        // null.
        return (rows == null) ? 0 : rows.size();
    }

    @Override
    public ArrayList<GuildBonusTree> getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        rows.clear();
    }

    public void remove(int position) {
        rows.remove(position);
    }

    public void remove(ArrayList<GuildBonusTree> bonus) {
        rows.remove(bonus);
    }

    public void setInventoryMap(Map<Integer, GuildInventory> map) {
        inventoryMap = map;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The data in the holder
        final BonusViewHolder holder;

        // Check for a recycled view
        if (convertView == null) {
            // Look for the children in the layout
            holder = new BonusViewHolder(this, null);
            // The layout provides five slots, suffixed 1 to 5, which are stored in holder indexes
            // 0 to 4. The finds run only on inflation, and the tag keeps them for reuse.
            convertView = inflater.inflate(R.layout.saved_file_list_item_thin, parent, false);
            holder.layouts[0] = (RelativeLayout) convertView.findViewById(R.id.detailsFieldLayout1);
            holder.buttons[0] = (ImageButton) convertView.findViewById(R.id.detailsFieldBox1);
            holder.icons[0] = (AsyncImageView) convertView.findViewById(R.id.detailsFieldImage1);
            holder.labels[0] = (CustomTextView) convertView.findViewById(R.id.detailsFieldLabel1);
            holder.layouts[1] = (RelativeLayout) convertView.findViewById(R.id.detailsFieldLayout2);
            holder.buttons[1] = (ImageButton) convertView.findViewById(R.id.detailsFieldBox2);
            holder.icons[1] = (AsyncImageView) convertView.findViewById(R.id.detailsFieldImage2);
            holder.labels[1] = (CustomTextView) convertView.findViewById(R.id.detailsFieldLabel2);
            holder.layouts[2] = (RelativeLayout) convertView.findViewById(R.id.detailsFieldLayout3);
            holder.buttons[2] = (ImageButton) convertView.findViewById(R.id.detailsFieldBox3);
            holder.icons[2] = (AsyncImageView) convertView.findViewById(R.id.detailsFieldImage3);
            holder.labels[2] = (CustomTextView) convertView.findViewById(R.id.detailsFieldLabel3);
            holder.layouts[3] = (RelativeLayout) convertView.findViewById(R.id.detailsFieldLayout4);
            holder.buttons[3] = (ImageButton) convertView.findViewById(R.id.detailsFieldBox4);
            holder.icons[3] = (AsyncImageView) convertView.findViewById(R.id.detailsFieldImage4);
            holder.labels[3] = (CustomTextView) convertView.findViewById(R.id.detailsFieldLabel4);
            holder.layouts[4] = (RelativeLayout) convertView.findViewById(R.id.detailsFieldLayout5);
            holder.buttons[4] = (ImageButton) convertView.findViewById(R.id.detailsFieldBox5);
            holder.icons[4] = (AsyncImageView) convertView.findViewById(R.id.detailsFieldImage5);
            holder.labels[4] = (CustomTextView) convertView.findViewById(R.id.detailsFieldLabel5);
            convertView.setTag(holder);
        } else {
            // Retrieve the data in the holder
            holder = (BonusViewHolder) convertView.getTag();
        }

        final List<GuildBonusTree> row = rows.get(position);

        // Fill the row
        for (int i = 0; i < 5; i++) {
            if (i < row.size()) {
                holder.layouts[i].setVisibility(View.VISIBLE);
                final GuildBonusTree tree = row.get(i);

                final AsyncImageView view = holder.icons[i];
                final ImageButton button = holder.buttons[i];

                // The item lookup runs off the main thread. The icon URL and the button tag, which
                // carries the Item for later clicks, are set only after it completes.
                Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {
                    private Item item;

                    @Override
                    public void doInBackground(final DatabaseAdapter adapter) {
                        item = RPGPlusApplication.database().getItem(adapter, tree.mItemId);
                    }

                    @Override
                    public void onPostExecute() {
                        view.setUrl(AssetUtils.getStoreItemImage2xPath(item.mBaseCacheKey));
                        button.setTag(item);
                    }
                }.execute();

                int count = 0;
                // If there is no map or no entry for the item, the count stays 0. Example:
                // quantity 2 with a max level of 5 gives the label "2/5".
                if (inventoryMap != null && inventoryMap.containsKey(row.get(i).mItemId)) {
                    count = inventoryMap.get(row.get(i).mItemId).mQuantity;
                }

                // Example: a tree needing 3 prerequisites when the guild has 2 gets the disabled
                // selector. At 2 or fewer it gets the normal one.
                if (row.get(i).mPrereqCount > prereqCount) {
                    holder.buttons[i].setBackgroundDrawable(resources.getDrawable(R.drawable.ftue_item_selector_disable));
                } else {
                    holder.buttons[i].setBackgroundDrawable(resources.getDrawable(R.drawable.ftue_item_selector));
                }
                holder.labels[i].setText(count + "/" + row.get(i).mMaxLevel);
            } else {
                // The row does not have data at that index, so hide the
                // buttons
                holder.layouts[i].setVisibility(View.GONE);
            }
            // This runs for every slot, hidden ones included, so each icon is un-paused whenever
            // the row is bound.
            holder.icons[i].setPaused(false);
        }
        return convertView;
    }

}
