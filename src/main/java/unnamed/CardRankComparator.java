package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Sort two {@link CardSubject} by the maximum rank each can receive
 *
 */
public class CardRankComparator implements Comparator<CardSubject> {

    /**
     * The owner argument is ignored.
     */
    public CardRankComparator(LockboxRewardsTask owner) {}

    @Override
    public int compare(CardSubject lhs, CardSubject rhs) {
        int leftRank = lhs.getReward().getMaxRank();
        int rightRank = rhs.getReward().getMaxRank();

        // Ascending by maximum rank; equal ranks compare as 0.
        return (leftRank > rightRank) ? 1 : ((leftRank < rightRank) ? -1 : 0);
    }

}
