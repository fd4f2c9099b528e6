/*
 * Confirmation screen for a player who was recruited through a referral, showing a countdown and
 * offering two ways to name the referrer: typing an ID or using Facebook. onCreate inflates the
 * layout, attaches the close, enter-ID and Facebook listeners, and sets the timer to end 24 hours
 * after the player's creation time. onStart and onStop start and stop that timer in pairs. The
 * inner ReferralRewardCallback handles the server's answer to a reward command: on success it
 * shows a dialog with the first reward value, and on failure it turns the server's reason code
 * into a localized error dialog.
 */
package jp.talveren.rpgplus.referral.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.referral.command.data.InvitationReward;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.CloseButtonListener;
import unnamed.EnterIdClickListener;
import unnamed.ErrorDialogs;
import unnamed.FacebookClickListener;
import unnamed.GameDataManager;
import unnamed.InvitationRewardListType;
import unnamed.ReferralRecruitRewardDialog;
import unnamed.WaitDialog;

/**
 * Display confirmation of recruited from referral.
 * 
 */
public class ReferralConfirmActivity extends FacebookReferralCCActivity
{
    /**
     * 86,400,000 ms = 24 × 60 × 60 × 1000; it is added to the player's creation time to get the
     * timer's end.
     */
    public static final long REFERRAL_REWARD_COUNTDOWN_DURATION = 86400000L; // 24 hours
    /**
     * With arguments 1, 5 and 7, String.format gives "1d:05h:07m"; the hour and minute fields are
     * zero-padded to two digits.
     */
    private static final String TIMER_FORMAT = "%1$dd:%2$02dh:%3$02dm";
    public View closeButton;
    public FormattingTimerTextView timerView;
    public View enterIdButton;
    public EditText idEditText;
    public View facebookButton;
    
    /**
     * Created with the activity itself so the listener can reach idEditText through getIdEditText.
     */
    public final ThrottleOnClickListener enterIdListener = new EnterIdClickListener(this);

    public View.OnClickListener closeListener;
    public final View.OnClickListener facebookListener = new FacebookClickListener(this);
    
    

    /**
     * Return the edit text field for the ID.
     * 
     * @return The EditText field for entering the user's ID
     */
    public static EditText getIdEditText(ReferralConfirmActivity activity)
    {
        // Static accessor that returns the field set in onCreate, or null before onCreate.
        return activity.idEditText;
    }

    public static boolean isNotEmpty(String str)
    {
        // Only the exact empty string is rejected, so null and whitespace-only input both count as
        // not empty.
        return !"".equals(str);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.referral_recruited_prompt);

        this.timerView = (FormattingTimerTextView) this.findViewById(R.id.timer);
        this.enterIdButton = this.findViewById(R.id.enter_id_button);
        this.facebookButton = this.findViewById(R.id.facebook_button);
        this.idEditText = (EditText) this.findViewById(R.id.enter_id_textedit);

        this.closeButton = this.findViewById(R.id.close_button);
        // The close listener holds the activity only through a weak reference.
        this.closeListener = new CloseButtonListener(new WeakReference<Activity>(this));
        this.closeButton.setOnClickListener(this.closeListener);

        this.enterIdButton.setOnClickListener(this.enterIdListener);
        this.facebookButton.setOnClickListener(this.facebookListener);

        // Calculate the end time of the timer
        long endTime = GameDataManager.INSTANCE.playerState.getTimeCreated().getTime()
                + REFERRAL_REWARD_COUNTDOWN_DURATION;

        // The format and end time are set only when the layout has a timer view and the activity
        // is not already finishing.
        if (this.timerView != null && !this.isFinishing())
        {
            
            this.timerView.setTimeFormat(TIMER_FORMAT);
            this.timerView.setEndTime(endTime);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (this.timerView != null)
        {
            // Starts the timer whenever the activity becomes visible; onStop stops it, so ticks
            // only run while the screen is shown.
            this.timerView.startTimer(10000);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (this.timerView != null)
        {
            this.timerView.stopTimer();
        }
    }

    public class ReferralRewardCallback implements CommandProtocol {

        /**
         * The listener argument is accepted but not stored.
         */
        public ReferralRewardCallback(EnterIdClickListener listener)
        {
        }

        @Override
        public void onCommandSuccess(CommandResponse response)
        {
            WaitDialog.close();
            // Reads the "invitation_rewards" entry of the reply map and converts it to a typed
            // list through the application's object mapper.
            final List<InvitationReward> rewards = RPGPlusApplication.getObjectMapper()
                    .convertValue((((Map<String, Object>) response.mReturnValue).get("invitation_rewards")),
                            new InvitationRewardListType(this));

            if (rewards != null && !rewards.isEmpty()) {
                final InvitationReward firstInvitation = rewards.get(0);
                // A reward dialog appears only when the list and its first entry's rewards are
                // both non-empty; only the first value of the first invitation is shown, as an
                // int.
                if (firstInvitation.rewards != null && !firstInvitation.rewards.isEmpty()) {
                    new ReferralRecruitRewardDialog(ReferralConfirmActivity.this, firstInvitation.rewards.get(0).intValue(), null).show();
                }
            }
        }

        @Override
        public void onCommandError(CommandResponse response, String communicationsError, String url)
        {
            WaitDialog.close();
            // A non-empty communication error is shown as is and takes precedence over any server
            // response.
            if (!"".equals(communicationsError))
            {
                ErrorDialogs.showDialog(communicationsError, RPGPlusApplication.context, null);
            }
            else if (response != null)
            {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;
                // The reply's "reason" entry is converted to a String and compared with the known
                // codes below.
                String returnCode = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("reason"),
                        String.class);
                // The generic message is the default, so an unknown or missing reason code still
                // produces an error dialog.
                String errorMessage = RPGPlusApplication.context.getString(R.string.mafia_error);
                if ("INTRODUCER_NOT_EXISTS".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context.getString(R.string.mafia_friend_id_not_found);
                }
                else if ("NO_FACEBOOK_INVITATIONS".equals(returnCode)
                        || "NO_AVAILABLE_FACEBOOK_INVITATIONS".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context.getString(R.string.mafia_friend_no_fb_invite);
                }
                else if ("INTRODUCER_AND_PLAYER_ARE_SAME".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context
                            .getString(R.string.mafia_friend_no_invite_yourself);
                }
                else if ("REWARD_ALREADY_GIVEN".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context.getString(R.string.mafia_friend_reward_given);
                }
                else if ("INVITATION_PLAYER_PAIR_ALREADY_EXIST".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context.getString(R.string.mafia_friend_pair_exist);
                }
                else if ("PLAYER_ALREADY_INVITED_BY_OTHERS".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context
                            .getString(R.string.mafia_friend_already_invited);
                }
                else if ("AWARD_WILL_HAPPEN_AT_LEVEL_THREE".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context
                            .getString(R.string.mafia_friend_reward_at_level_three);
                }
                else if ("INVALID_FRIEND_ID".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context
                            .getString(R.string.mafia_invalid_friend_id);
                }
                else if ("ALREADY_NEIGHBORS".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context
                            .getString(R.string.mafia_already_neighbors);
                }
                else if ("CANT_ADD_SELF".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context
                            .getString(R.string.mafia_cannot_find_anyone_with_that_mafia_code);
                }
                else if ("INVALID_INVITE_CODE".equals(returnCode))
                {
                    errorMessage = RPGPlusApplication.context
                            .getString(R.string.mafia_invalid_invite_code);
                }

                ErrorDialogs.showDialog(errorMessage, ReferralConfirmActivity.this, null);
            }
            else
            {
                
                // Used when there is neither a communication error nor a response; it shows a
                // fixed title and message from resources.
                ErrorDialogs.showErrorFromResources(
                        R.string.friend_request_error_title,
                        R.string.mafia_cannot_find_anyone_with_that_mafia_code,
                        RPGPlusApplication.context);
            }
        }
    }

   
}
