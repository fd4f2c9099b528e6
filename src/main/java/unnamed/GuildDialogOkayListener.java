/*
 * Callback for a guild dialog's okay button. It passes the dialog's parameters to the owner of the
 * given member action dialog, which transfers ownership with them.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.faction.GuildDialog;

public class GuildDialogOkayListener implements GuildDialog.GuildDialogCallback {
    public final GuildMemberActionDialog owner;

    public GuildDialogOkayListener(GuildMemberActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClickOkay(ArrayList<Object> params) {
        GuildMemberActionDialog.getOwner(owner).transferOwnership(params);
    }
}
