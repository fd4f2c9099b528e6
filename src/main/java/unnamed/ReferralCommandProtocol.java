/*
 * Reacts to the result of a referral command sent from a FacebookReferralCCActivity. Both outcomes
 * first close the wait dialog. Success then shows a congratulations dialog with the sent-request
 * message. An error shows an apology dialog, unless the code is DUPLICATED_INVITATION, which shows
 * nothing more.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;

/**
 * Callback for commands sent by FacebookReferralCCActivity.
 */
public class ReferralCommandProtocol implements CommandProtocol {

    public final FacebookReferralCCActivity activity;

    public ReferralCommandProtocol(FacebookReferralCCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
        WaitDialog.close();
        // A duplicated invitation is handled silently; only the wait dialog closes.
        if ("DUPLICATED_INVITATION".equals(errorCode)) {
            String tag = FacebookReferralCCActivity.TAG;
        } else {
            ErrorDialogs.showDialog(activity.getString(R.string.sorry_we_were_unable_to_facebook), activity, null);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setTitleResId(R.string.congratulations);
        // The message text comes from the application context's resources, while the title uses a
        // resource id.
        dialogBuilder.message = RPGPlusApplication.context.getResources().getString(R.string.your_request_has_been_sent_successfully);
        dialogBuilder.show3();
    }

}
