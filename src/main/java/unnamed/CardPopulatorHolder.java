/*
 * Wraps the card populator attached to a view. On first use it creates one and caches it in the
 * view's tag, so later lookups on the same view reuse that populator.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class CardPopulatorHolder {
    public final AbstractCardPopulator populator;

    public CardPopulatorHolder(AbstractCardPopulator populator) {
        super();
        this.populator = populator;
    }

    /**
     * Returns null for a null layout. If the tag holds something other than a populator, that tag
     * is overwritten by the newly created one.
     */
    public static CardPopulatorHolder forView(View layout) {
        if (layout != null) {
            Object tag = layout.getTag();
            AbstractCardPopulator populator;
            if (tag instanceof AbstractCardPopulator) {
                populator = (AbstractCardPopulator) tag;
            } else {
                populator = GameUiHelper.createEnhancedCardPopulatorFactory().createCardPopulator(layout);
                layout.setTag(populator);
            }
            return new CardPopulatorHolder(populator);
        }

        return null;
    }
}
