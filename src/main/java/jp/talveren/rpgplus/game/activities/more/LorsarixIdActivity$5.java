package jp.talveren.rpgplus.game.activities.more;

import android.content.DialogInterface;

class LorsarixIdActivity$5 implements DialogInterface.OnClickListener {
    final LorsarixIdActivity activity;

    LorsarixIdActivity$5(LorsarixIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the activity's last created alert, not the dialog argument passed to onClick.
        this.activity.dialog.dismiss();
    }
}
