/*
 * Adapter base over a list that can be reordered: swap exchanges two items in place and refreshes
 * the view, while ids gives each item a stable id through getItemId. Subclasses supply getView.
 */
package jp.talveren.uilib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class DynamicListViewAdapter<T> extends BaseAdapter {
    public HashMap<T, Integer> ids;
    public List<T> items;
    
    /**
     * Swaps the items at the two positions and notifies the adapter
     * by calling notifyDataSetChanged()
     */
    public void swap(int startPosition, int endPosition) {
        // A position at or past the end makes swap do nothing, and no refresh happens.
        if (startPosition < this.items.size() && endPosition < this.items.size()) {
            T start = this.items.get(startPosition);
            this.items.set(startPosition, this.items.get(endPosition));
            this.items.set(endPosition, start);
            this.notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }
    
    public void onItemRemoved(int index) {
        
    }
    

    @Override
    public long getItemId(int position) {
        // The range is checked against ids, so every item must have an entry there; the Integer
        // found is unboxed to long.
        if (position < 0 || position>= ids.size()) {
            return -1;
        }
        T item = getItem(position);
        return ids.get(item);
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
