/*
 * Compares a card's attack and defense with those of the hero's item equipped in the slot given by
 * the card's tab, and sets each arrow on its own: up when the card is higher, down when lower,
 * hidden when equal. With nothing equipped, both baselines stay 0. An arrow view that is missing
 * is skipped.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Populator that shows up and down arrows on the equipment item to show if its Attack/Defense values are higher or
 * lower than the item equipped in that slot.
 */
public class StatsArrowPopulator extends AbstractCardPopulator<CardSubject> {
    /**
     * Field initializers run after super(view) has returned, so these lookups come after the
     * superclass constructor; either may be null if the layout lacks the id.
     */
    public final ImageView attackArrow = (ImageView) view.findViewById(ResourceIds.getId("attack_arrow"));
    public final ImageView defenseArrow = (ImageView) view.findViewById(ResourceIds.getId("defense_arrow"));

    public StatsArrowPopulator(View view) {
        super(view);
    }

    @Override
    public void populate(CardSubject data) {
        CardSubject equipment = HeroEquipUtils.getHeroEquipment().getEquippedItemBySlot(data.getTab());
        long attackValue = 0;
        long defenseValue = 0;

        if (equipment != null) {
            attackValue = equipment.getAttack();
            defenseValue = equipment.getDefense();
        }

        // E.g. with 100 equipped attack, a card with 120 shows the up arrow, 80 shows the down
        // arrow, and 100 hides it; with nothing equipped, any positive attack shows up.
        if (data.getAttack() > attackValue) {
            if (attackArrow != null) {
                attackArrow.setVisibility(View.VISIBLE);
                attackArrow.setImageDrawable(getResources().getDrawable(ResourceIds.getDrawable("stats_arrow_up")));
            }
        } else if (data.getAttack() < attackValue) {
            if (attackArrow != null) {
                attackArrow.setVisibility(View.VISIBLE);
                attackArrow.setImageDrawable(getResources().getDrawable(ResourceIds.getDrawable("stats_arrow_down")));
            }
        } else {
            if (attackArrow != null) {
                attackArrow.setVisibility(View.GONE);
            }
        }

        if (data.getDefense() > defenseValue) {
            if (defenseArrow != null) {
                defenseArrow.setVisibility(View.VISIBLE);
                defenseArrow.setImageDrawable(getResources().getDrawable(ResourceIds.getDrawable("stats_arrow_up")));
            }
        } else if (data.getDefense() < defenseValue) {
            if (defenseArrow != null) {
                defenseArrow.setVisibility(View.VISIBLE);
                defenseArrow.setImageDrawable(getResources().getDrawable(ResourceIds.getDrawable("stats_arrow_down")));
            }
        } else {
            if (defenseArrow != null) {
                defenseArrow.setVisibility(View.GONE);
            }
        }
    }
}
