/*
 * Manages a sort and filter panel: a sort button and a filter button switch between two option
 * lists, both hidden until a mode is chosen. Callers add sort rows bound to a shared
 * RadioCollection and filter rows with a touch listener. Each row is tagged with its comparator or
 * filter type, so the view itself carries which option it is. setFilterSelected keeps the two
 * buttons and the two lists in opposite states.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;
import jp.talveren.rpgplus.common.sort.IUpdateSortType;
import jp.talveren.rpgplus.common.ui.RadioCollection;

public class SortFilterPanel2 {

    public final View filterButton;
    public final View sortButton;
    public final LinearLayout filterTypeLayout;
    public final LinearLayout sortTypeLayout;
    public final RadioCollection radioCollection;

    /**
     * Field initializers run before the constructor body, so both listeners already exist when the
     * constructor attaches them to the buttons.
     */
    public final View.OnClickListener sortButtonListener = new SortButtonClickListener(this);
    public final View.OnClickListener filterButtonListener = new SelectOnClickListener(this);

    public SortFilterPanel2(View parentView) {
        //set up the sort filter panel
        filterTypeLayout = (LinearLayout) parentView.findViewById(ResourceIds.getId("filter_type_ll"));
        filterTypeLayout.setVisibility(View.GONE);
        sortTypeLayout = (LinearLayout) parentView.findViewById(ResourceIds.getId("sort_type_ll"));
        sortTypeLayout.setVisibility(View.GONE);

        sortButton = parentView.findViewById(ResourceIds.getId("sort_button"));
        sortButton.setOnClickListener(sortButtonListener);
        filterButton = parentView.findViewById(ResourceIds.getId("filter_button"));
        filterButton.setOnClickListener(filterButtonListener);

        radioCollection = new RadioCollection();
        radioCollection.allowReselect = true;
    }

    public void setFilterSelected(boolean isFilterSelected) {
        // The active mode's button is disabled and marked selected while the other is enabled.
        // Passing true disables and selects the filter button, enables the sort button and shows
        // only the filter list.
        sortButton.setEnabled(isFilterSelected);
        sortButton.setSelected(!isFilterSelected);
        filterButton.setEnabled(!isFilterSelected);
        filterButton.setSelected(isFilterSelected);

        if (isFilterSelected) {
            sortTypeLayout.setVisibility(View.GONE);
            filterTypeLayout.setVisibility(View.VISIBLE);
        } else {
            sortTypeLayout.setVisibility(View.VISIBLE);
            filterTypeLayout.setVisibility(View.GONE);
        }
    }

    public void addSortOption(LayoutInflater inflater, InventoryComparator type, IUpdateSortType sortListener) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(ResourceIds.getLayout("sort_filter_item"), null);
        TextView textView = (TextView) rl.findViewById(ResourceIds.getId("type_tv"));
        textView.setText(type.getNameResourceId());

        // Each sort row's text view joins the shared radio collection with its own callback and is
        // tagged with its InventoryComparator; rows are appended in call order.
        radioCollection.bindRadio(textView, new SortRadioCallback(textView, sortListener));
        textView.setTag(type);
        sortTypeLayout.addView(rl);
    }

    public void addFilterOption(LayoutInflater inflater, String type, FilterTouchListener listener) {
        //add the filter options to the layout
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(ResourceIds.getLayout("sort_filter_item"), null);
        // Only filter rows check the inflated view for null; if inflation gives null, no row is
        // added and nothing is reported.
        if (relativeLayout != null) {
            TextView buffFilterTextView = (TextView) relativeLayout.findViewById(ResourceIds.getId("type_tv"));
            buffFilterTextView.setText(ItemFilters.getFilterLabel(type));

            // Filter rows respond to touch rather than click and are tagged with their filter type
            // string.
            buffFilterTextView.setOnTouchListener(listener);
            buffFilterTextView.setTag(type);
            filterTypeLayout.addView(relativeLayout);
        }
    }
}
