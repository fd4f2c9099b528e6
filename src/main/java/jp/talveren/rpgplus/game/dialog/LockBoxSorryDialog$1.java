package jp.talveren.rpgplus.game.dialog;

import android.view.View;

/**
 * Close button; dismisses the sorry dialog.
 */
class LockBoxSorryDialog$1
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        dialog.dismiss();
    }


    LockBoxSorryDialog$1(LockBoxSorryDialog lockboxsorrydialog)
    {
        dialog = lockboxsorrydialog;
    }

    final LockBoxSorryDialog dialog;
}
