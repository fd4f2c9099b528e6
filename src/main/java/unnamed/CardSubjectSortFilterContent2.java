package unnamed;

import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.SortFilterContent;

/**
 * Generic {@link SortFilterContent} for filtering and sorting abstract {@link CardSubject} objects.
 */
public class CardSubjectSortFilterContent2 extends SortFilterContent {

    @Override
    public List<CardSubject> populateCardSubjects(int player_id, List<String> playerIds) {
        return GameDataManager.INSTANCE.playerState.getDefenseCards(playerIds);
    }

}
