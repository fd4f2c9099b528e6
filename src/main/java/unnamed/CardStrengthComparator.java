/*
 * Comparator for CardSubject objects that ranks them by the item's attack plus defense. The screen
 * passed to the constructor is not kept.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Sorts cards by attack plus defense, highest first.
 */
public class CardStrengthComparator implements Comparator {

    public CardStrengthComparator(CardListScreen screen) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        CardSubject prize1 = (CardSubject) o1;
        CardSubject prize2 = (CardSubject) o2;
        long prize1Score = prize1.getItem().mAttack + prize1.getItem().mDefense;
        long prize2Score = prize2.getItem().mAttack + prize2.getItem().mDefense;
        // Example: scores of 15 and 17 return 1, which puts the 17 card first. Equal sums return
        // 0.
        if (prize1Score > prize2Score) {
            return -1;
        } else if (prize1Score < prize2Score) {
            return 1;
        }
        return 0;
    }
}
