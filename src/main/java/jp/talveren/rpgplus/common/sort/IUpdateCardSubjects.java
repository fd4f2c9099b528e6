package jp.talveren.rpgplus.common.sort;

import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Offers a listener for changes to the backing array of a sorted list adapter.
 */
public interface IUpdateCardSubjects {

    /**
     * Called with the new backing list after it has changed.
     */
    public abstract void updateItems(List<CardSubject> newItems);
}
