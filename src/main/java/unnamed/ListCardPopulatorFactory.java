/*
 * Builds, for each card view, a CardPopulatorList combining header, cash, building description,
 * defense, money, placement and button populators in that order, all bound to the same view. Only
 * the button populator gets the factory's click listener.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * 
 * Factory that creates a composite card populator for list cards.
 *
 */
public class ListCardPopulatorFactory implements CardPopulatorFactory<CardSubject> {
	/**
	 * Shared by every button populator this factory creates.
	 */
	public final View.OnClickListener clickListener;
	public ListCardPopulatorFactory(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public AbstractCardPopulator<CardSubject> createCardPopulator(View view) {
		// The element type accepts populators written for CardSubject or any supertype of it.
		List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
		populators.add(new CardHeaderPopulator(view));
		populators.add(new CashCardPopulator(view));
		populators.add(new BuildingDescriptionPopulator(view));
		populators.add(new BuildingDefensePopulator(view));
		populators.add(new BuildingMoneyCardPopulator(view));
		populators.add(new PlaceBuildingPopulator(view));
		populators.add(new ButtonCardPopulator(view, clickListener));
		return new CardPopulatorList<CardSubject>(view, populators);
	}

}
