/*
 * Creates one populator per card view that runs the header, currency, limited-time and button
 * populators together as a list. The button populator uses the click listener given to the
 * factory.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class RewardCardPopulatorFactory implements CardPopulatorFactory<CardSubject> {

    public final View.OnClickListener clickListener;

    public RewardCardPopulatorFactory(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View cardView) {
        // Each call builds a fresh set of populators, so every card keeps its own view lookups and
        // only the click listener is shared.
        List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
        populators.add(new CardHeaderPopulator(cardView));
        populators.add(new CurrencyCardPopulator2(cardView));
        populators.add(new LimitedTimeCardPopulator(cardView));
        populators.add(new ButtonCardPopulator(cardView, clickListener));
        return new CardPopulatorList<CardSubject>(cardView, populators);
    }
}
