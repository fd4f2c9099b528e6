/*
 * Starts a drag-to-reorder in a DynamicListView on long press. It finds the row under the recorded
 * touch-down point, stores that row's adapter id as the mobile item and builds a hover cell from
 * it. It then hides the real row so only the hover copy shows, and updates the neighbours of the
 * moving item.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import jp.talveren.uilib.common.DynamicListView;

public class DragReorderListener implements AdapterView.OnItemLongClickListener{

    public final DynamicListView listView;

    public DragReorderListener(DynamicListView listView) {
        this.listView = listView;
    }
    public boolean onItemLongClick(AdapterView<?> av, View v, int index, long arg3) {
        DynamicListView.setTotalOffset(listView, 0);

        // The row comes from the recorded down coordinates, not from the index argument.
        final int itemnum = listView.pointToPosition(DynamicListView.getDownX(listView), DynamicListView.getDownY(listView));
        // getChildAt needs a position relative to the first visible row; for example, item 12 with
        // first visible 10 gives child 2.
        int position = itemnum - listView.getFirstVisiblePosition();
        View selectedView = listView.getChildAt(position);

        DynamicListView.setMobileItemId(listView, listView.getAdapter().getItemId(itemnum));
        DynamicListView.setHoverCell(listView, DynamicListView.createHoverCell(listView, selectedView));

        selectedView.setVisibility(View.INVISIBLE);

        DynamicListView.setCellIsMobile(listView, true);
        DynamicListView.updateNeighborViews(listView, DynamicListView.getMobileItemId(listView));

        // Returning true consumes the long click, so no regular click follows.
        return true;
    }

}
