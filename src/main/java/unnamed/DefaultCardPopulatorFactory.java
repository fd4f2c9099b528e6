package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * The default CardPopulatorFactory.
 *
 */
public class DefaultCardPopulatorFactory implements CardPopulatorFactory<CardSubject> {


    /**
     * Create the default card populator.
     *
     * @param cardRepresentation The card view we are writing to.
     * @return The default card populator.
     */
    public static AbstractCardPopulator<CardSubject> createPopulator(View cardRepresentation) {
        // Static so that other code can build the basic set for a card view without a factory
        // instance.
        List populators = new ArrayList();
        populators.add(new CardHeaderPopulator(cardRepresentation));
        populators.add(new ItemStatsCardPopulator(cardRepresentation));
        populators.add(new CardBonusPopulator(cardRepresentation, false));
        populators.add(new CashCardPopulator(cardRepresentation));
        return new CardPopulatorList<CardSubject>(cardRepresentation, populators);
    }


    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View cardRepresentation) {
        // The default populator, followed by the arrow and cash populators.
        List populators = new ArrayList();
        // The default set is nested as a single element ahead of the arrow populator, not spread
        // into this list.
        populators.add(createPopulator(cardRepresentation));
        populators.add(new AttackDefenseArrowPopulator(cardRepresentation));
        populators.add(new CashCardPopulator(cardRepresentation));
        return new CardPopulatorList<CardSubject>(cardRepresentation, populators);
    }
}
