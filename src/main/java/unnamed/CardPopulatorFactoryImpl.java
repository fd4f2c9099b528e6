/*
 * Builds a fresh two-level tree of card populators bound to the given view on each call. Eight
 * populators for the card content are collected into one CardPopulatorList, and that list sits
 * beside three reward populators in a second CardPopulatorList, which is returned. Each list holds
 * its members in the order they are added here.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class CardPopulatorFactoryImpl implements CardPopulatorFactory<CardSubject> {

    /**
     * Not assigned anywhere in this class, and createCardPopulator does not use it.
     */
    public static CardPopulatorFactoryImpl instance;

    @Override
    public AbstractCardPopulator<CardSubject> createCardPopulator(View v) {

        // Both lists are created per call, so no populator is shared between two views built by
        // this method; the element type ? super CardSubject also admits populators written for a
        // supertype of CardSubject.
        List<AbstractCardPopulator<? super CardSubject>> topLevelPopulators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
        List<AbstractCardPopulator<? super CardSubject>> nestedPopulators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();

        // Card header
        AbstractCardPopulator<CardSubject> cardHeaderPopulator = new CardHeaderPopulator(v);
        nestedPopulators.add(cardHeaderPopulator);

        // Stats
        AbstractCardPopulator<CardSubject> statsPopulator = new StatsCardPopulator(v);
        nestedPopulators.add(statsPopulator);

        // Attack and defense arrows
        AbstractCardPopulator<CardSubject> arrowPopulator = new AttackDefenseArrowPopulator(v);
        nestedPopulators.add(arrowPopulator);

        // Item stats
        AbstractCardPopulator<CardSubject> itemStatsPopulator = new ItemStatsCardPopulator(v);
        nestedPopulators.add(itemStatsPopulator);

        // Buildings
        AbstractCardPopulator<CardSubject> buildingPopulator = new BuildingCardPopulator2(v);
        nestedPopulators.add(buildingPopulator);

        // Card bonuses
        AbstractCardPopulator<CardSubject> bonusPopulator = new CardBonusPopulator(v, false);
        nestedPopulators.add(bonusPopulator);

        // Cash card
        AbstractCardPopulator<CardSubject> cashPopulator = new CashCardPopulator(v);
        nestedPopulators.add(cashPopulator);

        // Items
        AbstractCardPopulator<CardSubject> itemPopulator = new ItemCardPopulator(v, null);
        nestedPopulators.add(itemPopulator);

        // Build nested populator list
        AbstractCardPopulator<CardSubject> cardPopulatorList = new CardPopulatorList<CardSubject>(v, nestedPopulators);
        topLevelPopulators.add(cardPopulatorList);

        // KingOfTheHill reward populator
        AbstractCardPopulator<CardSubject> kothPopulator = new KothRewardPopulator(v);
        topLevelPopulators.add(kothPopulator);

        // StreetAssault reward populator
        AbstractCardPopulator<CardSubject> streetAssaultPopulator = new StreetAssaultCardPopulator(v);
        topLevelPopulators.add(streetAssaultPopulator);

        // Syndicate reward populator
        AbstractCardPopulator<CardSubject> syndicatePopulator = new SyndicateRewardPopulator(v);
        topLevelPopulators.add(syndicatePopulator);

        // Top level populator
        AbstractCardPopulator<CardSubject> topLevelPopulator = new CardPopulatorList<CardSubject>(v, topLevelPopulators);

        return topLevelPopulator;
    }

}
