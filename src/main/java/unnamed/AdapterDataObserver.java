package unnamed;

import android.database.DataSetObserver;

import jp.talveren.uilib.common.HorizontalListView;

/**
 * Watches the adapter of a HorizontalListView. Changed data rebuilds the children at the next
 * layout, keeping the scroll position; invalidated data resets the list to its start.
 */
public class AdapterDataObserver extends DataSetObserver {
    public final HorizontalListView view;

    public AdapterDataObserver(HorizontalListView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        synchronized (view) {
            HorizontalListView.setResetRequested(view, true);
        }
        view.invalidate();
        view.requestLayout();
    }

    @Override
    public void onInvalidated() {
        HorizontalListView.reset(view);
        view.invalidate();
        view.requestLayout();
    }
}
