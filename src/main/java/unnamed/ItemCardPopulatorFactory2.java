/*
 * Builds a shop card populator by stacking twelve populators over the same card view and wrapping
 * them in a CardPopulatorList. The three listeners given to the constructor are handed on: the
 * general click listener to ButtonCardPopulator, the expand listener to MysteryGiftCardPopulator
 * and the scratcher info listener to ScratcherRewardPopulator2.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Card Populator Factory for the store.
 */
public class ItemCardPopulatorFactory2 implements CardPopulatorFactory<ShopCardSubject> {
    /**
     * The same listener objects are shared by every populator this factory creates.
     */
    public final View.OnClickListener clickListener;
    public final ExpandHoodClickListener expandHoodListener;
    public final ScratcherInfoClickListener scratcherInfoListener;

    /**
     * Creates a new item card populator factory for use in the shop.
     *
     * @param clickListener
     *            The click associated with this card view.
     */
    public ItemCardPopulatorFactory2(View.OnClickListener clickListener, ExpandHoodClickListener expandHoodListener,
                                     ScratcherInfoClickListener scratcherInfoListener) {
        this.clickListener = clickListener;
        this.expandHoodListener = expandHoodListener;
        this.scratcherInfoListener = scratcherInfoListener;
    }

    @Override
    public AbstractCardPopulator<ShopCardSubject> createCardPopulator(View view) {
        // A fresh list and fresh populators are made for every view passed in; the list order is
        // the order they are given to CardPopulatorList.
        List populators = new ArrayList<>();
        populators.add(DefaultCardPopulatorFactory.createPopulator(view));
        populators.add(new CurrencyCardPopulator2(view));
        populators.add(new SalePopulator(view));
        populators.add(new AttackDefenseArrowPopulator(view));
        populators.add(new LimitedTimeCardPopulator(view));
        populators.add(new ButtonCardPopulator(view, this.clickListener));
        populators.add(new LockedCardPopulator(view));
        populators.add(new LimitedItemCardPopulator(view));
        populators.add(new MysteryGiftCardPopulator(view, this.expandHoodListener));
        populators.add(new ScratcherRewardPopulator2(view, this.scratcherInfoListener));
        populators.add(new ItemStatsCardPopulator2(view));
        populators.add(new InfoButtonPopulator(view));
        return new CardPopulatorList<>(view, populators);
    }
}
