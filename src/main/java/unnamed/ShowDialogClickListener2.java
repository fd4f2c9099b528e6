/*
 * On click, builds a BlockPlayerPopup for the dialog's user name, stores it on the owner dialog as
 * its player info, and shows it.
 */
package unnamed;

import android.view.View;

public class ShowDialogClickListener2 implements View.OnClickListener {
    public final KingOfTheHillPlayerInfoDialog owner;
    public final KingOfTheHillPlayerInfoDialog.MuteClickListener entry;

    public ShowDialogClickListener2(KingOfTheHillPlayerInfoDialog owner, KingOfTheHillPlayerInfoDialog.MuteClickListener entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onClick(View p0) {
        // Each click replaces the stored popup, so the owner always holds the one most recently
        // shown.
        KingOfTheHillPlayerInfoDialog.setPlayerInfo(this.owner, new BlockPlayerPopup(this.owner.getContext(), this.entry, KingOfTheHillPlayerInfoDialog.getUser(this.owner).name));
        KingOfTheHillPlayerInfoDialog.getPlayerInfo(this.owner).show();
    }
}
