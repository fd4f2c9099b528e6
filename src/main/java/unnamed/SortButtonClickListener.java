package unnamed;

import android.view.View;

/**
 * The sort button of a SortFilterPanel2: marks the clicked view and shows the sort list in place
 * of the filter list.
 */
public class SortButtonClickListener implements View.OnClickListener {
    public final SortFilterPanel2 panel;

    public SortButtonClickListener(SortFilterPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(true);
        panel.setFilterSelected(false);
    }
}
