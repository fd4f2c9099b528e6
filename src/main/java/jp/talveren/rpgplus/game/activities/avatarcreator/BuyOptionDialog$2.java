package jp.talveren.rpgplus.game.activities.avatarcreator;

import android.view.View;

class BuyOptionDialog$2 implements View.OnClickListener {
    final BuyOptionDialog dialog;

    BuyOptionDialog$2(BuyOptionDialog buyOptionDialog) {
        this.dialog = buyOptionDialog;
    }

    @Override
    public void onClick(View v) {
        // Same path as the back key in BuyOptionDialog.
        this.dialog.gridActivity.onClickCancel();
    }
}
