/*
 * Switches a shop card between its info button and its quantity text. Cards that are neither store
 * items nor scratcher rewards hide the info button. Otherwise the button is shown and the quantity
 * text becomes invisible.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Shows the Info button in place of the quantity text for store items and scratcher rewards
 */
public class InfoButtonPopulator extends AbstractCardPopulator<ShopCardSubject> {

    public final View infoButton;
    public final TextView quantityText;

    public InfoButtonPopulator(View view) {
        super(view);
        this.infoButton = view.findViewById(R.id.info_button);
        this.quantityText = (TextView) view.findViewById(R.id.quantity_textview);
    }

    @Override
    public void populate(ShopCardSubject data) {
        if (!data.isStoreItem && !data.isScratcherReward) {
            infoButton.setVisibility(View.GONE);
        } else {
            infoButton.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the quantity text's space in the layout.
            quantityText.setVisibility(View.INVISIBLE);
        }
    }
}
