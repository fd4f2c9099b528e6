/*
 * Connects a sort-and-filter panel to a content source: card subjects are filtered by the chosen
 * tags and values, sorted with the selected comparator and pushed to an update listener. The
 * constructor sets up the panel tabs according to whether sort comparators, filter options, both
 * or neither exist. The filter-type and sort-type listeners are built holding a reference to this
 * controller. filterAndSort reloads from the content and stores the filter values that
 * sortAndUpdate later reuses.
 */
package unnamed;

import android.view.View;

import java.util.Collections;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;
import jp.talveren.rpgplus.common.sortfilter.SortFilterContent;
import jp.talveren.rpgplus.common.sortfilter.listeners.IUpdateCardSubjects;
import jp.talveren.rpgplus.common.sortfilter.listeners.IUpdateFilterType;
import jp.talveren.rpgplus.common.sort.IUpdateSortType;

public class SortFilterController {
    /**
     * Re-runs filtering and sorting over the content's current subjects without reloading, using
     * the stored tags and values.
     */
    public static void sortAndUpdate(SortFilterController controller) {
        List<CardSubject> sub = ItemFilters.filterCardSubjects(controller.content.getCardSubjects(),
                ItemFilters.mergeFilters(controller.filterTags, controller.filterValues));
        Collections.sort(sub, controller.comparator);
        controller.pushItems(sub);
    }

    public final SortFilterPanel filterView;
    public final SortFilterContent content;
    /**
     * Default order; setFilters resets the comparator back to it.
     */
    public InventoryComparator comparator = InventoryComparators.ALPHABETICAL;
    public final FilterTouchListener filterHelper;
    /**
     * Null until filterAndSort runs; filterTags is never assigned in this class, so it holds
     * whatever callers set.
     */
    public String[] filterValues;
    public List<String> filterTags;
    public final IUpdateFilterType filterTypeListener = new FilterTypeUpdater(this);
    public final IUpdateSortType sortTypeListener = new SortTypeChangeListener(this);
    public final IUpdateCardSubjects cardSubjectsListener;
    
    public SortFilterController(SortFilterPanel filterView, SortFilterContent content, List<InventoryComparator> comparators,
            List<String> filters, IUpdateCardSubjects listener) {
        this.filterView = filterView;
        this.content = content;
        this.cardSubjectsListener = listener;
        // filterHelper depends on filterTypeListener, which the field initializers create before
        // this constructor body runs.
        this.filterHelper = new FilterTouchListener(filterTypeListener);
        boolean hasSortCategories = applyCategories(filterView, comparators);
        boolean hasFilterOptions = false;

        if (filters != null && filters.size() > 0) {
            filterView.setFilterOptions(filters, filterHelper);
            hasFilterOptions = true;
        }

        // With both present, both tabs stay and the filter tab starts selected.
        if (hasSortCategories && hasFilterOptions) {
            filterView.sortPanel.setFilterSelected(true);
        }
        
        // only sorting: show the sort tab alone
        else if (hasSortCategories) {
            SortFilterPanel2 tabs = filterView.sortPanel;
            tabs.filterButton.setVisibility(View.GONE);
            tabs.filterTypeLayout.setVisibility(View.GONE);
            // The lone tab gets the middle-tab background and is made non-clickable, since there
            // is no other tab to switch to.
            tabs.sortButton.setBackgroundResource(ResourceIds.getDrawable("tab_middle"));
            tabs.sortButton.setVisibility(View.VISIBLE);
            tabs.sortButton.setEnabled(false);
            tabs.sortButton.setSelected(true);
            tabs.sortButton.setClickable(false);
            tabs.sortTypeLayout.setVisibility(View.VISIBLE);
        }
        
        // only filtering: show the filter tab alone
        else if (hasFilterOptions) {
            SortFilterPanel2 tabs = filterView.sortPanel;
            tabs.sortButton.setVisibility(View.GONE);
            tabs.sortTypeLayout.setVisibility(View.GONE);
            tabs.filterButton.setBackgroundResource(ResourceIds.getDrawable("tab_middle"));
            tabs.filterButton.setVisibility(View.VISIBLE);
            tabs.filterButton.setEnabled(false);
            tabs.filterButton.setSelected(true);
            tabs.filterButton.setClickable(false);
            tabs.filterTypeLayout.setVisibility(View.VISIBLE);
        }
        
        else {
            // With neither present, the menu is hidden and the toggle button, if there is one, is
            // made invisible but still takes up layout space.
            filterView.hideMenu();
            if (filterView.sortFilterButton != null) {
                filterView.sortFilterButton.setVisibility(View.INVISIBLE);
            }
        }
    }
       
    /**
     * Sets the sort options if there are any comparators.
     * Returns whether sort options were set.
     */
    public final boolean applyCategories(SortFilterPanel filterView, List<InventoryComparator> comparators) {
        // A null or empty list leaves the panel's sort options untouched.
        if (comparators != null && comparators.size() > 0) {
            filterView.setSortOptions(comparators, sortTypeListener);
            return true;
        }
        return false;
    }
    
    /**
     * Resets sorting to alphabetical, reapplies the sort options and reloads with a filter tag of
     * -1, which is passed straight to loadCardSubjects.
     */
    public void setFilters(List<InventoryComparator> comparators, String... filters) {
        comparator = InventoryComparators.ALPHABETICAL;
        applyCategories(this.filterView,comparators);
        filterAndSort(-1,filters);
    }
    
    public void filterAndSort(int filterTag, String... filterValues) {
        this.filterValues = filterValues;
        // Values are merged without tags for loading, then merged with filterTags for a second
        // filtering pass, so tag filters apply only after the load.
        List<CardSubject> subjects = content.loadCardSubjects(filterTag, ItemFilters.mergeFilters(null, this.filterValues));
        List<CardSubject> sub = ItemFilters.filterCardSubjects(subjects, ItemFilters.mergeFilters(filterTags, this.filterValues));
        Collections.sort(sub, comparator);
        pushItems(sub);
    }

    public final void pushItems(List<CardSubject> subjects) {
        // A null list is dropped, leaving the listener's current items in place.
        if (subjects != null) {
            cardSubjectsListener.updateItems(subjects);
        }
    }
}
