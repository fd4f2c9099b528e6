/*
 * Inventory sort order that puts cards with bonus text ahead of cards without it, labelled with
 * the sort_bonus string.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

public final class BonusTextComparator extends InventoryComparator {
    @Override
    public int invertableCompare(CardSubject cardSubjectA, CardSubject cardSubjectB) {
        String bonusTextA = cardSubjectA.getBonusText();
        String bonusTextB = cardSubjectB.getBonusText();

        // Only the presence of text matters: null against text gives 1, text against null gives
        // -1, and two texts or two nulls compare equal.
        if (bonusTextA == null && bonusTextB != null) {
            return 1;
        }

        if (bonusTextA != null && bonusTextB == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public int getNameResourceId() {
        return R.string.sort_bonus;
    }
}
