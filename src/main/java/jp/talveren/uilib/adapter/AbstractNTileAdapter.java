/*
 * Adapter that packs a flat item list into rows of `columns` tiles, each list row being one
 * inflated LinearLayout that holds `columns` child views. getCount reports rows, and getView maps
 * a row position to item indices and calls the subclass's bindViewData for each filled tile. The
 * frozen flag, set through the SpeedListener callbacks, is passed to every bind, and
 * onSomeIndexRemoved uses it to cancel asset tasks for a row's items.
 */
package jp.talveren.uilib.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.IndexChangeListener;
import jp.talveren.uilib.common.SpeedListener;

import net.gree.uilib.R;

import unnamed.AssetTaskFactory;
import unnamed.CommonUtils;

public abstract class AbstractNTileAdapter<T> extends BaseAdapter implements SpeedListener, IndexChangeListener
{
    public static final String TAG = AbstractNTileAdapter.class.getSimpleName();
    public int columns;
    public List<T> items;
    public int itemLayoutId;
    public Orientation orientation;
    public LayoutInflater inflater;
    // true while the list is scrolling fast
    public volatile boolean frozen = false;

    protected enum Orientation {
        HORIZONTAL, VERTICAL
    }
    
    public List<T> getItems() {
        return items;
    }
    
    public int getColumns() {
        return columns;
    }

    @Override
    public int getCount()
    {
        int rows = 0;
        if (getItems() != null)
        {
            int itemSize = items.size();
            // Rounds up so a partial last row still counts; 7 items in 3 columns give 7 / 3 + 1 =
            // 3 rows. columns must be greater than zero, since the modulo divides by it.
            rows = itemSize % columns == 0 ? itemSize / columns : itemSize / columns + 1;
        }
        return rows;
    }

    @Override
    public T getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        CommonUtils.concatIntNoop("getItemId:", position);
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommonUtils.concatIntNoop("getView:", position);
        LinearLayout row;
        if (convertView == null)
        {
            // create new view, which is a linear layout
            CommonUtils.concatIntNoop("convertView ==null, new view, ", position);
            // A new row gets exactly `columns` tiles; reused rows are taken to have the same
            // count, so columns must not change while rows are being recycled.
            row = (LinearLayout) inflater.inflate(R.layout.listview_item_container, parent, false);
            if (orientation == Orientation.VERTICAL) {
                row.setOrientation(LinearLayout.VERTICAL);
            }
            for (int i = 0; i < columns; i++)
            {
                row.addView(inflater.inflate(itemLayoutId, row, false));
            }
        }
        else
        {
            // reuse view
            CommonUtils.concatIntNoop("reuse view", position);
            row = (LinearLayout) convertView;
        }
        int realCount = items.size();
        // Make list having only the items belong to current line. 
        List<T> subItemList = new ArrayList<T>(columns);
        // Only in-range indices are added, and they form a prefix of 0 to columns - 1, so
        // subItemList.get(i) below lines up with tile i.
        for (int i = 0; i < columns; i++) {
            if (position * columns + i < items.size()) {
                subItemList.add(items.get(position * columns + i));
            }
        }
        
        for (int i = 0; i < columns; i++)
        {
            int index = position * columns + i;
            // get the row's child
            View child = row.getChildAt(i);
            // Row 2 with 3 columns covers indices 6, 7 and 8; with 7 items only index 6 is bound
            // and the other two tiles are hidden.
            if (index < realCount)
            {
                child.setVisibility(View.VISIBLE);
                // bind child data only when there are items
                bindViewData(index, frozen, child, subItemList.get(i));
            }
            else
            {
                // hide child
                child.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }
    
    /**
     * Bind data to the view. {@link #getView(int, View, ViewGroup)} will automatically call this method 
     * @param position absolute position in the list, i.e. 5th item in the list
     * @param frozen whether the grid is scrolling fast or not
     * @param view the view to bind data
     * @param t the data
     */
    public abstract void bindViewData(int position, boolean frozen, View view, T t);
    
    @Override
    public void onFast()
    {
        frozen = true;
    }
    
    @Override
    public void onSlow()
    {
        frozen = false;
    }
    
    /**
     * Treats index as a row: each of its item indices, index * columns + i, is recorded, and while
     * frozen the asset task stored under that item index is cancelled if one exists.
     */
    @Override
    public void onSomeIndexRemoved(int index) {
        CommonUtils.concatIntNoop("onSomeIndexRemoved:", index);
        String indeces = "";
        String removedAndCancelledIndeces = "";
        for (int i = 0 ;i < columns ;i++) {
            int realIndex = index * columns + i;
            
            if (realIndex >= 0 && frozen) {
                AssetTaskFactory.AssetTaskBuilder assetTask = AssetTaskFactory.assetTasks.get(realIndex);
                if (assetTask != null) {
                    assetTask.cancel();
                }
                removedAndCancelledIndeces += ","+realIndex;
            }
            indeces += ","+realIndex;
        }  
        CommonUtils.newBuilderThreeStrings("OUT:", indeces, " isFreezed:").append(frozen).toString();
        if (!TextUtils.isEmpty(removedAndCancelledIndeces))
            CommonUtils.concatStrings("REMOVE and Cancel:", removedAndCancelledIndeces);
    }
}
