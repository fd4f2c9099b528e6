package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.List;

import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;
import jp.talveren.rpgplus.common.sort.IUpdateSortType;

/**
 * CLASS NOTES: Container class for a floating expansion panel for sort/filter options
 */
public class SortFilterPanel {
    /**
     * MEMBER VARIABLES:
     */
    public Boolean expanded = false;
    /**
     * Field initializers run before the constructor body, so this listener exists when it is
     * attached below.
     */
    public final View.OnClickListener toggleClickListener = new PanelToggleListener(this);
    public final View sortFilterButton;
    public final View menuLayout;
    public final View closeButton;
    public final SortFilterPanel2 sortPanel;
    public final Animation showAnimation;
    public final Animation hideAnimation;
    public final LayoutInflater inflater;

    /**
     * CONSTRUCTOR:
     *
     * @param view              parent view that contains the sort_filter_button and sort_filter_layout elements
     * @param showAnimationId   resource id for an animation played when the panel opens
     * @param hideAnimationId   resource id for an animation played when the panel closes
     */
    public SortFilterPanel(View view, int showAnimationId, int hideAnimationId){
        //get button to show the panel
        sortFilterButton = view.findViewById(ResourceIds.getId("sort_filter_button"));

        //if we were able to get the view from the parent fragment's root view, add a click listener
        if (null != sortFilterButton) {
            // The open button is optional. sort_filter_layout and its close_button are required,
            // because they are used without a null check.
            sortFilterButton.setOnClickListener(toggleClickListener);
        }

        //Get filter layout
        menuLayout = view.findViewById(ResourceIds.getId("sort_filter_layout"));
        final View menuBackground = menuLayout.findViewById(ResourceIds.getId("menu_background"));

        final View filterContainerButton = menuLayout.findViewById(ResourceIds.getId("filter_button"));
        final View sortContainerButton = menuLayout.findViewById(ResourceIds.getId("sort_button"));

        //Setup close button
        closeButton = menuLayout.findViewById(ResourceIds.getId("close_button"));
        // The same toggle listener both opens and closes the panel.
        closeButton.setOnClickListener(toggleClickListener);


        //Set up the sort and filter option lists
        sortPanel = new SortFilterPanel2(menuLayout);

        //Setup animations
        showAnimation = AnimationUtils.loadAnimation(view.getContext(), showAnimationId);
        // Each animation gets its own end listener, one for showing and one for hiding.
        showAnimation.setAnimationListener(new AnimationEndClearListener(this));
        hideAnimation = AnimationUtils.loadAnimation(view.getContext(), hideAnimationId);
        hideAnimation.setAnimationListener(new ClearAnimationListener(this));

        //Initial visibility should be gone
        menuLayout.setVisibility(View.GONE);

        //Get inflater to add sorts and filters to their respective layouts
        inflater = LayoutInflater.from(view.getContext());
    }

    /**
     * Builds a panel that slides in from the right and slides out to the right.
     */
    public static SortFilterPanel create(View view){
        //get related resource ids
        int showAnimationId = ResourceIds.getAnim("slide_in_from_right");
        int hideAnimationId = ResourceIds.getAnim("slide_out_to_right");

        return new SortFilterPanel(view, showAnimationId, hideAnimationId);
    }

    /**
     * expanded becomes false as soon as the hide animation starts, not when it ends.
     */
    public final void hideMenu(){
        menuLayout.startAnimation(hideAnimation);
        expanded = false;
    }

    /**
     * Sets visibility directly, with no animation and no change to expanded.
     */
    public static void setMenuVisible(SortFilterPanel panel, boolean visible) {
        panel.menuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null list leaves the current options in place. A non-null list replaces them, and an empty
     * list clears them.
     */
    public void setSortOptions(List<InventoryComparator> sortOptions, IUpdateSortType sortUpdater){
        if (null != sortOptions && null != inflater) {
            // Clear any existing items
            sortPanel.sortTypeLayout.removeAllViews();
            for (InventoryComparator sortByType : sortOptions) {
                sortPanel.addSortOption(inflater, sortByType, sortUpdater);
            }
        }
    }

    public void setFilterOptions(List<String> filterOptions, FilterTouchListener touchListener){
        if (null != filterOptions && null != inflater) {
            // Clear any existing items
            sortPanel.filterTypeLayout.removeAllViews();
            for (String filter : filterOptions) {
                sortPanel.addFilterOption(inflater, filter, touchListener);
            }
        }
    }

}
