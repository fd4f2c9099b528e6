/*
 * Dialog button listener that dismisses the dialog and then finishes the material building
 * activity reached through the protocol's reference.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;

public class DismissAndFinishListener extends GuildCommandProtocol.DismissListener {
    public final MaterialBuildingActivity.MaterialGuildCommandProtocol activity;

    public DismissAndFinishListener(MaterialBuildingActivity.MaterialGuildCommandProtocol activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MaterialBuildingActivity outer = this.activity.activityRef.get();
        // activityRef.get can return null, in which case only the dialog is dismissed.
        if (outer != null) {
            outer.finish();
        }
    }
}
