package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Sorts the lockbox loot the player can already obtain in ascending order of the minimum tokens
 * required, so the cheapest obtainable card comes first.
 */
public class ObtainableCardComparator implements Comparator<CardSubject> {

    /**
     * The owner argument is ignored.
     */
    public ObtainableCardComparator(LockboxRewardsTask owner) {}

    @Override
    public int compare(CardSubject lhs, CardSubject rhs) {
        int left = lhs.getMinTokensRequired();
        int right = rhs.getMinTokensRequired();
        return (left < right) ? -1 : ((left > right) ? 1 : 0);
    }
}
