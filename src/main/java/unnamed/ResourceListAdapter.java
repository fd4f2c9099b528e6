/*
 * List adapter that shows (item, quantity) pairs and marks each row with a check or a cross,
 * depending on whether the alliance city's current resources cover the production's requirement
 * for that row. Each row is inflated once, and its child views are cached in a ViewHolder stored
 * as the row's tag. The row is then rebound on every getView call. Positions 0 to 4 are compared
 * with resources 1 to 5 of the production and of GameDataManager's alliance city info. Rows are
 * never enabled, so the list is display-only.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcMaterial;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ResourceListAdapter extends BaseAdapter
{
    /**
     * Held weakly so that the adapter does not keep the context reachable. It is only dereferenced
     * when a new row has to be inflated.
     */
    public final WeakReference<Context>      context;
    public List<Pair<Item, Long>> items;
    public AcProduceAcMaterial    production;
    
    public ResourceListAdapter(List<Pair<Item, Long>> itemList,
            AcProduceAcMaterial acProduceMaterial,
            WeakReference<Context> context)
    {
        items = itemList;
        production = acProduceMaterial;
        this.context = context;
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the item id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup container)
    {
        ViewHolder holder;
        View retval = convertView;
        
        // A null convertView means no recycled row is available. The layout is then looked up by
        // name through ResourceIds and inflated with attachToRoot false, so the list adds the row
        // itself.
        if (retval == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.get()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            retval = inflater.inflate(ResourceIds.getLayout("ac_material_production_resource_item"), container,
                    false);
            
            holder = new ViewHolder();
            holder.icon = (RPGPlusAsyncImageView) retval
                    .findViewById(ResourceIds.getId("item_icon"));
            holder.amount = (TextView) retval
                    .findViewById(ResourceIds.getId("item_amount"));
            holder.checkMark = (RPGPlusAsyncImageView) retval.findViewById(ResourceIds.getId("check_mark"));
            holder.crossMark = (RPGPlusAsyncImageView) retval.findViewById(ResourceIds.getId("cross_mark"));
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            retval.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) retval.getTag();
        }
        
        // A recycled view without a ViewHolder tag is returned unchanged, without being rebound.
        if (holder != null)
        {
            Pair<Item, Long> item = items.get(position);
            GuildResourceRegistry.setItemImage(holder.icon, item.first);
            holder.amount.setText(item.second.toString());
            // The Long is unboxed for the comparison. A zero quantity hides the icon and the
            // amount, but the check or cross below is still set.
            if (item.second == 0)
            {
                holder.icon.setVisibility(View.GONE);
                holder.amount.setVisibility(View.GONE);
            }
            else
            {
                holder.icon.setVisibility(View.VISIBLE);
                holder.amount.setVisibility(View.VISIBLE);
            }
            AllianceCityInfo cityInfo = GameDataManager.INSTANCE.allianceCityInfo;
            // Only positions 0 to 4 have a requirement check. Each compares the production's
            // required quantity for that slot with the city's stock. For example, at position 1 a
            // requirement of 50 against 30 in stock takes the cross branch. Positions 5 and above
            // always get the check mark.
            if ((position == 0 && production.required_ac_resource1_quantity > cityInfo.acResources.ac_resource1)
                    || (position == 1 && production.required_ac_resource2_quantity > cityInfo.acResources.ac_resource2)
                    || (position == 2 && production.required_ac_resource3_quantity > cityInfo.acResources.ac_resource3)
                    || (position == 3 && production.required_ac_resource4_quantity > cityInfo.acResources.ac_resource4)
                    || (position == 4 && production.required_ac_resource5_quantity > cityInfo.acResources.ac_resource5))
            {
                // 0xffff0000 is opaque red in ARGB.
                holder.amount.setTextColor(0xffff0000);
                holder.checkMark.setVisibility(View.GONE);
                holder.crossMark.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.crossMark.setVisibility(View.GONE);
                holder.checkMark.setVisibility(View.VISIBLE);
            }
        }
        return retval;
    }
    
    @Override
    public boolean isEnabled(int position)
    {
        // Every row reports itself as disabled, so rows do not respond to clicks or selection.
        return false;
    }
    
    /**
     * Caches the four child views of one row so that rebinding needs no view lookups.
     */
    private class ViewHolder
    {
        public RPGPlusAsyncImageView icon;
        public TextView amount;
        public RPGPlusAsyncImageView checkMark;
        public RPGPlusAsyncImageView crossMark;
    }
}
