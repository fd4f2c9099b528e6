package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Filter keys share a list with item type names. Only the keys below are checked here, and other
 * strings pass.
 */
public class ItemFilters {
    public static final String FILTER_TYPE_ATTACK_ARMY  = "attackArmy";
    public static final String FILTER_TYPE_DEFENSE_ARMY = "defenseArmy";
    public static final String FILTER_TYPE_BONUS        = "bonus";
    public static final String FILTER_TYPE_NO_BONUS     = "noBonus";
    public static final String FILTER_TYPE_KOTH         = "koth";

    /**
     * Values are string resource ids, looked up in getFilterLabel.
     */
    public static final Map<String, Integer> filterLabels = new FilterStringMap();

    /**
     * Check an item id against a set of filters.
     *
     * @param itemId  - Item id from db
     * @param filters - List of filters to apply to the item
     * @return true if the item is in the set, false if not
     */
    public static boolean matchesFilters(int itemId, List<String> filters) {
        // null filter means that all items are in the set
        if (filters == null) {
            return true;
        }

        boolean containsAttack = filters.contains(FILTER_TYPE_ATTACK_ARMY);
        boolean containsDefense = filters.contains(FILTER_TYPE_DEFENSE_ARMY);
        boolean containsBonus = filters.contains(FILTER_TYPE_BONUS);
        boolean excludesBonus = filters.contains(FILTER_TYPE_NO_BONUS);
        boolean containsKoth = filters.contains(FILTER_TYPE_KOTH);

        boolean passedAttackFilter = !containsAttack || GameDataManager.INSTANCE.playerState.attackingIds.contains(itemId);
        boolean passedDefenseFilter = !containsDefense || GameDataManager.INSTANCE.playerState.defendingIds.contains(itemId);
        // Whitespace-only bonus text counts as no bonus.
        boolean itemHasBonus = GameDataManager.INSTANCE.getBonusText(itemId).trim().length() > 0;
        boolean passedBonusFilter = !containsBonus || itemHasBonus;
        boolean passedNoBonusFilter = !excludesBonus || !itemHasBonus;
        boolean passedKothFilter = true;
        if (containsKoth) {
            Long kothPower = GameDataManager.INSTANCE.kinghillDeployPoints.get(itemId);
            passedKothFilter = kothPower != null && kothPower > 0;
        }

        return passedAttackFilter &&
                passedDefenseFilter &&
                passedBonusFilter &&
                passedNoBonusFilter &&
                passedKothFilter;
    }

    /**
     * Filter the list of card subjects
     *
     * @param subjectList The subjects to filter
     * @return The items that match the filter (if a subject has an item)
     */
    public static List<CardSubject> filterCardSubjects(List<CardSubject> subjectList, List<String> filters) {
        List<CardSubject> list = new ArrayList<>();
        for (CardSubject subject : subjectList) {
            // Building subjects are kept whatever the filters are.
            if ((subject.getItem() != null && matchesFilters(subject.getItem().mId, filters)) ||
                    (subject.getBuilding() != null)) {
                list.add(subject);
            }
        }
        return list;
    }

    /**
     * Apply additional filters to an existing filter list.
     *
     * @param existingFilters The existing filters
     * @param filters         The filters to apply in addition to the existing ones
     * @return A new list with the existing filters followed by the specified ones.
     */
    public static List<String> mergeFilters(List<String> existingFilters, String[] filters) {
        // Always a new list. Null inputs add nothing.
        List<String> list = new ArrayList<>();
        if (existingFilters != null && existingFilters.size() > 0) {
            list.addAll(existingFilters);
        }
        if (filters != null) {
            for (String filter : filters) {
                list.add(filter);
            }
        }
        return list;
    }

    /**
     * Get the label associated with the filter
     *
     * @param filter - Filter key in {@link #filterLabels}
     * @return The associated label
     */
    public static String getFilterLabel(String filter) {
        // An unknown filter has no label id, and unboxing that null throws.
        return RPGPlusApplication.context.getString(filterLabels.get(filter));
    }
}
