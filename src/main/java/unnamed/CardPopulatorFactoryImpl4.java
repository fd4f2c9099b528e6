/*
 * Builds the populator for shop cards. createCardPopulator creates six populators bound to the
 * same root view and wraps them in a CardPopulatorList in this order: header, item stats, bonus,
 * cash, attack/defense arrow and rarity.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class CardPopulatorFactoryImpl4 implements CardPopulatorFactory<ShopCardSubject> {
    public static CardPopulatorFactoryImpl4 instance;

    @Override
    public AbstractCardPopulator<ShopCardSubject> createCardPopulator(View root) {
        // The lower-bounded wildcard lets populators written for any supertype of ShopCardSubject
        // share this one list.
        List<AbstractCardPopulator<? super ShopCardSubject>> cardPopulators = new ArrayList<AbstractCardPopulator<? super ShopCardSubject>>();
        cardPopulators.add(new CardHeaderPopulator(root));
        cardPopulators.add(new ItemStatsCardPopulator(root));
        cardPopulators.add(new CardBonusPopulator(root, false));
        cardPopulators.add(new CashCardPopulator(root));
        cardPopulators.add(new AttackDefenseArrowPopulator(root));
        cardPopulators.add(new RarityPopulator(root));
        return new CardPopulatorList<ShopCardSubject>(root, cardPopulators);
    }
}
