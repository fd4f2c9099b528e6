/*
 * Asks the player to confirm buying one outfit option. It shows a gold-price layout when the
 * option's gold price is positive, and a cash layout otherwise. The confirm button, the cancel
 * button and the back key only forward to the grid activity's onClickBuy or onClickCancel. This
 * class itself calls no purchase or dismiss method.
 */
package jp.talveren.rpgplus.game.activities.avatarcreator;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.dialog.CCBasicDialog;
import jp.talveren.rpgplus.game.CCGameInformation;

/**
 * Dialog for confirming and buying an avatar gear item purchase.
 * 
 *
 */
public class BuyOptionDialog extends CCBasicDialog {

    final AvatarOutfitGridActivity gridActivity;

    /**
     * Constructor that sets up listeners.
     * 
     * @param gridActivity AvatarOutfitGridActivity
     * @param item OutfitOption
     */
    public BuyOptionDialog(final AvatarOutfitGridActivity gridActivity, OutfitOption item) {
        super(gridActivity, R.style.shared_style_001d);
        this.gridActivity = gridActivity;

        // A gold price above zero picks the gold layout. Zero or less falls back to the money
        // price, so gold 0 and money 1500 shows "$1,500" in a US-style default locale.
        if (CCGameInformation.getInstance().getGoldPrice(item) > 0) {
            this.setContentView(R.layout.buy_option_dialog);
            TextView priceLabel = (TextView) this.findViewById(R.id.v_popup_avatar_buy_gold);

            priceLabel.setText(Long.toString(CCGameInformation.getInstance().getGoldPrice(item)));
        } else {
            this.setContentView(R.layout.buy_option_dialog_2);
            TextView priceLabel = (TextView) this.findViewById(R.id.v_popup_building_buyBuyCash);

            priceLabel.setText("$" + NumberFormat.getInstance().format(CCGameInformation.getInstance().getMoneyPrice(item)));
        }

        // Both layouts must define these button ids, since they are looked up after either branch.
        Button buy = (Button) this.findViewById(R.id.v_popup_buy_avatar_confirm);
        Button cancel = (Button) this.findViewById(R.id.v_popup_buy_avatar_cancel);

        buy.setOnClickListener(new BuyClickListener(this));

        cancel.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back goes through the same cancel path as the cancel button
        // rather than the default dialog handling.
        gridActivity.onClickCancel();
    }

    /**
     * The listeners are static classes that hold the dialog explicitly to reach its grid activity.
     */
    static class BuyClickListener implements View.OnClickListener {
        final BuyOptionDialog dialog;

        BuyClickListener(BuyOptionDialog buyOptionDialog) {
            this.dialog = buyOptionDialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.gridActivity.onClickBuy();
        }
    }

    static class CancelClickListener implements View.OnClickListener {
        final BuyOptionDialog dialog;

        CancelClickListener(BuyOptionDialog buyOptionDialog) {
            this.dialog = buyOptionDialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.gridActivity.onClickCancel();
        }
    }
}
