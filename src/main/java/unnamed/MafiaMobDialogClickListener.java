/*
 * Dialog button listener for removing a neighbor. It dismisses the dialog, then asks
 * MafiaMobActivity to remove the stored player at the stored list position.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.game.activities.mafia.MafiaMobActivity;

public class MafiaMobDialogClickListener implements DialogInterface.OnClickListener {
    public final MafiaMobActivity activity;
    public final Player player;
    public final int position;

    public MafiaMobDialogClickListener(MafiaMobActivity activity, Player player, int position) {
        this.activity = activity;
        this.player = player;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first means the dialog is gone before the removal runs.
        dialog.dismiss();
        MafiaMobActivity.removeNeighbor(activity, player, position);
    }
}
