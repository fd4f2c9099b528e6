package jp.talveren.rpgplus.game.dialog;

import android.view.View;

/**
 * Close button; dismisses the info dialog.
 */
class LockBoxInfoDialog$1
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        dialog.dismiss();
    }


    LockBoxInfoDialog$1(LockBoxInfoDialog lockboxinfodialog)
    {
        dialog = lockboxinfodialog;
    }

    final LockBoxInfoDialog dialog;
}
