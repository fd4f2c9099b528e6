package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Factory to create card populators, including one for HR vip units and a store populator
 * that uses the given click listener.
 *
 */
public class SubjectCardPopulatorFactory implements CardPopulatorFactory<CardSubject> {

	public final View.OnClickListener clickListener;


	public SubjectCardPopulatorFactory(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public AbstractCardPopulator<CardSubject> createCardPopulator(View cardView) {
		// A new list for each card view, so no populator instance is shared between cards. The
		// list keeps this order.
		List populators = new ArrayList();
		populators.add(new CardHeaderPopulator(cardView));
		populators.add(new HrStoreCardPopulator(cardView));
		populators.add(new StoreCardPopulator(cardView, clickListener));
		// "hr_vip_unit" is passed to VipCardPopulator as it stands.
		populators.add(new VipCardPopulator(cardView, "hr_vip_unit"));
		return new CardPopulatorList<CardSubject>(cardView, populators);
	}
}
