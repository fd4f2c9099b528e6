/*
 * Assembles a building card's populator as a CardPopulatorList of eight populators, all built on
 * the same parent view. A fresh list and fresh populators are made on every call, and only the
 * button populator receives the stored click listener.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Builds the populators for a building card
 */
public class CardAdapterFactory implements CardPopulatorFactory<CardSubject> {

    public final View.OnClickListener clickListener;

    public CardAdapterFactory(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View parent) {
        // The list keeps the order in which the populators are added, from header through
        // limited-time, and the combined populator receives them in that order.
        List<AbstractCardPopulator<? super CardSubject>> populatorList = new ArrayList<AbstractCardPopulator<? super CardSubject>>();

        populatorList.add(new CardHeaderPopulator(parent));
        populatorList.add(new BuildingCardPopulator(parent));
        populatorList.add(new CurrencyCardPopulator2(parent));
        populatorList.add(new BuildingDescriptionPopulator(parent));
        populatorList.add(new BuildingDefensePopulator(parent));
        populatorList.add(new BuildingMoneyCardPopulator(parent));
        populatorList.add(new ButtonCardPopulator(parent, clickListener));
        populatorList.add(new LimitedTimeCardPopulator(parent));
        return new CardPopulatorList<CardSubject>(parent, populatorList);
    }
}
