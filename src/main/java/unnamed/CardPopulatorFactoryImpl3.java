/*
 * Builds one composite populator for each card view. It runs the default card populator, a banner
 * populator and a button populator, in that order, with the button populator wired to the listener
 * given to the constructor.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Adds a body for cards which can be clicked on to the default cards.
 */
public class CardPopulatorFactoryImpl3 implements CardPopulatorFactory<CardSubject> {
    /**
     * Every button populator this factory creates gets this listener, so clicks on the buttons of
     * all cards it builds reach the same handler.
     */
    public final View.OnClickListener clickListener;

    public CardPopulatorFactoryImpl3(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }
    
    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View parent) {
        List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
        populators.add(DefaultCardPopulatorFactory.createPopulator(parent));
        populators.add(new BannerCardPopulator(parent));
        populators.add(new ButtonCardPopulator(parent, clickListener));
       
        return new CardPopulatorList<>(parent, populators);
    }
}
