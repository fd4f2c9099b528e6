/*
 * Builds a card populator that wraps eight populators, from the header through the leaderboard
 * reward, all bound to the same parent view, inside a CardPopulatorList. Each call creates new
 * instances, so no populator is shared between two card views.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class SubjectCardPopulatorFactory2 implements CardPopulatorFactory<CardSubject> {

    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View parentView) {
        // The list accepts populators of CardSubject or any supertype, so more general populators
        // can sit beside CardSubject-specific ones.
        List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<>();
        populators.add(new CardHeaderPopulator(parentView));
        populators.add(new ItemStatsCardPopulator(parentView));
        populators.add(new CardBonusPopulator(parentView, false));
        populators.add(new CurrencyCardPopulator(parentView));
        populators.add(new CashCardPopulator(parentView));
        populators.add(new BuildingDescriptionPopulator(parentView));
        populators.add(new LockboxCardPopulator(parentView));
        populators.add(new LeaderboardRewardPopulator(parentView));
        return new CardPopulatorList<>(parentView, populators);
    }

}
