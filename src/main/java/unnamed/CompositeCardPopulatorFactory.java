/*
 * Builds the populator for a card view from a fixed list of populators, each made for the same
 * view: the default one from DefaultCardPopulatorFactory first, then the attack filter, bonus,
 * building, banner and arrow populators. The list goes with the view into CardPopulatorList, which
 * is the single populator the caller gets back.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class CompositeCardPopulatorFactory implements CardPopulatorFactory<CardSubject> {

    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View view) {
        List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
        populators.add(DefaultCardPopulatorFactory.createPopulator(view));
        populators.add(new AttackableCardFilter(view));
        populators.add(new DoubleTreasureSpecialBonusAppender(view));
        populators.add(new BuildingDescriptionPopulator(view));
        populators.add(new BuildingDefensePopulator(view));
        populators.add(new BuildingMoneyCardPopulator(view));
        populators.add(new BannerCardPopulator(view));
        populators.add(new AttackDefenseArrowPopulator(view));
        return new CardPopulatorList<>(view, populators);
    }
}
