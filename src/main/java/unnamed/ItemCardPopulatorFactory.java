package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * CardPopulatorFactory designed for collections of shop cards that represent items.
 */
public class ItemCardPopulatorFactory implements CardPopulatorFactory<ShopCardSubject> {
	
	/**
	 * Passed to ButtonCardPopulator; null when the no-argument constructor is used.
	 */
	public final View.OnClickListener clickListener;
	
	public ItemCardPopulatorFactory() {
		clickListener = null;
	}
	
	/**
	 * Constructor designed for cards with a button populator.
	 */
	public ItemCardPopulatorFactory( View.OnClickListener onClickListener ) {
		clickListener = onClickListener;
	}
	
	/**
	 * Builds a list of populators that will configure the provided card as an item.
	 */
	public AbstractCardPopulator<CardSubject> createItemPopulator(View card) {
		
		List<AbstractCardPopulator<? super CardSubject>> list = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
		
		// These five populators cover the item part of a card and are reused by
		// createCardPopulator.
		list.add(new CardHeaderPopulator(card));
		list.add(new CurrencyCardPopulator2(card));
		list.add(new ItemStatsCardPopulator(card));
		list.add(new CardBonusPopulator(card, false));
		list.add(new AttackDefenseArrowPopulator(card));
				
		return new CardPopulatorList<CardSubject>(card, list);
	}
	
	/**
	 * Builds the populators for a shop card: the item populators followed by the shop-specific ones.
	 */
	@Override
	public AbstractCardPopulator<ShopCardSubject> createCardPopulator(View card) {
		
		// A raw list lets the CardSubject item populators sit alongside the ShopCardSubject ones.
		List list = new ArrayList();
		
		// The item populators go in as one nested entry, ahead of all the shop-specific
		// populators.
		list.add(createItemPopulator(card));
		list.add(new SalePopulator(card));
		list.add(new ButtonCardPopulator(card, clickListener));
		list.add(new LockedCardPopulator(card));
		list.add(new LimitedTimeCardPopulator(card));
		list.add(new InfoButtonPopulator(card));
		list.add(new LimitedItemCardPopulator(card));
		
		return new CardPopulatorList<ShopCardSubject>(card, list);
	}
	
}
