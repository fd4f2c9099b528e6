package jp.talveren.rpgplus.common.sortfilter.listeners;

import java.util.List;

/**
 * A listener told which filter tags are pressed, prompting the list to be filtered again.
 */
public interface IUpdateFilterType {
    void onFilterTypePressed(List<String> filterTags);
}
