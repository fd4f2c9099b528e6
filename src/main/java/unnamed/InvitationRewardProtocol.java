/*
 * Reacts to the result of an invitation-reward command. On error it closes the wait dialog, then
 * shows either the server's message or a localized text chosen from the response's reason code. On
 * success it reads the invitation_rewards list and, if the context still exists, opens a
 * recruit-reward dialog for the first value of the first reward.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.referral.command.data.InvitationReward;

public class InvitationRewardProtocol implements CommandProtocol {

    public final WeakReference<Context> contextRef;

    public InvitationRewardProtocol(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String detailedMessage) {
        WaitDialog.close();
        // A non-empty message is shown against the application context, without consulting the
        // stored context.
        if ( !"".equals( message ) ) {
            ErrorDialogs.showDialog( message, RPGPlusApplication.context, null );
        } else {
            Context context = contextRef.get();
            if ( context == null ) {
                return;
            }
            String rewardError;

            if (response != null) {
                // The cast throws if mReturnValue is not a HashMap. convertValue turns the
                // "reason" entry into a String.
                HashMap cmdResp = (HashMap) response.mReturnValue;
                String reason = RPGPlusApplication.getObjectMapper().convertValue( cmdResp.get("reason"), String.class );
                // Missing or unrecognised reasons keep this generic mafia_error text. For example,
                // "REWARD_ALREADY_GIVEN" replaces it with mafia_friend_reward_given.
                rewardError = RPGPlusApplication.context.getString( R.string.mafia_error );
                if ("INTRODUCER_NOT_EXISTS".equals(reason)) {
                    // Texts are looked up through the application context, but the dialog at the
                    // end is shown against the stored context.
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_friend_id_not_found );
                } else if ("NO_FACEBOOK_INVITATIONS".equals(reason) || "NO_AVAILABLE_FACEBOOK_INVITATIONS".equals(reason) ) {
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_friend_no_fb_invite );
                } else if ("INTRODUCER_AND_PLAYER_ARE_SAME".equals(reason) )  {
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_friend_no_invite_yourself );
                } else if ("REWARD_ALREADY_GIVEN".equals(reason) ) {
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_friend_reward_given);
                } else if ("INVITATION_PLAYER_PAIR_ALREADY_EXIST".equals(reason) ) {
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_friend_pair_exist);
                } else if ("PLAYER_ALREADY_INVITED_BY_OTHERS".equals(reason) ) {
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_friend_already_invited);
                } else if ("AWARD_WILL_HAPPEN_AT_LEVEL_THREE".equals(reason) ) {
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_friend_reward_at_level_three);
                } else if ("INVALID_FRIEND_ID".equals(reason) ) {
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_invalid_friend_id);
                } else if ("ALREADY_NEIGHBORS".equals(reason) ) {
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_already_neighbors);
                } else if ("CANT_ADD_SELF".equals(reason) ) {
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_cannot_find_anyone_with_that_mafia_code);
                } else if ("INVALID_INVITE_CODE".equals(reason) ) {
                    rewardError = RPGPlusApplication.context.getString( R.string.mafia_invalid_invite_code);
                } else if ("INVITATION_ALREADY_EXPIRED".equals(reason)) {
                    // An expired invitation returns without showing any dialog.
                    return;
                }
                ErrorDialogs.showDialog( rewardError, context, null );
            } else {
                // With no response object, a fixed friend-request error is shown from resources
                // instead of a reason-based text.
                ErrorDialogs.showErrorFromResources( R.string.friend_request_error_title, R.string.mafia_cannot_find_anyone_with_that_mafia_code, context );
            }
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        Map cmdResp = (Map) response.mReturnValue;
        // InvitationRewardListType2 tells convertValue the target type, so the entry becomes a
        // list of InvitationReward.
        List<InvitationReward> rewards = RPGPlusApplication.getObjectMapper().convertValue(cmdResp.get("invitation_rewards"), new InvitationRewardListType2(this));
        Context context = this.contextRef.get();
        // A null or empty list, or a collected context, means no dialog is shown.
        if (rewards != null && !rewards.isEmpty() && context != null) {

            // Only the first reward and its first value are used; any later entries are ignored.
            InvitationReward reward = rewards.get(0);
            if(reward.rewards != null && !reward.rewards.isEmpty()){
                new ReferralRecruitRewardDialog( context, reward.rewards.get( 0 ).intValue(), null).show();
            }

        }
    }
}
