package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Comparator that sorts in descending order of the minimum tokens required
 */
public class CardSubjectTokenComparator implements Comparator<CardSubject> {
    @Override
    public int compare(CardSubject o1, CardSubject o2) {
        CardSubject cs1 = o1;
        CardSubject cs2 = o2;
        // Sorts by higher minimum first, e.g. 5 against 3 gives -1. Equal minimums give 0.
        // Comparing avoids subtraction overflow.
        return ((cs1.getMinTokensRequired() > cs2.getMinTokensRequired())?-1:
                (cs1.getMinTokensRequired() < cs2.getMinTokensRequired())?1:0);
    }
}
