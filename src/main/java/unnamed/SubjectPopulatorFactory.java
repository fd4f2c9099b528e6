/*
 * Builds one CardPopulatorList per shop card view. The list combines the default, banner,
 * purchase, button and army populators for a ShopCardSubject. The purchase counts go to the
 * purchase populator and the click listener to the button populator, and every card this factory
 * creates shares both.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class SubjectPopulatorFactory implements CardPopulatorFactory<ShopCardSubject> {
    private final Map<Integer, Long> purchaseCounts;
    private final View.OnClickListener clickListener;

    public SubjectPopulatorFactory(Map<Integer, Long> purchaseCounts, View.OnClickListener clickListener) {
        this.purchaseCounts = purchaseCounts;
        this.clickListener = clickListener;
    }

    @Override
    public AbstractCardPopulator<ShopCardSubject> createCardPopulator(View rootView) {
        List<String> validUnitGroups = new ArrayList<String>();
        validUnitGroups.add("air");
        validUnitGroups.add("ground");
        validUnitGroups.add("infantry");
        validUnitGroups.add("sea");

        // The list is typed with ? super ShopCardSubject so that populators written for a more
        // general subject type can sit beside shop-specific ones.
        List<AbstractCardPopulator<? super ShopCardSubject>> populators = new ArrayList<AbstractCardPopulator<? super ShopCardSubject>>();
        populators.add(DefaultCardPopulatorFactory.createPopulator(rootView));
        populators.add(new BannerCardPopulator(rootView));
        populators.add(new PurchaseCardPopulator(rootView, purchaseCounts));
        populators.add(new ButtonCardPopulator(rootView, clickListener));
        populators.add(new ArmyCardPopulator(rootView));
        return new CardPopulatorList<ShopCardSubject>(rootView, populators);

    }

}
