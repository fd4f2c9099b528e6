package jp.talveren.rpgplus.game.dialog;

import android.view.View;

import java.util.Iterator;

import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * "Buy recommended" buys one unit of every item tied for the lowest owned quantity.
 */
class LimitedSetDialog$2
    implements android.view.View.OnClickListener
{

    LimitedSetDialog$2(LimitedSetDialog limitedsetdialog)
    {
        dialog = limitedsetdialog;
    }

    public void onClick(View view)
    {
        Integer index;
        View itemPanel;
        // The indices are computed once before the loop, so purchases made during the loop do not
        // change which items this click buys.
        for(Iterator iterator = dialog.getLeastOwnedIndices().iterator(); iterator.hasNext(); dialog.onBuyButtonClick(itemPanel, (Item)dialog.limitedItems.get(index.intValue())))
        {
            index = (Integer)iterator.next();
            itemPanel = dialog.findViewById(dialog.itemPanelIds[index.intValue()]);
        }

    }

    final LimitedSetDialog dialog;
}
