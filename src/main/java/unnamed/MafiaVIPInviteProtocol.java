package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.mafia.MafiaVIPInviteActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Protocol that handles the server's result of a VIP invite command.
 */
public class MafiaVIPInviteProtocol implements CommandProtocol {

    public final MafiaVIPInviteActivity activity;

    public MafiaVIPInviteProtocol(MafiaVIPInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse cr, String message, String messageReason) {
        WaitDialog.close();
        // Only an empty message suppresses the dialog; the wait dialog is dismissed either way.
        if (!"".equals(message)) {
            ErrorDialogs.showDialog(message, this.activity, null);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse cr) {
        // empty list, then inform it that the data has changed
        MafiaVIPInviteActivity.getAdapter(this.activity).vips.clear();
        // Clearing the list and then notifying redraws it empty until the refresh fills it.
        MafiaVIPInviteActivity.getAdapter(this.activity).notifyDataSetChanged();

        this.activity.updateInviteStatus();

        // remove existing update calls and schedule new ones
        MafiaVIPInviteActivity.getHandler(this.activity).removeCallbacks(MafiaVIPInviteActivity.getRefreshRunnable(this.activity));
        // Removing before posting leaves a single refresh pending.
        MafiaVIPInviteActivity.getHandler(this.activity).post(MafiaVIPInviteActivity.getRefreshRunnable(this.activity));

        // Dismissed last, after the list reset and the refresh scheduling.
        WaitDialog.close();
    }
}
