package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Button of the "new version" login dialog: opens the store page so the player can install the
 * version the server requires.
 */
public class UpgradeDialogClickListener implements DialogInterface.OnClickListener {
    public final MapStartupController owner;

    public UpgradeDialogClickListener(MapStartupController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The controller may no longer have an activity. The click then does nothing.
        MapViewActivity activity = owner.getActivity();
        if (activity != null) {
            VersionUpdater.openStore(activity);
        }
    }
}
