/*
 * Orders card subjects by the gold cost of their item, cheapest first, using
 * GameDataManager.getGoldCost; a non-CardSubject argument fails the cast.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.common.model.CardSubject;

public final class ItemComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        CardSubject item1 = (CardSubject)o1;
        CardSubject item2 = (CardSubject)o2;

        GameDataManager manager = GameDataManager.INSTANCE;

        // Returns -1, 1 or 0 explicitly, so equal costs compare as 0.
        return (manager.getGoldCost((DatabaseRow) item1.getItem()) < manager.getGoldCost((DatabaseRow) item2.getItem()) ? -1 :
                                (manager.getGoldCost((DatabaseRow) item1.getItem()) > manager.getGoldCost((DatabaseRow) item2.getItem()) ? 1 : 0));
    }
}
