/*
 * Shows the view with id hr_banner on a card when the card subject is a hate weapon, and hides it
 * otherwise while keeping its layout space.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Card populator that shows the HR banner on the card for hate weapons.
 */
public class HateBannerPopulator extends AbstractCardPopulator<CardSubject> {
    public final View hateBanner;

    public HateBannerPopulator(View view) {
        super(view);
        hateBanner = view.findViewById(ResourceIds.getId("hr_banner"));
    }

    @Override
    public void populate(CardSubject objectToPopulate) {
        CardSubject cardSubject = objectToPopulate;
        int bannerVisibility = cardSubject.isHateWeapon() ? View.VISIBLE : View.INVISIBLE;
        // A layout without the banner yields null from findViewById, so populate then does
        // nothing.
        if (hateBanner != null){
            hateBanner.setVisibility(bannerVisibility);
        }
    }
}
