/*
 * Shows or hides the card's equipped overlay depending on whether the card's item is the one the
 * hero has equipped in the slot named by the card's tab.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class EquippedItemPopulator extends AbstractCardPopulator<CardSubject> {
    public final View equippedOverlay;

    public EquippedItemPopulator(View parent) {
        super(parent);
        // findViewById returns null when the layout has no such view, so populate checks the
        // overlay before each use.
        equippedOverlay = parent.findViewById(ResourceIds.getId("equipped_item_overlay"));
    }

    @Override
    public void populate(CardSubject card) {
        // show the overlay if the reference to the card is the same as the current equipped item
        CardSubject equippedItem = HeroEquipUtils.getHeroEquipment().getEquippedItemBySlot(card.getTab());
        // Matches on item mId. For example, if the slot for this tab holds item 7 and the card
        // shows item 7, the overlay becomes visible; an empty slot, a null item or any other id
        // hides it.
        if (equippedItem != null && equippedItem.getItem() != null && equippedItem.getItem().mId == card.getItem().mId) {
            if (equippedOverlay != null) equippedOverlay.setVisibility(View.VISIBLE);
        } else {
            if (equippedOverlay != null) equippedOverlay.setVisibility(View.INVISIBLE);
        }
    }
}
