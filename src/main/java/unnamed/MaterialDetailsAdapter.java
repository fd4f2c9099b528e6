/*
 * List adapter that shows TimestampedRecord items as rows of three text fields that can't be
 * selected. Each row shows the record's index, label and timestamp. Rows are recycled through a
 * Holder kept in the view tag, so the view lookups run only when a row is first inflated. A null
 * list counts as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MaterialDetailsAdapter
extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * May be null; getCount then reports zero, so no rows are drawn.
     */
    public List<TimestampedRecord> items;

    public MaterialDetailsAdapter(Context context, List<TimestampedRecord> list) {
        this.items = list;
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
    	List<TimestampedRecord> list = this.items;
    	return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int n) {
    	List<TimestampedRecord> list = this.items;
        // The position is not range-checked; a position outside the list throws from List.get.
        return list == null ? null : list.get(n);    	
    }

    @Override
    public long getItemId(int n) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return n;
    }
    
    /**
     * Indicate that no items are selectable.
     */
    @Override
    public boolean isEnabled(int position) {
       return false;
    }
    
    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means no row is available for reuse, so a new row is inflated with
        // attachToRoot false and its holder is cached in the tag. Otherwise the cached holder is
        // reused.
        if (view == null) {
            holder = new Holder();
            view = this.inflater.inflate(ResourceIds.getLayout("ac_building_details_item"), viewGroup, false);
            holder.levelText      = (TextView)view.findViewById(ResourceIds.getId("detail_item_level"));
            holder.valueText      = (TextView)view.findViewById(ResourceIds.getId("detail_item_value"));
            holder.metascoreText  = (TextView)view.findViewById(ResourceIds.getId("detail_item_metascore"));
            view.setTag((Object)holder);
        } else {
            holder = (Holder)view.getTag();
        }
        TimestampedRecord timestampedRecord = this.items.get(n);
        // index and timestamp are turned into text with String.valueOf, so an index of 5 shows
        // "5".
        holder.levelText.setText((CharSequence)String.valueOf(timestampedRecord.index));
        holder.valueText.setText((CharSequence)timestampedRecord.label);
        holder.metascoreText.setText((CharSequence)String.valueOf(timestampedRecord.timestamp));
        return view;
    }

    private static class Holder {
        public TextView levelText;
        public TextView valueText;
        public TextView metascoreText;

        public Holder() {
        }
    }

}
