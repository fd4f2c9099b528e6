/*
 * Reacts to a successful material build command: after the parent listener's own success handling,
 * it closes the wait dialog and reloads the owner's parent screen.
 */
package unnamed;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.data.CommandResponse;

/**
 * Callback for when building a material item succeeds.
 */
public class MaterialBuildingCallback extends MaterialBuildingActivity.BuildCommandListener {

    public final MaterialBuildingTypeReference owner;

    public MaterialBuildingCallback(MaterialBuildingTypeReference owner, WeakReference reference) {
        super(reference);
        this.owner = owner;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The base handling runs first, so whatever it does happens before the dialog closes and
        // the reload starts.
        super.onCommandSuccess(response);

        // Hide the wait dialog and reload
        WaitDialog.close();
        owner.parent.reload();
    }
}
