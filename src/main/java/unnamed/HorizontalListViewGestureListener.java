/*
 * Turns gestures on a HorizontalListView into scrolling, fling and item callbacks. Each handler
 * first checks the view's touch flag through static accessors on HorizontalListView, and the
 * scroll and fling handlers also check its scroll flag. Taps and long presses are matched to an
 * item by hit-testing rows and then cells against the event's raw screen position. The listeners
 * registered on the view are then called with the adapter's item id.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import jp.talveren.uilib.common.HorizontalListView;

public class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final HorizontalListView listView;

    public HorizontalListViewGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listView.dispatchTouchIfEnabled(e);
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!HorizontalListView.touchEnabledOf(listView)) {
            return false;
        }
        if (!HorizontalListView.scrollEnabledOf(listView)) {
            // With touch on but scrolling off, the event is reported as handled while the position
            // stays where it is.
            return true;
        }

        float dragResistance = 1.0f;
        // Locks the list view while reading scrollX and writing the clamped position, so the
        // resistance factor and the update use the same offset.
        synchronized (listView) {
            HorizontalListView.selectionOffsetOf(listView);
            // Scrolling past either end is slowed down in proportion to the overshoot.
            if (listView.scrollX < 0) {
                // With an overshoot distance of 100 and scrollX at -40, the factor is (100 - 40) /
                // 100 = 0.6, so a 10 px drag moves 6 px.
                dragResistance = (float) (HorizontalListView.overshootDistanceOf(listView) + listView.scrollX - 0) / HorizontalListView.overshootDistanceOf(listView);
            } else {
                int maxScrollOffset = HorizontalListView.maxScrollOf(listView);
                if (listView.scrollX > maxScrollOffset) {
                    // This mirrors the left end. With overshoot 100, max 500 and scrollX 530, the
                    // factor is (100 - 530 + 500) / 100 = 0.7.
                    dragResistance = (float) (HorizontalListView.overshootDistanceOf(listView) - listView.scrollX + maxScrollOffset) / HorizontalListView.overshootDistanceOf(listView);
                }
            }
            // The scaled step is truncated to int before clamping, so a small drag deep in the
            // overshoot, such as 1.5 × 0.5, moves 0 px.
            HorizontalListView.clampScrollPosition(listView, listView.scrollX + (int) (distanceX * dragResistance));
        }

        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!HorizontalListView.touchEnabledOf(listView)) {
            return false;
        }
        listView.dispatchTouchIfEnabled(e);
        // The result of stopFling decides whether the down event counts as consumed.
        return listView.stopFling(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!HorizontalListView.touchEnabledOf(listView)) {
            return false;
        }
        if (!HorizontalListView.scrollEnabledOf(listView)) {
            return true;
        }
        // Flings go to onScroll2 with the raw velocities; only the two flags above are checked
        // here.
        return listView.onScroll2(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Pair<Integer, View> result = findItemUnder(e);
        if (result != null) {
            int position = result.first;
            View view = result.second;
            // With no long-click listener set, a long press on an item does nothing.
            if (HorizontalListView.onItemLongClickListenerOf(listView) != null) {
                AdapterView.OnItemLongClickListener listener = HorizontalListView.onItemLongClickListenerOf(listView);
                listener.onItemLongClick(listView, view, position, listView.adapter.getItemId(position));
            }
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Pair<Integer, View> result = findItemUnder(e);
        if (result != null) {
            int position = result.first;
            View view = result.second;

            // A confirmed tap fires the click listener and then the selected listener for the same
            // position and id. Each fires only if set.
            if (HorizontalListView.onItemClickListenerOf(listView) != null) {
                AdapterView.OnItemClickListener listener = HorizontalListView.onItemClickListenerOf(listView);
                listener.onItemClick(listView, view, position, listView.adapter.getItemId(position));
            }
            if (HorizontalListView.onItemSelectedListenerOf(listView) != null) {
                AdapterView.OnItemSelectedListener listener = HorizontalListView.onItemSelectedListenerOf(listView);
                listener.onItemSelected(listView, view, position, listView.adapter.getItemId(position));
            }
        }
        return true;
    }

    public final Pair<Integer, View> findItemUnder(MotionEvent e) {

        ViewGroup candidateRow = null;
        int itemCount = 0;
        // Rows are the list's direct children. Each row passed over adds numColumnsOf to
        // itemCount, however many cells it actually holds.
        for (int rowRunner = 0; rowRunner < listView.getChildCount(); rowRunner++) {
            candidateRow = (ViewGroup) listView.getChildAt(rowRunner);
            if (isTouchInside(e, candidateRow)) {
                break;
            }
            itemCount += HorizontalListView.numColumnsOf(listView);
            // Reset on a miss, so a search that finds no row leaves null and the method returns
            // null.
            candidateRow = null;
        }
        if (candidateRow != null) {
            for (int relativeItemIndex = 0; relativeItemIndex < candidateRow.getChildCount(); relativeItemIndex++) {
                View candidate = candidateRow.getChildAt(relativeItemIndex);
                // A cell under the touch counts only if VISIBLE. Skipped cells still advance
                // itemCount.
                if (isTouchInside(e, candidate) && candidate.getVisibility() == View.VISIBLE) {
                    // With 3 columns and leftmostIndexOf 2, a hit on the third cell of the second
                    // row gives 3 + 2 = 5, plus 3 × (2 + 1) = 9, so 14.
                    int absoluteItemIndex = itemCount + HorizontalListView.numColumnsOf(listView) * (HorizontalListView.leftmostIndexOf(listView) + 1);
                    return new Pair<Integer, View>(absoluteItemIndex, candidate);
                }
                itemCount++;
            }
        }
        return null;

    }

    public final boolean isTouchInside(MotionEvent e, View view) {
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // Both the view bounds and the touch are in screen coordinates, so the test does not
        // depend on the list's scroll offset or its parents' positions.
        return rect.contains((int)e.getRawX(), (int)e.getRawY());
    }
}
