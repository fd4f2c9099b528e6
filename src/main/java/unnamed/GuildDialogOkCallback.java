/*
 * Sends the OK press of a guild member action dialog to that dialog's owner as a member rank
 * update, with the parameter list passed through unchanged.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.faction.GuildDialog;

/**
 * Callback run when the player presses OK on a GuildMemberActionDialog.
 *
 */
public class GuildDialogOkCallback implements GuildDialog.GuildDialogCallback {

    public final GuildMemberActionDialog fragment;

    public GuildDialogOkCallback(GuildMemberActionDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOkay(ArrayList<Object> params) {
        GuildMemberActionDialog.getOwner(fragment).updateMemberRank(params);
    }
}
