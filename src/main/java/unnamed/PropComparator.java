/*
 * Orders store cards by their props' costs, lowest first: gold cost decides, and money cost breaks
 * ties. Example: A with gold 0 and money 500 against B with gold 0 and money 200 puts B first. Any
 * nonzero gold cost sorts after every zero-gold prop.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.game.activities.store.StoreDecorationsActivity;

public class PropComparator implements Comparator<CardSubject> {
    public PropComparator(StoreDecorationsActivity.LoadPropsTask task) {
    }

    @Override
    public int compare(CardSubject arg0, CardSubject arg1) {

        GameDataManager dataManager = GameDataManager.INSTANCE;
        long arg0goldCost = dataManager.getGoldCost(arg0.getProp());
        long arg1goldCost = dataManager.getGoldCost(arg1.getProp());

        long arg0moneyCost = dataManager.getMoneyCost(arg0.getProp());
        long arg1moneyCost = dataManager.getMoneyCost(arg1.getProp());

        // Sort lowest to highest, by gold cost first, then by money cost
        if (arg0goldCost > arg1goldCost) {
            return 1;
        }

        if (arg0goldCost < arg1goldCost) {
            return -1;
        }

        if (arg0moneyCost > arg1moneyCost) {
            return 1;
        }

        if (arg0moneyCost < arg1moneyCost) {
            return -1;
        }

        // Equal in both costs, so the order between these two is left to the sort.
        return 0;
    }
}
