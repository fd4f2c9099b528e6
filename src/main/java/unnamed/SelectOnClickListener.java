/*
 * Marks the clicked view as selected and tells the sort/filter panel that a filter is selected.
 */
package unnamed;

import android.view.View;

public class SelectOnClickListener implements View.OnClickListener {
    public final SortFilterPanel2 panel;

    public SelectOnClickListener(SortFilterPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(true);
        panel.setFilterSelected(true);
    }
}
