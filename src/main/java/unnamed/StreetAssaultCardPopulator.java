/*
 * Card populator that toggles the street assault banner: visible when the subject's KOTH power is
 * above zero, GONE otherwise.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class StreetAssaultCardPopulator extends AbstractCardPopulator<CardSubject> {

    public final View streetAssaultBanner;

    public StreetAssaultCardPopulator(View view) {
        super(view);
        // The id is looked up by name. If the layout has no such view, this field stays null and
        // populate changes nothing.
        streetAssaultBanner = view.findViewById(ResourceIds.getId("street_assault_banner"));
    }

    @Override
    public void populate(CardSubject subject) {
        if(subject.getKothPower()>0) {
            if(streetAssaultBanner != null) {
                streetAssaultBanner.setVisibility(View.VISIBLE);
            }
        } else {
            if(streetAssaultBanner != null) {
                streetAssaultBanner.setVisibility(View.GONE);
            }
        }
    }
}
