/*
 * Handles the refill prompt in the king-of-the-hill deploy screen. The positive button only
 * dismisses the dialog, and any other button besides the negative one does nothing. The negative
 * button dismisses it, compares the player's gold with the event's deploy cost, and either shows a
 * need-more-gold dialog or sends a refill deploy command, given a callback built from the activity
 * and view holder, while a wait dialog is shown.
 */
package unnamed;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.kingofthehill.command.RefillDeployCommand;
import jp.talveren.rpgplus.kingofthehill.data.Event;

public class RefillDialogListener implements DialogInterface.OnClickListener {

    public final KothDeployFragment owner;

    public RefillDialogListener(KothDeployFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();

                // Check to see if the user has enough gold
                final AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;
                final Event event = KothEventState.getInstance().event;
                final long intGold = playerData.getGold();
                final long reqGold = event.deployCost.intValue();
                // Equal gold is enough: only a strictly smaller amount opens the need-more-gold
                // dialog, so 90 gold against a cost of 100 shows it while 100 proceeds.
                if (intGold < reqGold) {

                    // Not enough gold: show the need-more-gold dialog
                    new NeedMoreGoldDialog(owner.getActivity(), reqGold, intGold).show();

                } else {

                    // Enough gold: refill the deploys and show a wait dialog
                    final KothDeployFragment.RefillCallback successCallback = new KothDeployFragment.RefillCallback(owner.getActivity(), owner.viewHolder);
                    // The activity is held through a weak reference so the command does not keep
                    // it alive.
                    final RefillDeployCommand refillDeployCommand = new RefillDeployCommand(new WeakReference<>(owner.getActivity()), successCallback);
                    refillDeployCommand.execute();
                    WaitDialog.show(owner.getActivity());
                }

                break;
        }
    }
}
