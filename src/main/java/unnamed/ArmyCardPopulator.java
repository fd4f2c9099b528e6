/*
 * Shows or hides the in-army badge on a shop card according to the subject's showBadge flag. The
 * badge view is looked up once, at construction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Set the army badge on the card.
 */
public class ArmyCardPopulator extends AbstractCardPopulator<ShopCardSubject> {
    public final ImageView inArmyImage;

    public ArmyCardPopulator(View view) {
        super(view);
        inArmyImage = (ImageView) view.findViewById(ResourceIds.getId("in_army"));
    }

    @Override
    public void populate(ShopCardSubject subject) {
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so the card does not
        // shift when the flag changes.
        int visibility = subject.showBadge ? View.VISIBLE : View.INVISIBLE;
        if (inArmyImage != null) {
            inArmyImage.setVisibility(visibility);
        }
    }
}
