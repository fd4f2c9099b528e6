package jp.talveren.rpgplus.game.activities.avatarcreator;

import android.view.View;

class BuyOptionDialog$1 implements View.OnClickListener {
    final BuyOptionDialog dialog;

    BuyOptionDialog$1(BuyOptionDialog buyOptionDialog) {
        this.dialog = buyOptionDialog;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the grid activity's buy handler.
        this.dialog.gridActivity.onClickBuy();
    }
}
