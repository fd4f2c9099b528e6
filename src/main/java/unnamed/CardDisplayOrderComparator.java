/*
 * Orders card subjects by the display order of their items, ascending, by subtracting the right
 * value from the left.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.CardSubject;

public class CardDisplayOrderComparator implements Comparator<CardSubject> {

        public CardDisplayOrderComparator(StoreSpecialLoader owner) {}

        @Override
        public int compare(CardSubject lhs, CardSubject rhs) {
            return lhs.getItem().mDisplayOrder - rhs.getItem().mDisplayOrder;
        }

    }
