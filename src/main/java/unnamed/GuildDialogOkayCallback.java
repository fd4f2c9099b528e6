package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.faction.GuildDialog;

/**
 * Sends the remove-member parameters of the dialog to the members fragment that owns the action
 * dialog.
 */
public class GuildDialogOkayCallback implements GuildDialog.GuildDialogCallback
{
    public final GuildMemberActionDialog owner;

    public GuildDialogOkayCallback(GuildMemberActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClickOkay(ArrayList<Object> itemIds) {
        GuildMemberActionDialog.getOwner(this.owner).removeMember(itemIds);
    }
}
