package jp.talveren.rpgplus.activities;

/**
 * Told when a list's data has been rebuilt, so that it can redraw the list.
 */
public interface DataSetChangeCaller {
    void notifyDataSet();
}
