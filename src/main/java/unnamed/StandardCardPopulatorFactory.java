/*
 * Builds a combined populator for a card view from header, cash, banner, use-button and button
 * populators, all run through one CardPopulatorList. The use-button populator gets a fixed list of
 * five resource names. The button populator gets the click listener given to the factory.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class StandardCardPopulatorFactory implements CardPopulatorFactory<CardSubject> {

    public final View.OnClickListener                   _clickListener;

    public StandardCardPopulatorFactory(View.OnClickListener clickListener) {
        _clickListener = clickListener;
    }

    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View cardView) {
        // A new list is built on each call, so each populator gets its own list.
        List<String> queuedResources = new ArrayList<String>();
        queuedResources.add("energy");
        queuedResources.add("neighbor");
        queuedResources.add("stamina");
        queuedResources.add("skillreset");
        queuedResources.add("bonusbooster_activate");

        List populators = new ArrayList();
        populators.add(new CardHeaderPopulator(cardView));
        populators.add(new CashCardPopulator(cardView));
        populators.add(new BannerCardPopulator(cardView));
        populators.add(new CardUseButtonPopulator(cardView, queuedResources));
        populators.add(new ButtonCardPopulator(cardView, _clickListener));

        // The list keeps the populators in the order they were added above.
        return new CardPopulatorList<CardSubject>(cardView, populators);
    }

}
