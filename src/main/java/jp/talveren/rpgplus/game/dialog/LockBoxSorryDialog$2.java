package jp.talveren.rpgplus.game.dialog;

import android.view.View;

/**
 * Help button; dismisses the sorry dialog.
 */
class LockBoxSorryDialog$2
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        dialog.dismiss();
    }


    LockBoxSorryDialog$2(LockBoxSorryDialog lockboxsorrydialog)
    {
        dialog = lockboxsorrydialog;
    }

    final LockBoxSorryDialog dialog;
}
