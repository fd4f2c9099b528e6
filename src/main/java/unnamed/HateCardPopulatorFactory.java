package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Builds one combined populator from several populators that share the same root view.
 */
public class HateCardPopulatorFactory implements CardPopulatorFactory<CardSubject> {

    /**
     * Creates a card populator with the following populators:
     * <ul>
     * <li> the one from {@link DefaultCardPopulatorFactory}
     * <li> {@link AttackDefenseArrowPopulator}
     * <li> {@link RankRewardPopulator}
     * <li> {@link BuildingDescriptionPopulator}
     * </ul>
     * @param root The root view
     * @return {@link CardPopulatorList} A list of populators for the card.
     */
    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View root) {
        // Populators are added in this order, with the default populator first, and the combined
        // populator holds them in this order.
        List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
        populators.add(DefaultCardPopulatorFactory.createPopulator(root));
        populators.add(new AttackDefenseArrowPopulator(root));
        populators.add(new RankRewardPopulator(root));
        populators.add(new BuildingDescriptionPopulator(root));
        return new CardPopulatorList<CardSubject>(root, populators);
    }
}
