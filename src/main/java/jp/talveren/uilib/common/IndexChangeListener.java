package jp.talveren.uilib.common;

/**
 * Told by a HorizontalListView when an item index scrolls out of its visible range.
 */
public interface IndexChangeListener {

    void onSomeIndexRemoved(int index);
}
