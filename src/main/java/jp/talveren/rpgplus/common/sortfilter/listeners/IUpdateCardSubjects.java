package jp.talveren.rpgplus.common.sortfilter.listeners;

import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * A listener that receives an updated list of card subjects, prompting the view to update.
 *
 */
public interface IUpdateCardSubjects<T extends CardSubject> {
    /**
     * T limits each listener to its own CardSubject subtype.
     */
    void updateItems(List<T> items);
}
