/*
 * Guild dialog okay callback that passes the chosen list to assignUniqueRole on the object
 * GuildMemberActionDialog.getOwner returns for the held dialog.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.faction.GuildDialog;

public class GuildDialogOkayCallback2 implements GuildDialog.GuildDialogCallback {
    public final GuildMemberActionDialog owner;

    public GuildDialogOkayCallback2(GuildMemberActionDialog guildMemberActionDialog) {
        this.owner = guildMemberActionDialog;
    }

    @Override
    public void onClickOkay(ArrayList<Object> arrayList) {
        GuildMemberActionDialog.getOwner(this.owner).assignUniqueRole(arrayList);
    }
}
