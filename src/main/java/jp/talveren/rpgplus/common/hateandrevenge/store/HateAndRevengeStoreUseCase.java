/*
 * Holds what the store load needs: a weak reference to the context, three fixed pairs of ids, a
 * CardsHolder that wraps a card list, and the Assignee callback that receives that holder.
 */
package jp.talveren.rpgplus.common.hateandrevenge.store;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;

public class HateAndRevengeStoreUseCase {
    public interface Assignee {
        void assign(CardsHolder cardsHolder);
    }

    public static class CardsHolder {
        public final List<CardSubject> cards;

        public CardsHolder(List<CardSubject> cards) {
            this.cards = cards;
        }
    }

    public final WeakReference<Context> contextRef;
    /**
     * Arrays.asList gives fixed-size lists: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public final List<Integer> typeOneIds = Arrays.asList(1, 2);
    public final List<Integer> typeTwoIds = Arrays.asList(3, 4);
    public final List<Integer> typeThreeIds = Arrays.asList(5, 6);

    public HateAndRevengeStoreUseCase(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }
}
