package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Filter that only shows stats for items with attack or defense, KOTH subjects or buildings.
 */
public class AttackableCardFilter extends StatsCardPopulator {
    public AttackableCardFilter(View view) {
        super(view);
    }

    @Override
    public boolean shouldShowStats(CardSubject data) {
        Item item = data.getItem();
        // No item means no stats, even for a KOTH subject or a building.
        if (item == null) {
            return false;
        } else {
            // Any nonzero attack or defense qualifies, including negative values.
            return item.mAttack != 0 || item.mDefense != 0
                    || data.isKoth() || data.getBuilding() != null;
        }
    }
}
