package unnamed;

import java.util.Comparator;

/**
 * Orders bonus keys by the name of their EnhancementBonus. If either key has no state, the pair compares
 * as equal.
 */
public class NameComparator implements Comparator<String> {

    public final ProfileStatsBonusTask last;

    public NameComparator(ProfileStatsBonusTask profileStatsBonusTask) {
        this.last = profileStatsBonusTask;
    }

    @Override
    public int compare(String lhs, String rhs) {
        int comparison = 0;

        EnhancementBonus lhsEffect = (EnhancementBonus) ProfileStatsBonusTask.getBonuses(last).get(lhs);
        EnhancementBonus rhsEffect = (EnhancementBonus) ProfileStatsBonusTask.getBonuses(last).get(rhs);
        if (lhsEffect != null && rhsEffect != null) {
            comparison = lhsEffect.name.compareTo(rhsEffect.name);
        }

        return comparison;
    }
}
