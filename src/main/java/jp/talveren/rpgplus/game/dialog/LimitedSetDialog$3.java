package jp.talveren.rpgplus.game.dialog;

import android.view.View;

/**
 * Close button; dismisses the limited set dialog.
 */
class LimitedSetDialog$3
    implements android.view.View.OnClickListener
{

    LimitedSetDialog$3(LimitedSetDialog limitedsetdialog)
    {
        dialog = limitedsetdialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final LimitedSetDialog dialog;
}
