package unnamed;

import java.util.List;

import jp.talveren.rpgplus.common.sortfilter.listeners.IUpdateFilterType;

/**
 * Listener that updates the filter tags used by a {@link SortFilterController}
 *
 */
public class FilterTypeUpdater implements IUpdateFilterType {

    public final SortFilterController owner;

    public FilterTypeUpdater(SortFilterController owner) {
        this.owner = owner;
    }

    @Override
    public void onFilterTypePressed(List<String> filterTags) {
        // Stores the given list reference itself and then re-sorts with the new tags.
        owner.filterTags = filterTags;
        SortFilterController.sortAndUpdate(owner);
    }
}
