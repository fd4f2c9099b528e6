package unnamed;

import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.SortFilterContent;

/**
 * Sort/filter content of the hero equipment screen: the player's items of the requested item
 * types, as hero cards.
 */
public class DefaultInventoryFilter extends SortFilterContent {

    @Override
    public List<CardSubject> populateCardSubjects(int tab, List<String> itemTypes) {
        return GameDataManager.INSTANCE.playerState.getAttackCards(itemTypes);
    }
}
