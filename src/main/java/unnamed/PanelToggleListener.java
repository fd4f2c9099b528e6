package unnamed;

import android.view.View;

/**
 * Shows and hides the filter and sort options
 */
public class PanelToggleListener implements View.OnClickListener {

    public final SortFilterPanel panel;

    /**
     * Constructor.
     */
    public PanelToggleListener(SortFilterPanel panel) {
        this.panel = panel;
    }

    /**
     * Toggle the drop down menu holding the sort and filter options.
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Indicate the button is currently pressed.
        view.setSelected(true);

        // Show/hide the panel.
        if (panel.expanded) {
            // Hiding is left to the panel's own method. Showing starts the animation and sets the
            // flag here, so the next click takes the hide branch.
            panel.hideMenu();
        } else {
            panel.menuLayout.startAnimation(panel.showAnimation);
            panel.expanded = true;
        }
    }
}
