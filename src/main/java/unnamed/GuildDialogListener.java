/*
 * Dialog callback that, when the user presses okay, passes the selected items unchanged to
 * updateMemberRank on the object that GuildMemberActionDialog.getOwner returns for the held
 * dialog.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.faction.GuildDialog;

public class GuildDialogListener implements GuildDialog.GuildDialogCallback {
    public final GuildMemberActionDialog owner;

    public GuildDialogListener(GuildMemberActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClickOkay(ArrayList<Object> selectedItems) {
        GuildMemberActionDialog.getOwner(owner).updateMemberRank(selectedItems);

    }
}
