/*
 * Builds one CardPopulatorList for each card view, made from a default populator, a stats arrow
 * populator, an equipped item populator and a button populator, all bound to that same view.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class CompositeCardPopulatorFactory2 implements CardPopulatorFactory<CardSubject> {

    public final View.OnClickListener clickListener;

    public CompositeCardPopulatorFactory2(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View v) {
        List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<>();
        populators.add(DefaultCardPopulatorFactory.createPopulator(v));
        populators.add(new StatsArrowPopulator(v));
        populators.add(new EquippedItemPopulator(v));
        // The one listener given at construction goes to the button populator of every card this
        // factory builds.
        populators.add(new ButtonCardPopulator(v, clickListener));
        return new CardPopulatorList<>(v, populators);
    }

}
