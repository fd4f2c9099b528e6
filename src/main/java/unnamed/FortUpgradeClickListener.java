/*
 * On click, shows a wait dialog and builds upgrade parameters from the dialog's fortification and
 * its chosen target level. It then creates an "upgrade_fortification" command for "guilds.guilds",
 * with the parameters and an error callback bound to that dialog. The command is given a weak
 * reference to the dialog's context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.GuildFortification;
import jp.talveren.rpgplus.data.GuildUpgradeFortParam;

public class FortUpgradeClickListener implements View.OnClickListener {
    public final FortificationUpgradeDialog2 owner;

    public FortUpgradeClickListener(FortificationUpgradeDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The wait dialog is shown before the command is created.
        WaitDialog.show(owner.getContext());

        Context context = owner.getContext();

        // Build the upgrade parameters and the callback
        ArrayList<Object> companionForUI = new ArrayList<>();
        final GuildFortification fortification = owner.fortification;
        // Uses the fortification's current level and type, and the dialog's chosen target level.
        GuildUpgradeFortParam args = new GuildUpgradeFortParam(fortification.mLevel, fortification.type, FortificationUpgradeDialog2.getCurrentLevel(owner));
        companionForUI.add(args);
        // Created with owner.new, so the callback belongs to this dialog instance.
        FortificationUpgradeDialog2.FortificationPurchaseErrorProtocol callback = owner.new FortificationPurchaseErrorProtocol(context, owner);

        // Send the command synchronously
        new Command(new WeakReference(owner.getContext()), "upgrade_fortification", "guilds.guilds", companionForUI, Command.SYNCHRONOUS,
                companionForUI.get(0).toString(), callback);
    }
}
