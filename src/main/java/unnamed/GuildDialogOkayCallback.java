package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.faction.GuildDialog;

/**
 * Sends the item ids selected in the dialog to the owner returned by GuildDialogOwner.getOwner.
 */
public class GuildDialogOkayCallback implements GuildDialog.GuildDialogCallback
{
    public final GuildDialogOwner owner;

    public GuildDialogOkayCallback(GuildDialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClickOkay(ArrayList<Object> itemIds) {
        GuildDialogOwner.getOwner(this.owner).onItemsSelected(itemIds);
    }
}
