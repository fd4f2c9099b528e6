package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.faction.GuildDialog;

public class GuildDialogOkayHandler implements GuildDialog.GuildDialogCallback {
    public final GuildMemberActionDialog owner;

    public GuildDialogOkayHandler(GuildMemberActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClickOkay(ArrayList<Object> result) {
        // Passes the OK result list unchanged to updateMemberRank on what
        // GuildMemberActionDialog.getOwner returns for the owning dialog.
        GuildMemberActionDialog.getOwner(this.owner).updateMemberRank(result);
    }
}
