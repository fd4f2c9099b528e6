/*
 * Creates each card's populator by handing the card view to
 * DefaultCardPopulatorFactory.createPopulator. This factory keeps no state of its own.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class CardPopulatorFactoryImpl2 implements CardPopulatorFactory<CardSubject> {
    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View aView) {
        return DefaultCardPopulatorFactory.createPopulator(aView);
    }
}
