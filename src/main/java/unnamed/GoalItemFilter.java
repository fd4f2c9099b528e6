/*
 * Turns the player's inventory into sort/filter cards. populateCardSubjects wraps each kept item
 * as a shop card with its owned quantity, and adds its king-of-the-hill deploy points when they
 * are positive.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.SortFilterContent;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Sort/filter content of the recycle screen: the player's items of the requested types, leaving
 * out gold items and the items that unfinished goals still need.
 */
public class GoalItemFilter extends SortFilterContent {
    public final Set<Integer> goalItemIds;

    public GoalItemFilter(Set<Integer> goalItemIds) {
        this.goalItemIds = goalItemIds;
    }

    @Override
    public List<CardSubject> populateCardSubjects(int filterTag, List<String> itemTypes) {
        List<CardSubject> subjects = new ArrayList<CardSubject>();
        List<PlayerItemComparable> inventory = GameDataManager.INSTANCE.playerState.getItems(itemTypes, false);
        // A null inventory gives an empty list, never null.
        if (inventory == null) {
            return subjects;
        }
        SparseArray<Long> kothDeployPoints = GameDataManager.INSTANCE.kinghillDeployPoints;
        for (PlayerItemComparable entry : inventory) {
            Item item = entry.item;
            // Only items with a gold cost of zero or less pass, and only if their id is not in
            // goalItemIds: an item with cost 0 and id 12 is dropped when the set holds 12.
            if (item.mGoldCost <= 0 && !goalItemIds.contains(item.mId)) {
                ShopCardSubject subject = new ShopCardSubject(entry);
                subject.setQuantity(entry.playerItem.mQuantity);
                Long power = kothDeployPoints.get(item.mId);
                // Unknown ids and zero points leave the card's power unset.
                if (power != null && power > 0) {
                    subject.setKothPower(power);
                }
                subjects.add(subject);
            }
        }
        return subjects;
    }
}
