package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.flowlayout.FlowLayout;
import jp.talveren.uilib.flowlayout.LayoutConfiguration;

/**
 * Representation of a row of views during sub-layout in a FlowLayout
 */
public class FlowRow {
    public final int index;

    /** The width of the row up to the end of the last view. */
    public int rowWidth;

    /** The max height of the views in the row. */
    public int rowHeight;

    /** The width of the row including the spacing after the last view. */
    public int rowWidthWithSpacing;

    /** The max height of the views in the row including their spacing. */
    public int rowHeightWithSpacing;

    public int horizontalSpacing;

    public int verticalSpacing;

    /** The list of views being laid out. */
    public final List<View> views;

    /** The layout configuration of the FlowLayout this row is being laid out for. */
    public final LayoutConfiguration configuration;

    /**
     * @param configuration The layout configuration of the FlowLayout this row is being laid out for.
     */
    public FlowRow(final int index, final LayoutConfiguration configuration) {
        this.views = new ArrayList<View>();
        this.horizontalSpacing = 0;
        this.verticalSpacing = 0;
        this.index = index;
        this.configuration = configuration;
    }

    /**
     * Adds the view to this row.
     *
     * @param viewIndex The index of the view to add.
     * @param view      The view to add to the row.
     */
    public void addView(final int viewIndex, final View view) {
        final FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) view.getLayoutParams();

        // Add the view at the index requested.
        views.add(viewIndex, view);

        // Update the widths.
        rowWidth = layoutParams.getViewWidth() + rowWidthWithSpacing;
        rowWidthWithSpacing = layoutParams.getHorizontalSpacing() + rowWidth;

        // Update the heights.
        rowHeightWithSpacing = Math.max(rowHeightWithSpacing,
                layoutParams.getViewHeight() + layoutParams.getVerticalSpacing());
        rowHeight = Math.max(rowHeight,
                layoutParams.getViewHeight());
    }
}
