/*
 * A raw comparator that orders PlayerStatsSnapshot objects by rateB, highest first. The
 * constructor ignores its AllianceArmyModel argument.
 */
package unnamed;

import java.util.Comparator;

public class DescendingScoreComparator implements Comparator {

    public DescendingScoreComparator(AllianceArmyModel allianceArmyModel) 
    {
    }

    @Override
    public int compare(Object arg1, Object arg2) 
    {
        PlayerStatsSnapshot __this = (PlayerStatsSnapshot) arg1;
        PlayerStatsSnapshot __that = (PlayerStatsSnapshot) arg2;
        
        // For example, rateB values of 5 and 8 return 1, so 8 sorts before 5. Any other object
        // type fails the cast.
        if (__this.rateB < __that.rateB)
        {
            return 1;
        }
        
        if (__this.rateB == __that.rateB)
        {
            return 0;
        }
        
        return -1;
    }
}
