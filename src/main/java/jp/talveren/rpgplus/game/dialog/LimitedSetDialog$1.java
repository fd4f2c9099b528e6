package jp.talveren.rpgplus.game.dialog;

import android.view.View;

import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Buy listener for one panel, bound to that panel's view and item.
 */
public class LimitedSetDialog$1
    implements android.view.View.OnClickListener
{

    LimitedSetDialog$1(LimitedSetDialog limitedsetdialog, View view, Item item)
    {
        dialog = limitedsetdialog;
        itemPanel = view;
        this.item = item;
    }

    public void onClick(View view)
    {
        dialog.onBuyButtonClick(itemPanel, item);
    }

    final LimitedSetDialog dialog;
    final View itemPanel;
    final Item item;
}
