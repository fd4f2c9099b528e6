/*
 * Shows the stats section of a card when the subject asks for it and hides it with GONE otherwise;
 * a layout without a stats_layout view is left untouched.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class StatsCardPopulator extends AbstractCardPopulator<CardSubject> {
    public final View statsLayout = this.view.findViewById(ResourceIds.getId("stats_layout"));

    public StatsCardPopulator(View itemView) {
        super(itemView);
    }

    @Override
    public void populate(CardSubject subject) {
        boolean showStatsView = shouldShowStats(subject);

        if (showStatsView) {
            if (statsLayout != null) {
                statsLayout.setVisibility(View.VISIBLE);
            }
        } else if (statsLayout != null) {
            statsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Public and not final, so a subclass can change the rule; this version defers to the subject.
     */
    public boolean shouldShowStats(CardSubject subject) {
        return subject.showStatsLayout();
    }
}
